/*
 * Corner shapes a chat bubble can take, from square to rounded.
 */
package io.github.renvimex.motd.data.prefs

enum class BubbleCornerStyle { SQUARE, SUBTLE, ROUNDED }
