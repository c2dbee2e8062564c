/*
 * Side effects that a pull step hands back in ArchiveFolderPullResult.effects, for the caller to
 * act on.
 */
package io.github.renvimex.motd.ui.chatlist

internal sealed interface ArchiveFolderPullEffect {
    data object HapticThresholdActivated : ArchiveFolderPullEffect
    data object AnnounceShown : ArchiveFolderPullEffect
    data object AnnounceHidden : ArchiveFolderPullEffect
}
