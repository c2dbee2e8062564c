/*
 * Two colors for a bubble: one for its container and one for its content.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.ui.graphics.Color

data class MessageBubbleRoleColors(
  val container: Color,
  val content: Color,
)
