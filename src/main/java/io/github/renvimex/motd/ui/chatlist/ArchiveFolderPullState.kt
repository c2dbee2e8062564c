/*
 * Immutable snapshot of an archive-folder pull; defaults mean hidden with zero exposure, no active
 * gesture, no dwell start and no haptic emitted yet.
 */
package io.github.renvimex.motd.ui.chatlist

data class ArchiveFolderPullState(
    val exposurePx: Float = 0f,
    val phase: ArchiveFolderPullPhase = ArchiveFolderPullPhase.HIDDEN,
    val gestureActive: Boolean = false,
    val gestureId: Long = 0L,
    val dwellStartedAtMs: Long? = null,
    val hapticEmitted: Boolean = false,
    val gestureStartedRevealed: Boolean = false,
)
