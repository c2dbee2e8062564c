package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

internal suspend fun refocus(
    imeInsetTracker: ImeInsetTracker,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    keyboard: SoftwareKeyboardController?,
) {
    // Give the IME a few frames to come back on its own before forcing focus.
    repeat(6) { withFrameNanos {} }
    // Stop if the IME already reports a nonzero height, since forcing focus then would only hide
    // and reshow it.
    if (imeInsetTracker.currentImeHeightPx != 0) return
    // Force-clearing first lets the later focus request take effect even if the field already
    // holds focus.
    focusManager.clearFocus(force = true)
    withFrameNanos {}
    focusRequester.requestFocus()
    withFrameNanos {}
    keyboard?.show()
}
