/*
 * Smooths the reported IME height across frames. Heights are held as Compose int state, so readers
 * recompose when they change. Each time a height settles, settleGeneration increments, and a
 * nonzero settled height is kept as the last visible one.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

class ImeInsetTracker(
  private val settledFrameCount: Int = 3,
) {
  var currentImeHeightPx by mutableIntStateOf(0)
    private set

  var lastVisibleImeHeightPx by mutableIntStateOf(0)
    private set

  var settleGeneration by mutableIntStateOf(0)
    private set

  private var candidateHeightPx = 0
  /**
   * Starts at the threshold, so a new tracker reads as settled before any update.
   */
  private var stableFrames = settledFrameCount

  val settled: Boolean
    get() = stableFrames >= settledFrameCount

  // A height counts as settled once it stays unchanged for settledFrameCount updates.
  fun update(currentHeightPx: Int): Int {
    val height = currentHeightPx.coerceAtLeast(0)
    currentImeHeightPx = height
    if (height != candidateHeightPx) {
      candidateHeightPx = height
      // A new height counts as its first stable frame. With the default of 3, the calls
      // update(500), update(500), update(500) settle it, and later equal calls change nothing.
      stableFrames = 1
      return height
    }
    if (stableFrames < settledFrameCount) {
      stableFrames += 1
      if (stableFrames == settledFrameCount) {
        // A zero height still increments the generation, but it leaves the last visible height
        // unchanged.
        if (height > 0) lastVisibleImeHeightPx = height
        settleGeneration += 1
      }
    }
    return height
  }
}
