package com.synedor.chat.di

import androidx.lifecycle.ViewModel

/**
 * Base class for the chat ViewModels.
 */
abstract class BaseViewModel : ViewModel() {
    
    /**
     * Clear the ViewModel and release resources.
     * Called when the ViewModel is no longer needed.
     */
    fun clear() {
        // Runs subclass cleanup directly, so resources are released on each clear() call.
        onCleared()
    }

    /**
     * Called when the ViewModel is being destroyed.
     * Subclasses can override this to perform cleanup operations.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
