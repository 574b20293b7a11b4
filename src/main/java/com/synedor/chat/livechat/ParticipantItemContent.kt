/*
 * Renders one participant row in a lazy list: the index picks an entry from the held list, and its
 * name, image URL and owner, sponsor and moderator flags are passed to ParticipantItem.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.synedor.chat.model.ParticipantDetails
import com.synedor.chat.ui.component.ParticipantItem

class ParticipantItemContent(
    private val participants: List<ParticipantDetails>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val participant = participants[index]
        ParticipantItem(
            participant.displayName,
            participant.profileImageUrl,
            participant.isChatOwner,
            participant.isChatSponsor,
            participant.isChatModerator,
        )
    }
}
