/*
 * Declares one lazily built StringResource per string key as an extension property on Res.string,
 * and each property forwards to a private factory that builds its resource from fixed values. Each
 * factory returns a StringResource whose id is "string:" followed by its key. Its items point into
 * per-language strings.commonMain.cvr files and give, for each file, the byte offset and byte size
 * of that key's record. The first read of a property calls its factory, and later reads reuse the
 * object built then. Entries share no state and need no call order. The file-wide OptIn lets this
 * code call the StringResource and ResourceItem constructors, which are marked
 * InternalResourceApi.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package com.synedor.chat.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The receiver is not used by the initializer. The lazy delegate belongs to the top-level
 * property, not to a receiver, so every Res.string value yields the same instance. The default lazy
 * mode is synchronized, so createAmount runs at most once even if the first reads come from
 * several threads.
 */
public val Res.string.amount: StringResource by lazy { createAmount() }

/**
 * The offsets in this file chain within each .cvr file: a record's offset is the previous record's
 * offset plus that record's size plus one. All three items below start at 10, and in the default
 * file this 22-byte record is followed by author at 10 + 22 + 1 = 33. Changing the byte length of
 * any string therefore shifts every later offset in that same file, and the numbers here must be
 * changed to match.
 */
private fun createAmount(): StringResource {
  // Every id in this file is "string:" followed by exactly the text passed as key, so
  // "string:amount" pairs with key "amount". Renaming an entry means changing both values
  // together.
  val id = "string:amount"

  // The ko and pt items are chosen by language qualifier. The item with the empty qualifier set is
  // the default, used when neither language matches. Each path embeds the package name
  // com.synedor.chat.resources, so the paths must follow the resource directory if it moves.
  return StringResource(
    id = id,
    key = "amount",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        10,
        22,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        10,
        30,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        10,
        22,
      ),
    ),
  )
}

/**
 * Public like every other entry except your_name, so code outside this module can read it.
 */
public val Res.string.author: StringResource by lazy { createAuthor() }

/**
 * Sizes differ by language for the same key: author is 26 bytes in the ko file but 22 in the pt
 * and default files, because each file stores its own text. So the pt offset 41 follows amount's
 * 30-byte pt record (10 + 30 + 1), while the ko and default offsets are both 10 + 22 + 1 = 33.
 */
private fun createAuthor(): StringResource {
  val id = "string:author"

  // Each item names a different file, so the qualifier that matches also decides which file its
  // offset and size refer to; an offset copied into another language's item would point at
  // unrelated bytes.
  return StringResource(
    id = id,
    key = "author",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        33,
        26,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        41,
        22,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        33,
        22,
      ),
    ),
  )
}

public val Res.string.back_to_login: StringResource by lazy { createBackToLogin() }

/**
 * The ko record is 53 bytes while the pt and default ones are 41. The ko start 60 is author's 33 +
 * 26 + 1, and the pt start 64 is 41 + 22 + 1.
 */
private fun createBackToLogin(): StringResource {
  val id = "string:back_to_login"

  // Editing a string in one language moves only the offsets after it in that language's file; the
  // items for the other two paths keep their numbers.
  return StringResource(
    id = id,
    key = "back_to_login",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        60,
        53,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        64,
        41,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        56,
        41,
      ),
    ),
  )
}

public val Res.string.block: StringResource by lazy { createBlock() }

/**
 * block follows back_to_login in all three files: ko 60 + 53 + 1 = 114, pt 64 + 41 + 1 = 106,
 * default 56 + 41 + 1 = 98.
 */
private fun createBlock(): StringResource {
  val id = "string:block"

  return StringResource(
    id = id,
    key = "block",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        114,
        21,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        106,
        25,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        98,
        21,
      ),
    ),
  )
}

public val Res.string.cancel: StringResource by lazy { createCancel() }

/**
 * The pt offset 132 is block's 106 + 25 + 1. This 26-byte pt record is 4 bytes longer than the
 * default one, so the gap between pt and default offsets grows from 12 here (132 versus 120) to 16
 * at delete (159 versus 143).
 */
private fun createCancel(): StringResource {
  val id = "string:cancel"

  return StringResource(
    id = id,
    key = "cancel",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        136,
        22,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        132,
        26,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        120,
        22,
      ),
    ),
  )
}

public val Res.string.delete: StringResource by lazy { createDelete() }

/**
 * The ko and pt items both start at 159, through two different sums: ko 136 + 22 + 1 and pt 132 +
 * 26 + 1. The two offsets belong to separate files, so the equal values do not mean shared bytes.
 */
