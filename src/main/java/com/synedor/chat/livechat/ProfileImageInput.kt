package com.synedor.chat.livechat

/**
 * State of the register form's fifth field, the profile image URL; null when none is given.
 */
data class ProfileImageInput(val photoUrl: String?)
