/*
 * Marks whether a DragDelta came from the user or not.
 */
package io.github.renvimex.motd.ui.chatlist

internal enum class ArchiveFolderPullSource {
    USER_INPUT,
    NON_USER_INPUT
}