private fun createDelete(): StringResource {
  val id = "string:delete"

  return StringResource(
    id = id,
    key = "delete",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        159,
        22,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        159,
        26,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        143,
        22,
      ),
    ),
  )
}

public val Res.string.display_name: StringResource by lazy { createDisplayName() }

/**
 * The three records are 44 (ko), 40 (pt) and 36 (default) bytes long. The default offset 166 is
 * delete's 143 + 22 + 1.
 */
private fun createDisplayName(): StringResource {
  val id = "string:display_name"

  return StringResource(
    id = id,
    key = "display_name",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        182,
        44,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        186,
        40,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        166,
        36,
      ),
    ),
  )
}

public val Res.string.email: StringResource by lazy { createEmail() }

/**
 * ko and pt again share an offset, 227: display_name's ko record gives 182 + 44 + 1 and its pt
 * record gives 186 + 40 + 1. The default start 203 is 166 + 36 + 1.
 */
private fun createEmail(): StringResource {
  val id = "string:email"

  return StringResource(
    id = id,
    key = "email",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        227,
        25,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        227,
        21,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        203,
        21,
      ),
    ),
  )
}

public val Res.string.enter: StringResource by lazy { createEnter() }

/**
 * All three records are 21 bytes, so the three files advance by the same amount here. pt starts at
 * 249 = 227 + 21 + 1, after email's pt record.
 */
private fun createEnter(): StringResource {
  val id = "string:enter"

  return StringResource(
    id = id,
    key = "enter",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        253,
        21,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        249,
        21,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        225,
        21,
      ),
    ),
  )
}

public val Res.string.guest: StringResource by lazy { createGuest() }

/**
 * The default record is 21 bytes while ko and pt are 25. ko starts at 275 = 253 + 21 + 1, right
 * after enter.
 */
private fun createGuest(): StringResource {
  val id = "string:guest"

  return StringResource(
    id = id,
    key = "guest",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        275,
        25,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        271,
        25,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        247,
        21,
      ),
    ),
  )
}

public val Res.string.input_live_chat_id: StringResource by lazy { createInputLiveChatId() }

/**
 * ko follows guest at 275 + 25 + 1 = 301, and pt at 271 + 25 + 1 = 297. The default record is 50
 * bytes against 62 in both ko and pt, and starts at 247 + 21 + 1 = 269.
 */
private fun createInputLiveChatId(): StringResource {
  val id = "string:input_live_chat_id"

  return StringResource(
    id = id,
    key = "input_live_chat_id",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        301,
        62,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        297,
        62,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        269,
        50,
      ),
    ),
  )
}

/**
 * Declared before live_chat_id here, but in every file its record comes after live_chat_id's. In
 * the default file live_chat_id starts at 320, and live_chat at 320 + 36 + 1 = 357. The offsets,
 * not the order of declarations in this file, fix where each record is read.
 */
public val Res.string.live_chat: StringResource by lazy { createLiveChat() }

private fun createLiveChat(): StringResource {
  val id = "string:live_chat"

  return StringResource(
    id = id,
    key = "live_chat",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        413,
        41,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        405,
        33,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        357,
        29,
      ),
    ),
  )
}

public val Res.string.live_chat_id: StringResource by lazy { createLiveChatId() }

/**
 * Its ko offset 364 is input_live_chat_id's 301 + 62 + 1, so this record sits directly after that
 * one, and live_chat follows at 364 + 48 + 1 = 413. The pt and default starts, 360 and 320, follow
 * the same rule.
 */
private fun createLiveChatId(): StringResource {
  val id = "string:live_chat_id"

  return StringResource(
    id = id,
    key = "live_chat_id",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        364,
        48,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        360,
        44,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        320,
        36,
      ),
    ),
  )
}

public val Res.string.login: StringResource by lazy { createLogin() }

/**
 * The login record comes after login_failed in each file: ko 455 + 44 + 1 = 500, pt 439 + 40 + 1 =
 * 480, default 387 + 36 + 1 = 424.
 */
private fun createLogin(): StringResource {
  val id = "string:login"

  return StringResource(
    id = id,
    key = "login",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        500,
        25,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        480,
        21,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        424,
        21,
      ),
    ),
  )
}

public val Res.string.login_failed: StringResource by lazy { createLoginFailed() }

/**
 * Starts right after live_chat in each file, for example ko 413 + 41 + 1 = 455 and default 357 +
 * 29 + 1 = 387. So it precedes login even though it is declared later here.
 */
