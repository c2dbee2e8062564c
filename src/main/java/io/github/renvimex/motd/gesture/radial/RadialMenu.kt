/*
 * Holds the pure geometry and state steps of a radial menu, plus its drawing. openRadialMenu lays
 * the root's children on a first ring at the anchor. onRadialPointer checks each pointer position
 * against the innermost ring and either refocuses it or, past the descend radius on an entry with
 * children, pushes a new ring centred on that slice. releaseRadialMenu decides whether the focused
 * entry runs. A ring with more than MAX_RING_SLICES entries folds its tail into a "more" entry,
 * and a ring too close to an edge becomes a half circle facing the canvas centre.
 */
package io.github.renvimex.motd.gesture.radial

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.gesture.GestureAction
import io.github.renvimex.motd.gesture.GestureNode
import io.github.renvimex.motd.gesture.MAX_RING_SLICES
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** One slice of the radial menu; [children] open a ring of their own, [action] runs on release. */
data class RadialEntry(
    val id: String,
    val label: String,
    val iconToken: String,
    val children: List<RadialEntry> = emptyList(),
    val action: GestureAction? = null,
    val pending: Boolean = false,
)

/**
 * Only Leaf nodes carry an action; id and icon come from the node, and the label is passed in
 * separately.
 */
fun radialEntryOf(node: GestureNode, children: List<RadialEntry>, pending: Boolean, label: String): RadialEntry =
    RadialEntry(node.id, label, node.icon, children, (node as? GestureNode.Leaf)?.action, pending)

/** The angles (degrees, clockwise from 3 o'clock) a ring spans, split into [slices] equal slices. */
data class RadialArc(val start: Float, val sweep: Float, val slices: Int)

/**
 * FOCUS means focus moved to a different slice; OPEN means a child ring was pushed. Both make the
 * overlay give a tick.
 */
enum class RadialEffect { NONE, FOCUS, OPEN }

private fun ringArc(center: Offset, canvas: Size, metrics: RadialMetrics, slices: Int): RadialArc {
    // A ring fits when its outer band plus the edge margin stays inside the canvas on all four
    // sides.
    val reach = metrics.bandOuterRadius + metrics.edgeMargin
    val fits = center.x >= reach && center.y >= reach && canvas.width - center.x >= reach && canvas.height - center.y >= reach
    // A full ring starts at -90 degrees, which is 12 o'clock. An empty ring also gets the full
    // circle, since it has nothing to aim.
    if (fits || slices == 0) return RadialArc(-90f, 360f, slices)
    // Example: a centre at (0, 1000) on a 1080 by 2000 canvas gives atan2(0, 540) = 0 degrees. The
    // arc then runs from -90 to 90, the half circle facing right.
    val facing = Math.toDegrees(atan2((canvas.height / 2 - center.y).toDouble(), (canvas.width / 2 - center.x).toDouble())).toFloat()
    return RadialArc(facing - 90f, 180f, slices)
}

private fun ring(entries: List<RadialEntry>, center: Offset, canvas: Size, metrics: RadialMetrics, noAppLabel: String, overflow: Boolean = false): RadialRing {
    // With N = MAX_RING_SLICES and N + 3 entries, the first N - 1 are shown and the last 4 become
    // children of a "more" entry, so the ring has exactly N slices.
    val shown = if (entries.size <= MAX_RING_SLICES) entries
    else entries.take(MAX_RING_SLICES - 1) + RadialEntry("more", noAppLabel, "more", entries.drop(MAX_RING_SLICES - 1))
    // The arc is split by the shown count, so the slice count always equals the number of entries
    // drawn.
    return RadialRing(shown, center, ringArc(center, canvas, metrics, shown.size), overflow = overflow)
}

fun openRadialMenu(root: RadialEntry, anchor: Offset, canvas: Size, metrics: RadialMetrics, noAppLabel: String): RadialMenuState =
    RadialMenuState(listOf(ring(root.children, anchor, canvas, metrics, noAppLabel)))

fun sliceAnchor(center: Offset, arc: RadialArc, index: Int, radius: Float): Offset {
    // A slice's centre angle is start + sweep × (index + 0.5) / slices. On a full ring of 8
    // slices, index 0 sits at -90 + 22.5 = -67.5 degrees. coerceAtLeast(1) avoids dividing by zero
    // on an empty ring.
    val angle = Math.toRadians((arc.start + arc.sweep * (index + 0.5f) / arc.slices.coerceAtLeast(1)).toDouble())
    return Offset(center.x + radius * cos(angle).toFloat(), center.y + radius * sin(angle).toFloat())
}

/** Which slice of [ring] the pointer is over: inside the dead zone, past the descend radius, or off the arc. */
internal fun radialHit(ring: RadialRing, pointer: Offset, metrics: RadialMetrics): RadialHit {
    val d = pointer - ring.center
    val dist = sqrt(d.x * d.x + d.y * d.y)
    // The dead zone wins over everything else, including empty rings.
    if (dist < metrics.deadzoneRadius) return RadialHit.Deadzone
    if (ring.entries.isEmpty()) return RadialHit.Outside
    // The angle is made relative to the arc start and folded into [0, 360). Kotlin's % keeps the
    // sign, hence the +360 and second %. Example: start -90 with the pointer straight left (180)
    // gives 270.
    val angle = ((Math.toDegrees(atan2(d.y.toDouble(), d.x.toDouble())).toFloat() - ring.arc.start) % 360f + 360f) % 360f
    // Only half-circle arcs can leave angles uncovered.
    if (angle >= ring.arc.sweep) return RadialHit.Outside
    // Example: angle 270 on a 360-degree sweep of 8 slices gives index 6. The clamp guards the
    // float edge where the quotient reaches the slice count.
    val index = (angle / ring.arc.sweep * ring.arc.slices).toInt().coerceIn(0, ring.entries.lastIndex)
    // The same direction counts as a descend once the pointer is at or past the descend radius.
    return if (dist >= metrics.descendRadius) RadialHit.Descend(index) else RadialHit.Slice(index)
}

