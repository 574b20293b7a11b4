/*
 * Builds the Koin module that wires the chat feature's settings, storage, network, repository and
 * view model classes. `single` bindings share one instance, `factory` bindings make a new one on
 * each lookup, and `scoped` bindings hold one per open screen scope. Each `get()` is filled by
 * type from the other bindings here.
 */
package com.synedor.chat.di

import com.synedor.chat.ChatEndpoints
import com.synedor.chat.api.ChatApi
import com.synedor.chat.api.ChatApiClient
import com.synedor.chat.auth.ChatSettings
import com.synedor.chat.auth.LoginManager
import com.synedor.chat.auth.RegistrationManager
import com.synedor.chat.auth.TokenStorage
import com.synedor.chat.auth.UserInfoStorage
import com.synedor.chat.network.TokenRefresher
import com.synedor.chat.remote.ApiRepository
import com.synedor.chat.remote.ChatRepository
import com.synedor.chat.settings.ChatConfigStore
import com.synedor.chat.settings.SettingsRegistry
import com.synedor.chat.viewmodel.AuthViewModel
import com.synedor.chat.viewmodel.ChatViewModel
import com.synedor.chat.viewmodel.RegistrationViewModel
import com.synedor.chat.viewmodel.SignUpViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Declared before appModule: the module body runs while appModule is initialized.
private val readyScreenQualifier = named("LiveChatReadyScreen")
private val chatScreenQualifier = named("LiveChatScreen")
private val tvScreenQualifier = named("LiveChatTvScreen")

/**
 * Passes the same new `ChatConfigStore` into all three slots of `setAll`, so those settings roles
 * share one state.
 */
fun initServices() {
    val store = ChatConfigStore()
    SettingsRegistry.setAll(store, store, store)
}

val appModule: Module = module {
    // Runs as a side effect of initializing `appModule`, so the registry is filled before any
    // binding below is resolved.
    initServices()

    single { TokenStorage() }
    single { UserInfoStorage() }
    single { ChatSettings() }
    // Registers the existing `ChatEndpoints` object itself instead of constructing one.
    single { ChatEndpoints }
    single { ChatApiClient(get()) }
    single { TokenRefresher(get(), get()) }
    factory { ChatApi(get(), get(), get()) }
    single { ChatRepository(get()) }
    factory { ApiRepository(get()) }
    single { LoginManager(get(), get(), get()) }
    single { AuthViewModel(get()) }
    single { RegistrationManager(get(), get(), get(), get()) }
    single { RegistrationViewModel(get()) }
    factory { SignUpViewModel(get()) }
    factory { ChatViewModel(get(), get(), get(), get(), get()) }

    // Screen-scoped view models
    scope(readyScreenQualifier) {
        scoped { SignUpViewModel(get()) }
    }
    // The chat and TV qualifiers each get their own scoped `ChatViewModel`, so the two screens
    // never share that instance.
    scope(chatScreenQualifier) {
        scoped { ChatViewModel(get(), get(), get(), get(), get()) }
    }
    scope(tvScreenQualifier) {
        scoped { ChatViewModel(get(), get(), get(), get(), get()) }
    }
}
