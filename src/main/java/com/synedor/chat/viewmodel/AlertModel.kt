package com.synedor.chat.viewmodel

/**
 * An alert to show: a title and its message.
 */
data class AlertModel(
    val title: String,
    val message: String
)
