/*
 * Groups an icon string, a label and an ordered list of emoji strings.
 */
package io.github.renvimex.motd.ui.chat

data class EmojiPage(
    val icon: String,
    val label: String,
    val emojis: List<String>,
)
