package com.synedor.chat.util

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every claim is nullable with a null default, so a token that lacks any claim still decodes
 * instead of failing. SerialName maps the short JWT claim keys onto readable property names.
 */
@Serializable
data class JwtPayloadForZAuth(

    /** JWT 发行者（Issuer），签名或发放该 Token 的服务 */
    @SerialName("iss") val issuer: String? = null,

    /** JWT 受众（Audience），Token 的目标接收者 */
    @SerialName("aud") val audience: String? = null,

    /** JWT 唯一标识（JWT ID） */
    @SerialName("jti") val jwtId: String? = null,

    /** JWT 主体（Subject） */
    @SerialName("sub") val sub: String? = null,

    /** JWT 过期时间（Expiration Time） */
    @SerialName("exp") @Serializable(with = InstantEpochSecondsSerializer::class)
    val exp: Instant? = null,

    /** JWT 发行时间（Issued At） */
    @SerialName("iat") @Serializable(with = InstantEpochSecondsSerializer::class)
    val iat: Instant? = null,

    /** JWT 生效时间（Not Before） */
    @SerialName("nbf") @Serializable(with = InstantEpochSecondsSerializer::class)
    val nbf: Instant? = null,

    /** 用户授权的权限范围（Scopes） */
    @SerialName("scopes") val scopes: List<String>? = null,

    /** 用户 ID */
    @SerialName("userId") val userId: Long? = null,

    /** 用户邮箱 */
    @SerialName("email") val email: String? = null,

    /** 用户显示名称 */
    @SerialName("displayName") val displayName: String? = null,

    /** 用户头像 URL */
    @SerialName("profileImgUrl") val profileImgUrl: String? = null,
) {
    /**
     * An empty companion lets extension functions be declared as JwtPayloadForZAuth.Companion
     * members.
     */
    companion object
}
