/*
 * Wraps the auth server's user endpoints (login, logout, register, user info, delete and token
 * refresh) as suspend calls that return ApiResponse values instead of throwing. Each call builds
 * its request through a private HttpRequestBuilder extension and posts it with
 * ApiClient.postRequest. Only status 200 counts as success, and its trimmed body is decoded into a
 * server-side model, which is then mapped to the app's own response type. Non-200 bodies go to
 * ApiErrorParser, and thrown exceptions are logged and turned into an ApiError, except coroutine
 * cancellation, which is rethrown. getUser and deleteUser pass the stored session to
 * createRequestOptions, so only they can attach the injected TokenRefresher.
 */
package com.synedor.chat.api

import com.synedor.chat.ChatEndpoints
import com.synedor.chat.errors.ApiErrorParser
import com.synedor.chat.auth.TokenStorage
import com.synedor.chat.di.KoinHolder
import com.synedor.chat.model.LoginRequest
import com.synedor.chat.model.LoginResponse
import com.synedor.chat.model.LoginResponseForZAuth
import com.synedor.chat.model.LogoutResponse
import com.synedor.chat.model.RefreshTokenRequest
import com.synedor.chat.model.RefreshTokenResponse
import com.synedor.chat.model.RefreshTokenResponseForZAuth
import com.synedor.chat.model.RegisterRequestForZAuth
import com.synedor.chat.model.RegisterResponse
import com.synedor.chat.model.RegisterResponseForZAuth
import com.synedor.chat.model.Tokens
import com.synedor.chat.model.UserProfile
import com.synedor.chat.model.UserResponse
import com.synedor.chat.model.UserResponseForZAuth
import com.synedor.chat.model.common.ApiError
import com.synedor.chat.model.common.ApiResponse
import com.synedor.chat.network.ApiClient
import com.synedor.chat.network.ClientParams
import com.synedor.chat.network.TokenRefresher
import com.synedor.chat.util.JwtDecoder
import com.synedor.chat.util.JwtPayloadForZAuth
import com.synedor.common.network.auth.HttpAuthPlugin
import io.github.aakira.napier.Napier
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Client for the auth endpoints under authBaseUrl. Each call returns an ApiResponse carrying data
 * or an error, and turns thrown exceptions other than cancellation into an error instead of
 * rethrowing.
 */
