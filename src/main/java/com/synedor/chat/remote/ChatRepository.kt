/*
 * Turns each ChatApiClient response envelope into a Kotlin Result: the payload on success, or an
 * ApiException on failure. Every method runs the same three-way check: non-null data means
 * success, otherwise a non-null error gives a failure carrying the status, message and details,
 * and a response with neither gives a failure with a fixed message. The repository keeps only the
 * client, so its calls have no required order.
 */
package com.synedor.chat.remote

import com.synedor.chat.api.ChatApiClient
import com.synedor.chat.model.DeleteUserResponse
import com.synedor.chat.model.LoginResponse
import com.synedor.chat.model.LogoutResponse
import com.synedor.chat.model.RegisterResponse
import com.synedor.chat.model.UserProfile
import com.synedor.chat.model.UserResponse
import com.synedor.chat.model.common.ApiException

/**
 * Exceptions thrown by the client are not caught here, so they propagate out of the suspend call
 * instead of becoming a failed Result.
 */
class ChatRepository(private val service: ChatApiClient) {

  suspend fun login(username: String, password: String): Result<LoginResponse> {
    val response = service.login(username, password)
    return when {
      // Data is checked before error, so a response carrying both counts as success.
      response.data != null -> {
        Result.success(response.data)
      }
      response.error != null -> {
        Result.failure(ApiException(response.status, response.error.message, response.error.details))
      }
      else -> {
        // Only the message is given, so status and details take ApiException's defaults.
        Result.failure(ApiException(message = "No data or error in response"))
      }
    }
  }

  suspend fun logout(accessToken: String): Result<LogoutResponse> {
    val response = service.logout(accessToken)
    return when {
      response.data != null -> {
        Result.success(response.data)
      }
      response.error != null -> {
        Result.failure(ApiException(response.status, response.error.message, response.error.details))
      }
      else -> {
        Result.failure(ApiException(message = "No data or error in response"))
      }
    }
  }

  suspend fun register(email: String,
  password: String,
  displayName: String,
  profile: UserProfile): Result<RegisterResponse> {
    val response = service.register(email, password, displayName, profile)
    return when {
      response.data != null -> {
        Result.success(response.data)
      }
      response.error != null -> {
        Result.failure(ApiException(response.status, response.error.message, response.error.details))
      }
      else -> {
        Result.failure(ApiException(message = "No data or error in response"))
      }
    }
  }

  /**
   * The access token is supplied by the caller on each call and is never stored by this class.
   */
  suspend fun getUser(userId: String, accessToken: String): Result<UserResponse> {
    val response = service.getUser(userId, accessToken)
    return when {
      response.data != null -> {
        Result.success(response.data)
      }
      response.error != null -> {
        Result.failure(ApiException(response.status, response.error.message, response.error.details))
      }
      else -> {
        Result.failure(ApiException(message = "No data or error in response"))
      }
    }
  }

  suspend fun deleteUser(userId: String, accessToken: String): Result<DeleteUserResponse> {
    val response = service.deleteUser(userId, accessToken)
    return when {
      response.data != null -> {
        Result.success(response.data)
      }
      response.error != null -> {
        Result.failure(ApiException(response.status, response.error.message, response.error.details))
      }
      else -> {
        Result.failure(ApiException(message = "No data or error in response"))
      }
    }
  }

}
