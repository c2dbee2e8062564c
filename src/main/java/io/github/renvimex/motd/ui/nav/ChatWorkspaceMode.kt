/*
 * Lists the three workspace modes that ChatWorkspacePolicy pairs with a list width.
 */
package io.github.renvimex.motd.ui.nav

internal enum class ChatWorkspaceMode {
    SINGLE,
    DUAL_FIXED,
    DUAL_RESIZABLE,
}
