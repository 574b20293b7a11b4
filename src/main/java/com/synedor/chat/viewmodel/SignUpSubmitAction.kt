/*
 * Runs one registration request through the owner's repository and turns the outcome into either a
 * JSON message or an error alert. invoke clears the previous error and sets isBusy before the
 * suspending register call, and each branch resets isBusy afterwards. On RegisterSuccess it hides
 * the form, loads two localized strings and passes a JSON string to messageSink, which is skipped
 * when messageSink is null. On RegisterFailure it stores the message in errorMessage and posts an
 * alert.
 */
package com.synedor.chat.viewmodel

import com.synedor.chat.auth.RegisterFailure
import com.synedor.chat.auth.RegisterSuccess
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.msg_registeration_completed
import com.synedor.chat.resources.registration_complete
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.compose.resources.getString

internal class SignUpSubmitAction(
    private val owner: RegistrationViewModel,
    private val email: String,
    private val password: String,
    private val name: String,
    private val displayName: String,
    private val imageUrl: String?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Clearing first keeps a previous failure's text from showing while the new attempt runs.
        owner.errorMessage.value = null
        owner.isBusy = true
        // This call suspends, and isBusy stays true until one of the branches below sets it back.
        val result = owner.repository.register(email, password, name, displayName, imageUrl)
        when (result) {
            is RegisterSuccess -> {
                owner.isBusy = false
                owner.formVisible = false
                val successTitle = getString(Res.string.registration_complete)
                val successMessage = getString(Res.string.msg_registeration_completed)
                // Reports the registered user and the success alert to the listener as JSON
                owner.messageSink?.invoke(
                    buildJsonObject {
                        put("action", "result")
                        // This branch always sends 0 here.
                        put("result", 0)
                        put(
                            "userInfo",
                            buildJsonObject {
                                put("id", result.userInfo.id)
                                put("email", result.userInfo.email)
                                put("name", result.userInfo.name)
                                put(
                                    "profile",
                                    buildJsonObject {
                                        // When profile is null, both keys are still written, as
                                        // JSON null values.
                                        put("displayName", result.userInfo.profile?.displayName)
                                        put("imageUrl", result.userInfo.profile?.imageUrl)
                                    },
                                )
                            },
                        )
                        put("alertInfo", buildJsonObject {
                            put("title", successTitle)
                            put("msg", successMessage)
                        })
                    }.toString(),
                )

            }
            is RegisterFailure -> {
                owner.isBusy = false
                owner.errorMessage.value = result.message
                // When the failure carries no title, the alert uses the literal "Signup Failed"
                // title.
                owner.postAlert(result.title ?: "Signup Failed", result.message)
            }
        }
    }
}
