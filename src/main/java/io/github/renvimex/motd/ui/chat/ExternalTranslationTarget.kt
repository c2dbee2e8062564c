package io.github.renvimex.motd.ui.chat

/** A translation app that takes a message's text by [action] (PROCESS_TEXT or SEND). */
data class ExternalTranslationTarget(val packageName: String, val label: String, val action: String)

/** A message's text translated on this device, shown under it. */
data class InlineTranslation(val eventId: Long, val roomId: Long, val originalText: String, val text: String)