private fun createLoginFailed(): StringResource {
  val id = "string:login_failed"

  return StringResource(
    id = id,
    key = "login_failed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        455,
        44,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        439,
        40,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        387,
        36,
      ),
    ),
  )
}

public val Res.string.message: StringResource by lazy { createMessage() }

/**
 * Every record of message is 27 bytes. The ko offset 526 is login's 500 + 25 + 1, and the default
 * offset 446 is 424 + 21 + 1.
 */
private fun createMessage(): StringResource {
  val id = "string:message"

  return StringResource(
    id = id,
    key = "message",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        526,
        27,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        502,
        27,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        446,
        27,
      ),
    ),
  )
}

public val Res.string.msg_banned_from_live_chat: StringResource by lazy {
      createMsgBannedFromLiveChat()
    }

/**
 * At 93 bytes in ko this is one of the longer records, against 85 in pt and 81 in the default
 * file. The next ko record, msg_block_accepted, therefore starts at 554 + 93 + 1 = 648.
 */
private fun createMsgBannedFromLiveChat(): StringResource {
  val id = "string:msg_banned_from_live_chat"

  return StringResource(
    id = id,
    key = "msg_banned_from_live_chat",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        554,
        93,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        530,
        85,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        474,
        81,
      ),
    ),
  )
}

public val Res.string.msg_block_accepted: StringResource by lazy { createMsgBlockAccepted() }

/**
 * The last record before the msg_email_already_exists variants. In the default file the next start
 * is 556 + 66 + 1 = 623, where the _en variant begins, and in pt 616 + 58 + 1 = 675, where the _pt
 * variant begins.
 */
private fun createMsgBlockAccepted(): StringResource {
  val id = "string:msg_block_accepted"

  return StringResource(
    id = id,
    key = "msg_block_accepted",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        648,
        70,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        616,
        58,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        556,
        66,
      ),
    ),
  )
}

/**
 * This key resolves to a resource with only a ko item. The _en and _pt keys below carry the
 * default-file and pt-file texts under separate names.
 */
public val Res.string.msg_email_already_exists: StringResource by lazy {
      createMsgEmailAlreadyExists()
    }

/**
 * No item has an empty qualifier set, so unlike most entries here this resource has no default
 * item for languages other than ko. Its 152-byte ko record at 719 = 648 + 70 + 1 is followed by
 * msg_enter_email_or_password_correctly at 719 + 152 + 1 = 872.
 */
private fun createMsgEmailAlreadyExists(): StringResource {
  val id = "string:msg_email_already_exists"

  // The set holds one item, so the ko path is the only file this key's text can be read from.
  return StringResource(
    id = id,
    key = "msg_email_already_exists",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        719,
        152,
      ),
    ),
  )
}

/**
 * Holds only the item with the empty qualifier set, with no ko or pt item.
 */
public val Res.string.msg_email_already_exists_en: StringResource by lazy {
      createMsgEmailAlreadyExistsEn()
    }

/**
 * The 111-byte default record sits at 623, the place in the default file's sequence that ko gives
 * to msg_email_already_exists. The next default record starts at 623 + 111 + 1 = 735.
 */
private fun createMsgEmailAlreadyExistsEn(): StringResource {
  val id = "string:msg_email_already_exists_en"

  return StringResource(
    id = id,
    key = "msg_email_already_exists_en",
    items = setOf(
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        623,
        111,
      ),
    ),
  )
}

public val Res.string.msg_email_already_exists_pt: StringResource by lazy {
      createMsgEmailAlreadyExistsPt()
    }

/**
 * Only a pt item, at 675 = 616 + 58 + 1, after msg_block_accepted's pt record, and the pt file
 * continues at 675 + 111 + 1 = 787. The set contains no item for ko and none with the empty
 * qualifier set.
 */
private fun createMsgEmailAlreadyExistsPt(): StringResource {
  val id = "string:msg_email_already_exists_pt"

  return StringResource(
    id = id,
    key = "msg_email_already_exists_pt",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        675,
        111,
      ),
    ),
  )
}

public val Res.string.msg_enter_email_or_password_correctly: StringResource by lazy {
      createMsgEnterEmailOrPasswordCorrectly()
    }

/**
 * Back to the usual three items. Each offset follows one of the single-file records above: ko 872,
 * pt 787, default 735.
 */