class ChatApiClient(
    private val session: TokenStorage
) : KoinComponent {
    /**
     * Read once when the client is constructed, so this instance never sees a later change to the
     * auth base URL. Every endpoint URL below is this value followed by a fixed "/api/user/..."
     * path.
     */
    private val baseUrl = ChatEndpoints.getAuthBaseUrl()
    /**
     * The one decoder used for every success body and for error parsing. ignoreUnknownKeys lets
     * the server send fields the models lack, and isLenient accepts loosely formatted JSON such as
     * unquoted strings. The JWT decoding in register does not use it.
     */
    private val json = Json { configureJson() }
    /**
     * Koin's inject is lazy, so the refresher is resolved from the Koin returned by getKoin on
     * first access. That first access happens inside createRequestOptions, and only when a refresh
     * token is present.
     */
    private val tokenRefresher: TokenRefresher by inject()

    // The chat's Koin lives in KoinHolder, not in the global context.
    override fun getKoin(): Koin = KoinHolder.getKoin()

    // The refresh client is attached only when a refresh token is available.
    fun createRequestOptions(session: TokenStorage? = null): ClientParams {
        // The parameter shadows the session field, so a call with no argument always gets null
        // here and no token provider, whatever the stored session holds. For example, login,
        // logout, register and refreshToken all call it bare, while getUser and deleteUser pass
        // the field explicitly.
        return if (session?.refreshToken != null) {
            // Casts the refresher to HttpAuthPlugin. A failing cast, or a failed Koin lookup,
            // throws inside the calling method's try block and so comes back as an "Unknown error"
            // ApiError with no status.
            ClientParams(tokenProvider = tokenRefresher as HttpAuthPlugin)
        } else {
            ClientParams(tokenProvider = null)
        }
    }

    /**
     * Posts the credentials and, on a 200 with a non-empty body, copies both tokens into a
     * LoginResponse. Every other outcome returns data null with the status and error gathered
     * below. The tokens are only returned; neither the session field nor any other storage is
     * written here.
     */
    suspend fun login(username: String, password: String): ApiResponse<LoginResponse> {
        // Declared without a value. The success branch, the error branch and each catch that does
        // not rethrow all assign it, which the compiler requires before the read after the try.
        var response: ApiResponse<LoginResponseForZAuth>

        // Fallback error text, used only when a non-200 response arrives with an empty body.
        val errorMessage = "Failed to login"
        try {
            val httpResponse: HttpResponse =
                ApiClient.postRequest(
                    url = "${baseUrl}/api/user/login",
                    params = createRequestOptions(),
                    block = { buildLoginRequest(username, password) }
                )

            // Trimming makes a whitespace-only body count as empty and lets a padded " null "
            // match the literal check below.
            val text = httpResponse.bodyAsText().trim()
            // Exactly 200 is required. For example, a 201 or a 204 goes to the error branch even
            // though both are 2xx codes.
            if (httpResponse.status == HttpStatusCode.OK) {
                // A blank body or the JSON literal null yields data null without an error. The
                // mapping after the try then returns an ApiResponse with status 200 and no data.
                val data: LoginResponseForZAuth? = if (text.isEmpty() || text == "null") {
                    null
                } else {
                    // A decoding failure throws kotlinx.serialization's SerializationException, an
                    // IllegalArgumentException. It is not caught here, so it ends in the generic
                    // Exception branch as "Unknown error" without a status code.
                    json.decodeFromString<LoginResponseForZAuth>(text)
                }
                
                response = ApiResponse(
                    status = httpResponse.status.value,
                    data = data
                )
            } else {
                // The full response body goes into the error log along with the status.
                Napier.e("response.status=${httpResponse.status}, errorMessage=$errorMessage, body=${text}", tag = "@chat-api")
                // Example: a 401 with body {"message":"bad"} passes that text both as the raw
                // input and as the fallback. A 500 with an empty body passes "" as the raw input
                // and "Failed to login" as the fallback.
                val errorText = if (text.isNotEmpty()) text else errorMessage
                response = ApiResponse(
                    status = httpResponse.status.value,
                    error = ApiErrorParser.parseApiError(text, errorText, json)
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            // No status is passed for a timeout; only the exception's message is kept.
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: ResponseException) {
            // ResponseException carries the response, so this is the only catch that keeps an HTTP
            // status code.
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                status = e.response.status.value,
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: IOException) {
            // Transport-level I/O failures are reported without a status code.
            val errorMsg = "Network error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine still stops it. This clause must
            // stay above the Exception catch, which would otherwise swallow the cancellation and
            // return an error value.
            throw e
        } catch (e: Exception) {
            // Catches everything else, including decoding errors from the success branch. The
            // exception's class name goes into the message, and the throwable itself is logged so
            // its stack trace is kept.
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(errorMsg, e, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        }

        // Any path that produced no data returns the status and error unchanged: an empty 200, a
        // non-200 response or a caught exception.
        val responseForLogin = response.data
        if (responseForLogin == null) {
            return ApiResponse(
                status = response.status,
                data = null,
                error = response.error
            )
        }

        // Builds the app's Tokens from the server model's fields; nothing is validated or decoded
        // here.
        val tokens = Tokens(
            accessToken = responseForLogin.accessToken,
            refreshToken = responseForLogin.refreshToken
        )

        // Error is set to null explicitly, so a successful login carries only data.
        return ApiResponse(
            status = response.status,
            data = LoginResponse(tokens = tokens),
            error = null
        )
    }

    /**
     * Sends the bearer header with no body. The server model is already the app's LogoutResponse,
     * so there is no mapping step, and an empty 200 body gives data null.
     */
    suspend fun logout(accessToken: String): ApiResponse<LogoutResponse> {
        var response: ApiResponse<LogoutResponse>

        // Used only as the fallback error text for a non-200 response with an empty body.
        val errorMessage = "Failed to logout"
        try {
            val httpResponse: HttpResponse =
                ApiClient.postRequest(
                    url = "${baseUrl}/api/user/logout",
                    params = createRequestOptions(),
                    block = { buildLogoutRequest(accessToken) }
                )

            // The same trimming, status and empty-body rules as login apply to this and every
            // following call.
            val text = httpResponse.bodyAsText().trim()
            if (httpResponse.status == HttpStatusCode.OK) {
                val data: LogoutResponse? = if (text.isEmpty() || text == "null") {
                    null
                } else {
                    json.decodeFromString<LogoutResponse>(text)
                }

                response = ApiResponse(
                    status = httpResponse.status.value,
                    data = data
                )
            } else {
                // Logs the status, the fixed message and the raw body before handing the body to
                // ApiErrorParser.
                Napier.e("response.status=${httpResponse.status}, errorMessage=$errorMessage, body=${text}", tag = "@chat-api")
                val errorText = if (text.isNotEmpty()) text else errorMessage
                response = ApiResponse(
                    status = httpResponse.status.value,
                    error = ApiErrorParser.parseApiError(text, errorText, json)
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: ResponseException) {
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                status = e.response.status.value,
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: CancellationException) {
            // Cancellation propagates here as in login; keep it ahead of the Exception catch.
            throw e
        } catch (e: Exception) {
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(errorMsg, e, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        }

        // Whatever branch ran, its ApiResponse is returned exactly as built.
        return response
    }

    /**
     * Registers a user, then takes the user id from the payload of the returned access token
     * rather than from the response model. Data is returned only when the body decodes and the
     * token payload yields a non-null userId.
     */
    suspend fun register(
        username: String,
        password: String,
        defaultDisplayName: String,
        profile: UserProfile?
    ): ApiResponse<RegisterResponse> {
        var response: ApiResponse<RegisterResponseForZAuth>

// Fallback error text for a non-200 response with an empty body.
val errorMessage = "Failed to register"
        try {
            val httpResponse: HttpResponse =
                ApiClient.postRequest(
                    url = "${baseUrl}/api/user/register",
                    params = createRequestOptions(),
                    block = { buildRegisterRequest(username, password, profile, defaultDisplayName) }
                )

            val text = httpResponse.bodyAsText().trim()
            if (httpResponse.status == HttpStatusCode.OK) {
                // An empty or "null" body leads to the early return below, before any token
                // decoding.
                val data: RegisterResponseForZAuth? = if (text.isEmpty() || text == "null") {
                    null
                } else {
                    json.decodeFromString<RegisterResponseForZAuth>(text)
                }

                response = ApiResponse(
                    status = httpResponse.status.value,
                    data = data
                )
            } else {
                // The body is logged in full before error parsing.
                Napier.e("response.status=${httpResponse.status}, errorMessage=$errorMessage, body=${text}", tag = "@chat-api")
                val errorText = if (text.isNotEmpty()) text else errorMessage
                response = ApiResponse(
                    status = httpResponse.status.value,
                    error = ApiErrorParser.parseApiError(text, errorText, json)
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: ResponseException) {
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                status = e.response.status.value,
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so cancellation is not turned into an error result.
            throw e
        } catch (e: Exception) {
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(errorMsg, e, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        }

        // Without a decoded body there is no token to read, so the status and error are returned
        // as they are.
        val responseForRegister = response.data
        if (responseForRegister == null) {
            return ApiResponse(
                status = response.status,
                data = null,
                error = response.error
            )
        }

        // Uses a new Json instance that ignores unknown keys but, unlike the json field, is not
        // lenient. A null payload makes userId null below.
        val payload = JwtDecoder.decodeJwtPayload(
            token = responseForRegister.accessToken,
            serializer = JwtPayloadForZAuth.serializer(),
            json = Json { ignoreUnknownKeys = true }
        )
        
        // The id is turned into a string with toString; for example, a userId of 42 becomes "42".
        val userId = payload?.userId?.toString()
        // Logged at debug level even when the id is null.
        Napier.d("[register] User ID: $userId", tag = "@chat-api")
        
        // On this path the body decoded and only the id is missing. The result carries no data,
        // with the status and error of that success response.
        if (userId == null) {
            return ApiResponse(
                status = response.status,
                data = null,
                error = response.error
            )
        }

        // Combines the id taken from the token with both tokens taken from the response body.
        return ApiResponse(
            status = response.status,
            data = RegisterResponse(
                id = userId,
                tokens = Tokens(
                    accessToken = responseForRegister.accessToken,
                    refreshToken = responseForRegister.refreshToken
                )
            ),
            error = null
        )
    }

    /**
     * Posts to the info endpoint with the bearer token. The stored session is passed to
     * createRequestOptions, so the refresher is attached whenever that session holds a refresh
     * token.
     */
    suspend fun getUser(userId: String, accessToken: String): ApiResponse<UserResponse> {
        var response: ApiResponse<UserResponseForZAuth>

        // Fallback error text for a non-200 response with an empty body.
        val errorMessage = "Failed to get user"
        try {
            val httpResponse: HttpResponse =
                ApiClient.postRequest(
                    url = "${baseUrl}/api/user/info",
                    params = createRequestOptions(session),
                    block = { buildUserInfoRequest(accessToken) }
                )

            val text = httpResponse.bodyAsText().trim()
            if (httpResponse.status == HttpStatusCode.OK) {
                // An empty or "null" body returns no data through the check after the try.
                val data: UserResponseForZAuth? = if (text.isEmpty() || text == "null") {
                    null
                } else {
                    json.decodeFromString<UserResponseForZAuth>(text)
                }

                response = ApiResponse(
                    status = httpResponse.status.value,
                    data = data
                )
            } else {
                // The full body is logged at error level before parsing.
                Napier.e("response.status=${httpResponse.status}, errorMessage=$errorMessage, body=${text}", tag = "@chat-api")
                val errorText = if (text.isNotEmpty()) text else errorMessage
                response = ApiResponse(
                    status = httpResponse.status.value,
                    error = ApiErrorParser.parseApiError(text, errorText, json)
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: ResponseException) {
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                status = e.response.status.value,
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown, as in the other calls.
            throw e
        } catch (e: Exception) {
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(errorMsg, e, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        }

        // Returns the status and error unchanged when nothing was decoded.
        val responseForGetUser = response.data
        if (responseForGetUser == null) {
            return ApiResponse(
                status = response.status,
                data = null,
                error = response.error
            )
        }
// Maps the server fields. The id becomes a string through the template, displayName fills both
// name and profile.displayName, and profileImgUrl becomes profile.imageUrl.
val data = responseForGetUser
        return ApiResponse(
            status = response.status,
            data = UserResponse(
                id = "${data.id}",
                email = data.email,
                name = data.displayName,
                profile = UserProfile(
                    displayName = data.displayName,
                    imageUrl = data.profileImgUrl
                )
            ),
            error = null
        )
    }

    /**
     * Posts to the delete endpoint with the bearer token and the session-based options, then maps
     * the server's reply to a DeleteUserResponse.
     */
    suspend fun deleteUser(userId: String, accessToken: String): ApiResponse<com.synedor.chat.model.DeleteUserResponse> {
        var response: ApiResponse<com.synedor.chat.model.DeleteUserResponseForZAuth>

        // Fallback error text for a non-200 response with an empty body.
        val errorMessage = "Failed to delete user"
        try {
            val httpResponse: HttpResponse =
                ApiClient.postRequest(
                    url = "${baseUrl}/api/user/delete",
                    params = createRequestOptions(session),
                    block = { buildDeleteUserRequest(accessToken) }
                )

            val text = httpResponse.bodyAsText().trim()
            if (httpResponse.status == HttpStatusCode.OK) {
                // An empty or "null" 200 body gives data null, which is returned below with no
                // error.
                val data: com.synedor.chat.model.DeleteUserResponseForZAuth? = if (text.isEmpty() || text == "null") {
                    null
                } else {
                    json.decodeFromString<com.synedor.chat.model.DeleteUserResponseForZAuth>(text)
                }

                response = ApiResponse(
                    status = httpResponse.status.value,
                    data = data
                )
            } else {
                // Logs the status, the fixed message and the raw body.
                Napier.e("response.status=${httpResponse.status}, errorMessage=$errorMessage, body=${text}", tag = "@chat-api")
                val errorText = if (text.isNotEmpty()) text else errorMessage
                response = ApiResponse(
                    status = httpResponse.status.value,
                    error = ApiErrorParser.parseApiError(text, errorText, json)
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: ResponseException) {
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                status = e.response.status.value,
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        } catch (e: CancellationException) {
            // Cancellation passes through here as in the other calls.
            throw e
        } catch (e: Exception) {
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(errorMsg, e, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(
                    message = errorMsg,
                    details = null
                )
            )
        }

        // Returns the status and error unchanged when nothing was decoded.
        val data = response.data
        if (data == null) {
            return ApiResponse(
                status = response.status,
                data = null,
                error = response.error
            )
        }

        // Only the server's message is carried into the app model.
        return ApiResponse(
            status = response.status,
            data = com.synedor.chat.model.DeleteUserResponse(
                message = data.message
            ),
            error = null
        )
    }

    /**
     * Exchanges a refresh token for a new token pair. The refresh token goes in the JSON body,
     * with no Authorization header and no token provider. The new tokens are only returned; the
     * session is not updated here.
     */
    suspend fun refreshToken(refreshToken: String): ApiResponse<RefreshTokenResponse> {
        var response: ApiResponse<RefreshTokenResponseForZAuth>

        // Fallback error text for a non-200 response with an empty body.
        val errorMessage = "Failed to refresh token"
        try {
            val httpResponse: HttpResponse =
                ApiClient.postRequest(
                    url = "${baseUrl}/api/user/token",
                    params = createRequestOptions(),
                    block = { buildRefreshTokenRequest(refreshToken) }
                )

            val text = httpResponse.bodyAsText().trim()
            if (httpResponse.status == HttpStatusCode.OK) {
                // An empty or "null" 200 body gives data null, so the caller gets no tokens and no
                // error.
                val data: RefreshTokenResponseForZAuth? = if (text.isEmpty() || text == "null") {
                    null
                } else {
                    json.decodeFromString<RefreshTokenResponseForZAuth>(text)
                }

                response = ApiResponse(
                    status = httpResponse.status.value,
                    data = data
                )
            } else {
                Napier.e("response.status=${httpResponse.status}, errorMessage=$errorMessage, body=${text}", tag = "@chat-api")

                // A blank error body falls back to "Failed to refresh token".
                val errorText = if (text.isNotEmpty()) text else errorMessage
                response = ApiResponse(
                    status = httpResponse.status.value,
                    error = ApiErrorParser.parseApiError(text, errorText, json)
                )
            }
        } catch (e: HttpRequestTimeoutException) {
            // The same timeout handling as the other calls, written compactly; no status is kept.
            val errorMsg = "Timeout error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(message = errorMsg, details = null)
            )
        } catch (e: ResponseException) {
            // As in the other calls, only this branch records the HTTP status.
            val errorMsg = "Server error: ${e.response.status.value} - ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                status = e.response.status.value,
                error = ApiError(message = errorMsg, details = null)
            )
        } catch (e: IOException) {
            val errorMsg = "Network error: ${e.message}"
            Napier.e(errorMsg, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(message = errorMsg, details = null)
            )
        } catch (e: CancellationException) {
            // Cancellation must stay rethrown here too, ahead of the Exception catch.
            throw e
        } catch (e: Exception) {
            // Also catches body decoding errors, reported without a status.
            val errorMsg = "Unknown error: ${e::class.simpleName} - ${e.message}"
            Napier.e(errorMsg, e, tag = "@chat-api")
            response = ApiResponse(
                error = ApiError(message = errorMsg, details = null)
            )
        }

        // Returns the status and error unchanged when no body was decoded.
        val responseForRefresh = response.data
        if (responseForRefresh == null) {
            return ApiResponse(
                status = response.status,
                data = null,
                error = response.error
            )
        }

        // Both new tokens come straight from the response. The caller must persist them, because
        // this method does not.
        val tokens = Tokens(
            accessToken = responseForRefresh.accessToken,
            refreshToken = responseForRefresh.refreshToken
        )

        return ApiResponse(
            status = response.status,
            data = RefreshTokenResponse(tokens = tokens),
            error = null
        )
    }

    /**
     * Applied only once, when the json field is initialized through the Json builder.
     */
    private fun JsonBuilder.configureJson() {
        ignoreUnknownKeys = true
        isLenient = true
    }


    /**
     * The username argument is sent as the email field of LoginRequest. The body is serialized as
     * JSON because the content type is set first.
     */
    private fun HttpRequestBuilder.buildLoginRequest(username: String, password: String) {
        contentType(ContentType.Application.Json)
        setBody(LoginRequest(email = username, password = password))
    }

    /**
     * The header is built from the accessToken argument, not from the stored session, and no body
     * is set.
     */
    private fun HttpRequestBuilder.buildLogoutRequest(accessToken: String) {
        contentType(ContentType.Application.Json)
        header("Authorization", "Bearer ${accessToken}")
    }

    /**
     * Fills missing profile parts from the arguments. For example, a null profile with
     * defaultDisplayName "Guest" sends displayName "Guest" and an empty profileImgUrl.
     */
    private fun HttpRequestBuilder.buildRegisterRequest(username: String, password: String, profile: UserProfile?, defaultDisplayName: String) {
        contentType(ContentType.Application.Json)
        val userDisplayName = profile?.displayName ?: defaultDisplayName
        val userImageUrl = profile?.imageUrl ?: ""
        setBody(RegisterRequestForZAuth(
            email = username,
            password = password,
            displayName = userDisplayName,
            profileImgUrl = userImageUrl
        ))
    }

    /**
     * The same bearer header and JSON content type as logout, with no body.
     */
    private fun HttpRequestBuilder.buildUserInfoRequest(accessToken: String) {
        contentType(ContentType.Application.Json)
        header("Authorization", "Bearer ${accessToken}")
    }

    /**
     * Identical to the user-info builder: a bearer header and no body.
     */
    private fun HttpRequestBuilder.buildDeleteUserRequest(accessToken: String) {
        contentType(ContentType.Application.Json)
        header("Authorization", "Bearer ${accessToken}")
    }

    /**
     * The refresh token travels only in the JSON body; no Authorization header is added.
     */
    private fun HttpRequestBuilder.buildRefreshTokenRequest(refreshToken: String) {
        contentType(ContentType.Application.Json)
        setBody(RefreshTokenRequest(refreshToken = refreshToken))
    }
}
