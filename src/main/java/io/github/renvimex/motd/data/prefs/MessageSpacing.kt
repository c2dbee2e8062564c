/*
 * Message spacing choices: compact, default and relaxed.
 */
package io.github.renvimex.motd.data.prefs

enum class MessageSpacing { COMPACT, DEFAULT, RELAXED }