private fun createMsgEnterEmailOrPasswordCorrectly(): StringResource {
  val id = "string:msg_enter_email_or_password_correctly"

  return StringResource(
    id = id,
    key = "msg_enter_email_or_password_correctly",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        872,
        129,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        787,
        113,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        735,
        109,
      ),
    ),
  )
}

public val Res.string.msg_enter_it_correctly: StringResource by lazy {
      createMsgEnterItCorrectly()
    }

/**
 * Starts at ko 872 + 129 + 1 = 1002, pt 787 + 113 + 1 = 901 and default 735 + 109 + 1 = 845. In
 * the default file the next record is msg_error_occurred_in_the_auth at 845 + 66 + 1 = 912, not
 * msg_error_occurred.
 */
private fun createMsgEnterItCorrectly(): StringResource {
  val id = "string:msg_enter_it_correctly"

  return StringResource(
    id = id,
    key = "msg_enter_it_correctly",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1002,
        70,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        901,
        74,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        845,
        66,
      ),
    ),
  )
}

public val Res.string.msg_error_occurred: StringResource by lazy { createMsgErrorOccurred() }

/**
 * In all three files this record comes after both the _in_the_auth and _in_the_chat records:
 * default 1003 + 78 + 1 = 1082, ko 1172 + 90 + 1 = 1263, pt 1079 + 70 + 1 = 1150.
 */
private fun createMsgErrorOccurred(): StringResource {
  val id = "string:msg_error_occurred"

  return StringResource(
    id = id,
    key = "msg_error_occurred",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1263,
        66,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1150,
        50,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1082,
        50,
      ),
    ),
  )
}

public val Res.string.msg_error_occurred_in_the_auth: StringResource by lazy {
      createMsgErrorOccurredInTheAuth()
    }

/**
 * ko offset 1073 = 1002 + 70 + 1, directly after msg_enter_it_correctly; pt 976 = 901 + 74 + 1 and
 * default 912 = 845 + 66 + 1. The pt record is 102 bytes, longer than the ko (98) and default (90)
 * ones.
 */
private fun createMsgErrorOccurredInTheAuth(): StringResource {
  val id = "string:msg_error_occurred_in_the_auth"

  return StringResource(
    id = id,
    key = "msg_error_occurred_in_the_auth",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1073,
        98,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        976,
        102,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        912,
        90,
      ),
    ),
  )
}

public val Res.string.msg_error_occurred_in_the_chat: StringResource by lazy {
      createMsgErrorOccurredInTheChat()
    }

/**
 * Sits between the auth record and the plain error record in each file: default 912 + 90 + 1 =
 * 1003, pt 976 + 102 + 1 = 1079, ko 1073 + 98 + 1 = 1172.
 */
private fun createMsgErrorOccurredInTheChat(): StringResource {
  val id = "string:msg_error_occurred_in_the_chat"

  return StringResource(
    id = id,
    key = "msg_error_occurred_in_the_chat",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1172,
        90,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1079,
        70,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1003,
        78,
      ),
    ),
  )
}

public val Res.string.msg_failed_load_report_reason: StringResource by lazy {
      createMsgFailedLoadReportReason()
    }

/**
 * Follows msg_error_occurred in each file: ko 1263 + 66 + 1 = 1330, pt 1150 + 50 + 1 = 1201,
 * default 1082 + 50 + 1 = 1133.
 */
private fun createMsgFailedLoadReportReason(): StringResource {
  val id = "string:msg_failed_load_report_reason"

  return StringResource(
    id = id,
    key = "msg_failed_load_report_reason",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1330,
        101,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1201,
        93,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1133,
        77,
      ),
    ),
  )
}

public val Res.string.msg_failed_to_signup: StringResource by lazy { createMsgFailedToSignup() }

/**
 * pt starts at 1295 = 1201 + 93 + 1, after msg_failed_load_report_reason's 93-byte pt record. ko
 * starts at 1330 + 101 + 1 = 1432 and the default at 1133 + 77 + 1 = 1211.
 */
private fun createMsgFailedToSignup(): StringResource {
  val id = "string:msg_failed_to_signup"

  return StringResource(
    id = id,
    key = "msg_failed_to_signup",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1432,
        76,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1295,
        60,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1211,
        52,
      ),
    ),
  )
}

public val Res.string.msg_invalid_payload_in_jwt: StringResource by lazy {
      createMsgInvalidPayloadInJwt()
    }

/**
 * Default offset 1264 = 1211 + 52 + 1 and ko 1509 = 1432 + 76 + 1. The ko record here is 102
 * bytes, against 74 in pt and 82 in the default file.
 */
