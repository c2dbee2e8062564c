/*
 * The four phases the archive folder pull can be in.
 */
package io.github.renvimex.motd.ui.chatlist

enum class ArchiveFolderPullPhase {
    HIDDEN,
    PULLING,
    ARMED,
    REVEALED
}
