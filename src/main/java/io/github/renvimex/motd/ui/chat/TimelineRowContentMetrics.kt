/*
 * Holds two pixel measurements of a timeline row as Compose integer state.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

internal class TimelineRowContentMetrics {
    /**
     * Both values start at zero, and writing either one invalidates composables that read it.
     */
    var leadingGapPx by mutableIntStateOf(0)
    var fullHeightPx by mutableIntStateOf(0)
}