private fun createMsgInvalidPayloadInJwt(): StringResource {
  val id = "string:msg_invalid_payload_in_jwt"

  return StringResource(
    id = id,
    key = "msg_invalid_payload_in_jwt",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1509,
        102,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1356,
        74,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1264,
        82,
      ),
    ),
  )
}

public val Res.string.msg_no_access_token_received: StringResource by lazy {
      createMsgNoAccessTokenReceived()
    }

/**
 * ko 1612 = 1509 + 102 + 1, following msg_invalid_payload_in_jwt's ko record; pt 1431 = 1356 + 74
 * + 1; default 1347 = 1264 + 82 + 1.
 */
private fun createMsgNoAccessTokenReceived(): StringResource {
  val id = "string:msg_no_access_token_received"

  return StringResource(
    id = id,
    key = "msg_no_access_token_received",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1612,
        96,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1431,
        80,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1347,
        72,
      ),
    ),
  )
}

public val Res.string.msg_no_match_password: StringResource by lazy { createMsgNoMatchPassword() }

/**
 * pt 1512 = 1431 + 80 + 1, right after msg_no_access_token_received in that file. ko 1709 = 1612 +
 * 96 + 1 and default 1420 = 1347 + 72 + 1.
 */
private fun createMsgNoMatchPassword(): StringResource {
  val id = "string:msg_no_match_password"

  return StringResource(
    id = id,
    key = "msg_no_match_password",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1709,
        85,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1512,
        65,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1420,
        61,
      ),
    ),
  )
}

public val Res.string.msg_no_refresh_token_received: StringResource by lazy {
      createMsgNoRefreshTokenReceived()
    }

/**
 * default 1482 = 1420 + 61 + 1, ko 1795 = 1709 + 85 + 1, pt 1578 = 1512 + 65 + 1. The ko record,
 * 101 bytes, is the largest of the three.
 */
private fun createMsgNoRefreshTokenReceived(): StringResource {
  val id = "string:msg_no_refresh_token_received"

  return StringResource(
    id = id,
    key = "msg_no_refresh_token_received",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1795,
        101,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1578,
        89,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1482,
        73,
      ),
    ),
  )
}

public val Res.string.msg_no_userid_in_jwt: StringResource by lazy { createMsgNoUseridInJwt() }

/**
 * ko 1897 = 1795 + 101 + 1, pt 1668 = 1578 + 89 + 1, default 1556 = 1482 + 73 + 1. Unlike most
 * entries, the default record here (64 bytes) is longer than the pt one (60).
 */
private fun createMsgNoUseridInJwt(): StringResource {
  val id = "string:msg_no_userid_in_jwt"

  return StringResource(
    id = id,
    key = "msg_no_userid_in_jwt",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1897,
        76,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1668,
        60,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1556,
        64,
      ),
    ),
  )
}

public val Res.string.msg_registeration_completed: StringResource by lazy {
      createMsgRegisterationCompleted()
    }

/**
 * pt 1729 = 1668 + 60 + 1, ko 1974 = 1897 + 76 + 1, default 1621 = 1556 + 64 + 1. The default
 * record is 87 bytes, longer than the ko one at 79.
 */
private fun createMsgRegisterationCompleted(): StringResource {
  // This key has its own records and its own id, separate from registration_complete further down,
  // so each has to be edited on its own.
  val id = "string:msg_registeration_completed"

  return StringResource(
    id = id,
    key = "msg_registeration_completed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        1974,
        79,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1729,
        91,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1621,
        87,
      ),
    ),
  )
}

public val Res.string.msg_reported: StringResource by lazy { createMsgReported() }

/**
 * default 1709 = 1621 + 87 + 1, ko 2054 = 1974 + 79 + 1, pt 1821 = 1729 + 91 + 1. The same number
 * 1709 is also msg_no_match_password's ko offset, but that value is in a different file.
 */
private fun createMsgReported(): StringResource {
  val id = "string:msg_reported"

  return StringResource(
    id = id,
    key = "msg_reported",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2054,
        52,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1821,
        40,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1709,
        48,
      ),
    ),
  )
}

public val Res.string.msg_timeout_until: StringResource by lazy { createMsgTimeoutUntil() }

/**
 * ko 2107 = 2054 + 52 + 1, pt 1862 = 1821 + 40 + 1, default 1758 = 1709 + 48 + 1. Sizes range from
 * 57 bytes in the default file to 89 in ko.
 */
