/*
 * Two ways of showing folders: inline or as tabs.
 */
package io.github.renvimex.motd.data.prefs

enum class FolderDisplayMode {
    INLINE,
    TABS,
}
