/*
 * Closed set of icon kinds a folder can be given.
 */
package io.github.renvimex.motd.data.db

enum class FolderIconKind {
    GENERIC,
    DEVICON,
    MATERIAL,
}