private fun createMsgTimeoutUntil(): StringResource {
  val id = "string:msg_timeout_until"

  return StringResource(
    id = id,
    key = "msg_timeout_until",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2107,
        89,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1862,
        81,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1758,
        57,
      ),
    ),
  )
}

public val Res.string.msg_unable_to_connect_to_auth: StringResource by lazy {
      createMsgUnableToConnectToAuth()
    }

/**
 * pt starts at 1944 = 1862 + 81 + 1, and its 117-byte record is the longest pt record in this
 * file. ko 2197 = 2107 + 89 + 1 and default 1816 = 1758 + 57 + 1.
 */
private fun createMsgUnableToConnectToAuth(): StringResource {
  val id = "string:msg_unable_to_connect_to_auth"

  return StringResource(
    id = id,
    key = "msg_unable_to_connect_to_auth",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2197,
        97,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        1944,
        117,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1816,
        81,
      ),
    ),
  )
}

public val Res.string.msg_unable_to_connect_to_chat: StringResource by lazy {
      createMsgUnableToConnectToChat()
    }

/**
 * Default 1898 = 1816 + 81 + 1, right after msg_unable_to_connect_to_auth; ko 2295 = 2197 + 97 + 1
 * and pt 2062 = 1944 + 117 + 1.
 */
private fun createMsgUnableToConnectToChat(): StringResource {
  val id = "string:msg_unable_to_connect_to_chat"

  return StringResource(
    id = id,
    key = "msg_unable_to_connect_to_chat",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2295,
        89,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2062,
        85,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1898,
        73,
      ),
    ),
  )
}

public val Res.string.name: StringResource by lazy { createName() }

/**
 * All three records are 20 bytes. ko 2385 = 2295 + 89 + 1, pt 2148 = 2062 + 85 + 1, default 1972 =
 * 1898 + 73 + 1.
 */
private fun createName(): StringResource {
  val id = "string:name"

  return StringResource(
    id = id,
    key = "name",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2385,
        20,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2148,
        20,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1972,
        20,
      ),
    ),
  )
}

public val Res.string.notification: StringResource by lazy { createNotification() }

/**
 * pt 2169 = 2148 + 20 + 1, ko 2406 = 2385 + 20 + 1, default 1993 = 1972 + 20 + 1. The ko record
 * (28 bytes) is the shortest of the three here.
 */
private fun createNotification(): StringResource {
  val id = "string:notification"

  return StringResource(
    id = id,
    key = "notification",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2406,
        28,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2169,
        40,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        1993,
        36,
      ),
    ),
  )
}

public val Res.string.ok: StringResource by lazy { createOk() }

/**
 * The shortest records in this file: 18 bytes in ko and 14 in pt and the default file. Starts are
 * default 2030 = 1993 + 36 + 1, ko 2435 = 2406 + 28 + 1, pt 2210 = 2169 + 40 + 1.
 */
private fun createOk(): StringResource {
  val id = "string:ok"

  return StringResource(
    id = id,
    key = "ok",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2435,
        18,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2210,
        14,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2030,
        14,
      ),
    ),
  )
}

public val Res.string.participant_list: StringResource by lazy { createParticipantList() }

/**
 * ko 2454 = 2435 + 18 + 1, directly after ok's ko record; pt 2225 = 2210 + 14 + 1; default 2045 =
 * 2030 + 14 + 1.
 */
private fun createParticipantList(): StringResource {
  val id = "string:participant_list"

  return StringResource(
    id = id,
    key = "participant_list",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2454,
        48,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2225,
        56,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2045,
        48,
      ),
    ),
  )
}

public val Res.string.participants: StringResource by lazy { createParticipants() }

/**
 * pt 2282 = 2225 + 56 + 1, ko 2503 = 2454 + 48 + 1, default 2094 = 2045 + 48 + 1.
 */
private fun createParticipants(): StringResource {
  val id = "string:participants"

  return StringResource(
    id = id,
    key = "participants",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2503,
        32,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2282,
        40,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2094,
        36,
      ),
    ),
  )
}

public val Res.string.password: StringResource by lazy { createPassword() }

/**
 * default 2131 = 2094 + 36 + 1, ko 2536 = 2503 + 32 + 1, pt 2323 = 2282 + 40 + 1.
 */
private fun createPassword(): StringResource {
  val id = "string:password"

  return StringResource(
    id = id,
    key = "password",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2536,
        32,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2323,
        24,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2131,
        28,
      ),
    ),
  )
}

public val Res.string.placeholder_email: StringResource by lazy { createPlaceholderEmail() }

