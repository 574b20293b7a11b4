package com.synedor.chat.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A singular live chat message.
 */
@Serializable
data class LiveChatMessage(
    /**
     * Id of this message.
     */
    val id: String,
    /**
     * Type of the logged event in the livechat
     */
    val type: LiveChatMessageType,
    /**
     * Id of the livechat this message belongs to.
     */
    val liveChatId: String,
    /**
     * Channel id of the author of this message.
     */
    val authorChannelId: String,
    /**
     * Time the message was sent.
     */
    @Contextual val publishedAt: Instant,

    /**
     * Indicates if displayMessage is provided in this response.
     */
    val hasDisplayContent: Boolean = false,
    /**
     * Message contents that can be displayed to a viewer or an app.
     */
    val displayMessage: String = "",

    /**
     * A single chat message specific details.
     */
    val textMessageDetails: TextMessageDetails? = null,
    /**
     * Plus chat specific details.
     */
    val plusChatDetails: PlusChatDetails? = null,
    /**
     * Ban specific details.
     */
    val userBannedDetails: UserBannedDetails? = null,
    /**
     * Deletion specific details.
     */
    val messageDeletedDetails: MessageDeletedDetails? = null,
    /**
     * Details about the participant who's interacting in this chat.
     */
    val authorDetails: ParticipantDetails,

    /**
     * Details about the participant who's on the receiving end of the action of this event.
     */
    val recipientDetails: ParticipantDetails? = null,

    /**
     * The status of this chat message.
     */
    val status: String = "Confirmed"
)
