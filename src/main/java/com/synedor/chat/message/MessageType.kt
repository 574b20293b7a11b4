/*
 * Lists three message kinds as plain enum constants carrying no data.
 */
package com.synedor.chat.message

enum class MessageType {
  TEXT, PLUS_CHAT, PLUS_STICKER
}