/**
 * All three records are 49 bytes. ko 2569 = 2536 + 32 + 1, pt 2348 = 2323 + 24 + 1, default 2160 =
 * 2131 + 28 + 1.
 */
private fun createPlaceholderEmail(): StringResource {
  val id = "string:placeholder_email"

  return StringResource(
    id = id,
    key = "placeholder_email",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2569,
        49,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2348,
        49,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2160,
        49,
      ),
    ),
  )
}

public val Res.string.placeholder_password: StringResource by lazy { createPlaceholderPassword() }

/**
 * pt 2398 = 2348 + 49 + 1, and the pt record is 60 bytes, the largest of the three. ko starts at
 * 2569 + 49 + 1 = 2619 and the default at 2160 + 49 + 1 = 2210.
 */
private fun createPlaceholderPassword(): StringResource {
  val id = "string:placeholder_password"

  return StringResource(
    id = id,
    key = "placeholder_password",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2619,
        52,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2398,
        60,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2210,
        56,
      ),
    ),
  )
}

public val Res.string.plus_chat: StringResource by lazy { createPlusChat() }

/**
 * default 2267 = 2210 + 56 + 1, ko 2672 = 2619 + 52 + 1, pt 2459 = 2398 + 60 + 1.
 */
private fun createPlusChat(): StringResource {
  val id = "string:plus_chat"

  return StringResource(
    id = id,
    key = "plus_chat",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2672,
        37,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2459,
        29,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2267,
        29,
      ),
    ),
  )
}

public val Res.string.plus_sticker: StringResource by lazy { createPlusSticker() }

/**
 * ko 2710 = 2672 + 37 + 1, pt 2489 = 2459 + 29 + 1, default 2297 = 2267 + 29 + 1.
 */
private fun createPlusSticker(): StringResource {
  val id = "string:plus_sticker"

  return StringResource(
    id = id,
    key = "plus_sticker",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2710,
        48,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2489,
        36,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2297,
        36,
      ),
    ),
  )
}

public val Res.string.profile_image_url: StringResource by lazy { createProfileImageUrl() }

/**
 * pt 2526 = 2489 + 36 + 1, ko 2759 = 2710 + 48 + 1, default 2334 = 2297 + 36 + 1. The ko and pt
 * records are 57 bytes against 49 in the default file.
 */
private fun createProfileImageUrl(): StringResource {
  val id = "string:profile_image_url"

  return StringResource(
    id = id,
    key = "profile_image_url",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2759,
        57,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2526,
        57,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2334,
        49,
      ),
    ),
  )
}

public val Res.string.registration_complete: StringResource by lazy {
      createRegistrationComplete()
    }

/**
 * default 2384 = 2334 + 49 + 1, ko 2817 = 2759 + 57 + 1, pt 2584 = 2526 + 57 + 1. This record is
 * separate from msg_registeration_completed's, which sits much earlier in each file.
 */
private fun createRegistrationComplete(): StringResource {
  val id = "string:registration_complete"

  return StringResource(
    id = id,
    key = "registration_complete",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2817,
        49,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2584,
        57,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2384,
        57,
      ),
    ),
  )
}

public val Res.string.report: StringResource by lazy { createReport() }

/**
 * ko 2867 = 2817 + 49 + 1, pt 2642 = 2584 + 57 + 1, default 2442 = 2384 + 57 + 1.
 */
private fun createReport(): StringResource {
  val id = "string:report"

  return StringResource(
    id = id,
    key = "report",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2867,
        22,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2642,
        26,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2442,
        22,
      ),
    ),
  )
}

public val Res.string.select_reason_reporting: StringResource by lazy {
      createSelectReasonReporting()
    }

/**
 * pt 2669 = 2642 + 26 + 1, ko 2890 = 2867 + 22 + 1, default 2465 = 2442 + 22 + 1.
 */
private fun createSelectReasonReporting(): StringResource {
  val id = "string:select_reason_reporting"

  return StringResource(
    id = id,
    key = "select_reason_reporting",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2890,
        59,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2669,
        75,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2465,
        71,
      ),
    ),
  )
}

public val Res.string.send: StringResource by lazy { createSend() }

/**
 * All three records are 20 bytes. default 2537 = 2465 + 71 + 1, ko 2950 = 2890 + 59 + 1, pt 2745 =
 * 2669 + 75 + 1.
 */
private fun createSend(): StringResource {
  val id = "string:send"

  return StringResource(
    id = id,
    key = "send",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2950,
        20,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2745,
        20,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2537,
        20,
      ),
    ),
  )
}