fun onRadialPointer(state: RadialMenuState, pointer: Offset, canvas: Size, metrics: RadialMetrics, noAppLabel: String): RadialUpdate {
    val active = state.active
    // Swaps only the innermost ring; the outer rings stay as they are.
    val replaced = { ring: RadialRing -> state.copy(rings = state.rings.dropLast(1) + ring) }
    return when (val hit = radialHit(active, pointer, metrics)) {
        // Leaving the slices clears focus and disarms the ring, so a lift there cancels.
        RadialHit.Deadzone, RadialHit.Outside -> RadialUpdate(replaced(active.copy(focus = null, armed = false)), RadialEffect.NONE)
        is RadialHit.Slice -> RadialUpdate(replaced(active.copy(focus = hit.index, armed = true)), if (active.focus != hit.index) RadialEffect.FOCUS else RadialEffect.NONE)
        is RadialHit.Descend -> {
            val entry = active.entries[hit.index]
            // Past the descend radius, an entry without children acts just like a slice hit.
            if (entry.children.isEmpty()) {
                RadialUpdate(replaced(active.copy(focus = hit.index, armed = true)), if (active.focus != hit.index) RadialEffect.FOCUS else RadialEffect.NONE)
            } else {
                // The child ring is centred on the parent slice's axis, at the descend radius.
                val center = sliceAnchor(active.center, active.arc, hit.index, metrics.descendRadius)
                // The parent keeps its focus but is disarmed. Later moves are judged only against
                // the new ring, because onRadialPointer always works on the active ring. The
                // overflow flag marks rings opened from a "more" entry.
                val opened = state.copy(rings = state.rings.dropLast(1) + active.copy(focus = hit.index, armed = false) +
                    ring(entry.children, center, canvas, metrics, noAppLabel, overflow = entry.id == "more"))
                RadialUpdate(opened, RadialEffect.OPEN)
            }
        }
    }
}

/** Lifting the finger runs the focused entry of the innermost ring when it is armed and has no ring of its own. */
internal fun releaseRadialMenu(state: RadialMenuState): RadialRelease {
    val entry = state.focusedEntry
    // Entries with children and pending entries never run, and an unarmed ring always cancels.
    return if (state.active.armed && entry != null && entry.children.isEmpty() && !entry.pending) RadialRelease.Execute(entry) else RadialRelease.Cancel
}

@Composable
fun rememberRadialMetrics(): RadialMetrics {
    val density = LocalDensity.current
    // The six distances are converted to pixels once and recomputed only when the density changes.
    return remember(density) {
        with(density) { RadialMetrics(24.dp.toPx(), 40.dp.toPx(), 104.dp.toPx(), 112.dp.toPx(), 72.dp.toPx(), 12.dp.toPx()) }
    }
}

/** Draws each open ring with its slices; the focused slice takes [accent], labels sit on the label radius. */
@Composable
fun RadialMenu(state: RadialMenuState, metrics: RadialMetrics, accent: Color) {
    val band = MaterialTheme.colorScheme.surfaceVariant
    Box(Modifier.fillMaxSize().testTag("radial_menu")) {
        Canvas(Modifier.fillMaxSize()) {
            // The band is stroked on the mid radius with the band's width, so it covers the space
            // from the inner radius to the outer radius.
            val width = metrics.bandOuterRadius - metrics.bandInnerRadius
            val r = (metrics.bandOuterRadius + metrics.bandInnerRadius) / 2
            state.rings.forEach { ring ->
                val slice = ring.arc.sweep / ring.arc.slices.coerceAtLeast(1)
                ring.entries.indices.forEach { i ->
                    drawArc(
                        if (ring.focus == i) accent else band, ring.arc.start + slice * i + 1f, slice - 2f, false,
                        Offset(ring.center.x - r, ring.center.y - r), Size(r * 2, r * 2), style = Stroke(width),
                    )
                }
            }
        }
        // Labels are drawn after the canvas, so they sit on top of every ring.
        state.rings.forEach { ring ->
            ring.entries.forEachIndexed { i, entry ->
                val at = sliceAnchor(ring.center, ring.arc, i, metrics.labelRadius)
                Text(
                    entry.label, style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier
                        .layout { m, c ->
                            val p = m.measure(c.copy(minWidth = 0, minHeight = 0))
                            // The label is placed so that its centre lands on the slice's point at
                            // the label radius, in the same coordinates as the rings.
                            layout(p.width, p.height) { p.place((at.x - p.width / 2).roundToInt(), (at.y - p.height / 2).roundToInt()) }
                        }
                        .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.85f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp)
                        .testTag("radial_entry_${entry.id}"),
                )
            }
        }
    }
}