public val Res.string.sign_up: StringResource by lazy { createSignUp() }

/**
 * ko 2971 = 2950 + 20 + 1, pt 2766 = 2745 + 20 + 1, default 2558 = 2537 + 20 + 1.
 */
private fun createSignUp(): StringResource {
  val id = "string:sign_up"

  return StringResource(
    id = id,
    key = "sign_up",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        2971,
        35,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2766,
        31,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2558,
        27,
      ),
    ),
  )
}

public val Res.string.signup_failed: StringResource by lazy { createSignupFailed() }

/**
 * pt 2798 = 2766 + 31 + 1, ko 3007 = 2971 + 35 + 1, default 2586 = 2558 + 27 + 1.
 */
private fun createSignupFailed(): StringResource {
  val id = "string:signup_failed"

  return StringResource(
    id = id,
    key = "signup_failed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        3007,
        49,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2798,
        45,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2586,
        41,
      ),
    ),
  )
}

public val Res.string.sticker: StringResource by lazy { createSticker() }

/**
 * All three records are 27 bytes. default 2628 = 2586 + 41 + 1, ko 3057 = 3007 + 49 + 1, pt 2844 =
 * 2798 + 45 + 1.
 */
private fun createSticker(): StringResource {
  val id = "string:sticker"

  return StringResource(
    id = id,
    key = "sticker",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        3057,
        27,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2844,
        27,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2628,
        27,
      ),
    ),
  )
}

public val Res.string.timestamp: StringResource by lazy { createTimestamp() }

/**
 * ko 3085 = 3057 + 27 + 1, pt 2872 = 2844 + 27 + 1, default 2656 = 2628 + 27 + 1.
 */
private fun createTimestamp(): StringResource {
  val id = "string:timestamp"

  return StringResource(
    id = id,
    key = "timestamp",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        3085,
        37,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2872,
        45,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2656,
        29,
      ),
    ),
  )
}

public val Res.string.verify_password: StringResource by lazy { createVerifyPassword() }

/**
 * pt 2918 = 2872 + 45 + 1, ko 3123 = 3085 + 37 + 1, default 2686 = 2656 + 29 + 1. In every file
 * this record is followed by your_name and then your_profile_name.
 */
private fun createVerifyPassword(): StringResource {
  val id = "string:verify_password"

  return StringResource(
    id = id,
    key = "verify_password",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        3123,
        51,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2918,
        43,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2686,
        43,
      ),
    ),
  )
}

/**
 * Declared before your_name here, but its records come after your_name's in each file, for example
 * default 2760 = 2730 + 29 + 1.
 */
public val Res.string.your_profile_name: StringResource by lazy { createYourProfileName() }

/**
 * ko 3217 = 3175 + 41 + 1 and pt 2992 = 2962 + 29 + 1. In each of the three files this record has
 * the highest offset of any item here.
 */
private fun createYourProfileName(): StringResource {
  val id = "string:your_profile_name"

  return StringResource(
    id = id,
    key = "your_profile_name",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        3217,
        61,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2992,
        49,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2760,
        49,
      ),
    ),
  )
}

/**
 * A separately held Lazy instead of a delegated property. The getter reads yourNameLazy.value, so
 * createYourName still runs once and every read, from any Res.string receiver, returns the same
 * StringResource.
 */
private val yourNameLazy = lazy(::createYourName)

/**
 * The only entry declared internal, so it is visible only inside its own module; every other key
 * here is public.
 */
internal val Res.string.your_name: StringResource
  get() = yourNameLazy.value

/**
 * Its records sit between verify_password and your_profile_name: ko 3123 + 51 + 1 = 3175, pt 2918
 * + 43 + 1 = 2962, default 2686 + 43 + 1 = 2730.
 */
private fun createYourName(): StringResource {
  val id = "string:your_name"

  // Builds the same three-item layout as the delegated entries. Only the way the result is held
  // differs; the resource built does not.
  return StringResource(
    id = id,
    key = "your_name",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("ko")),
        "composeResources/com.synedor.chat.resources/values-ko/strings.commonMain.cvr",
        3175,
        41,
      ),
      ResourceItem(
        setOf(LanguageQualifier("pt")),
        "composeResources/com.synedor.chat.resources/values-pt/strings.commonMain.cvr",
        2962,
        29,
      ),
      ResourceItem(
        emptySet(),
        "composeResources/com.synedor.chat.resources/values/strings.commonMain.cvr",
        2730,
        29,
      ),
    ),
  )
}
