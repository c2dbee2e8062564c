/*
 * Shows a dialog for choosing an outline color for a wallpaper selection, or for going back to the
 * theme default. The hue, saturation and brightness state and the hex text are kept in step. The
 * wheel and sliders write HSV and then rebuild the hex through updateFromWheel. Typed hex updates
 * HSV only once it parses. The chosen color is null while the default flag is set, otherwise the
 * parsed hex, falling back to the wheel color. Apply is enabled only while the hex text parses,
 * and the live preview and swatch redraw from that chosen color on every recomposition.
 */
package io.github.renvimex.motd.ui.chat

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.prefs.WallpaperSelection
import java.util.Locale
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Masks off the alpha byte and prints the RGB as six zero-padded uppercase digits, so 0xFF3366CC
 * gives "#3366CC" and 0x00000012 gives "#000012"; Locale.ROOT keeps the digits ASCII.
 */
fun wallpaperColorHex(color: Int): String =
    "#%06X".format(Locale.ROOT, color and 0x00FFFFFF)

/**
 * Accepts surrounding whitespace and an optional '#', then exactly six hex digits, and returns an
 * opaque ARGB color by OR-ing in full alpha; "#12345" or "12345G" give null.
 */
private fun parseWallpaperColorHex(value: String): Int? {
    val normalized = value.trim().removePrefix("#")
    // The per-character check is needed because toIntOrNull(16) alone would also accept a leading
    // sign, so a six-character "-12345" would otherwise parse.
    if (normalized.length != 6 || normalized.any { it !in '0'..'9' && it !in 'a'..'f' && it !in 'A'..'F' }) return null
    return normalized.toIntOrNull(16)?.or(0xFF000000.toInt())
}

@Composable
fun WallpaperOutlineColorDialog(
    selection: WallpaperSelection,
    onApply: (Int?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Theme color used when the selection has no outline color and when the default button resets
    // the dialog.
    val defaultColor = MaterialTheme.colorScheme.onSurfaceVariant.toArgb()
    val colorPreview = stringResource(R.string.settings_wallpaper_color_preview)
    val initialColor = selection.outlineColor ?: defaultColor
    // Remembered without keys, so it is computed once; a later change to selection or theme does
    // not reseed the dialog's state.
    val initialHsv = remember { FloatArray(3).also { AndroidColor.colorToHSV(initialColor, it) } }
    val hue = rememberSaveable { mutableStateOf(initialHsv[0]) }
    val saturation = rememberSaveable { mutableStateOf(initialHsv[1]) }
    val brightness = rememberSaveable { mutableStateOf(initialHsv[2]) }
    // While true, selectedColor is null even though HSV and hex hold the default color's values.
    val useDefault = rememberSaveable { mutableStateOf(selection.outlineColor == null) }
    val hex = rememberSaveable { mutableStateOf(wallpaperColorHex(initialColor)) }
    // Recomputed on every recomposition from the raw text, so partial input yields null, which
    // disables Apply and marks the field as an error.
    val parsedHex = parseWallpaperColorHex(hex.value)
    val wheelColor = remember(hue.value, saturation.value, brightness.value) {
        AndroidColor.HSVToColor(floatArrayOf(hue.value, saturation.value, brightness.value))
    }
    // Priority is default flag, then parsed hex, then wheel color.
    val selectedColor = if (useDefault.value) null else parsedHex ?: wheelColor
    // The raw text is always stored so partially typed values stay visible. HSV changes only when
    // the text parses, and an invalid entry leaves the wheel and sliders where they were. Any edit
    // clears the default flag.
    fun updateFromHex(value: String) {
        hex.value = value
        useDefault.value = false
        parseWallpaperColorHex(value)?.let { color ->
            val hsv = FloatArray(3)
            AndroidColor.colorToHSV(color, hsv)
            hue.value = hsv[0]
            saturation.value = hsv[1]
            brightness.value = hsv[2]
        }
    }
    // Reads the current HSV state, so callers must assign hue, saturation or brightness first; hue
    // 0, saturation 1, brightness 1 yields "#FF0000".
    fun updateFromWheel() {
        useDefault.value = false
        hex.value = wallpaperColorHex(AndroidColor.HSVToColor(floatArrayOf(hue.value, saturation.value, brightness.value)))
    }

    // usePlatformDefaultWidth is off, so the dialog width is set by the fill-width content minus
    // the 16dp horizontal padding.
    AlertDialog(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .testTag("settings_wallpaper_color_dialog"),
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                modifier = Modifier.testTag("settings_wallpaper_color_apply"),
                enabled = parsedHex != null,
                onClick = { onApply(selectedColor) },
            ) { Text(stringResource(R.string.settings_wallpaper_apply_scope)) }
        },
        dismissButton = {
            TextButton(
                modifier = Modifier.testTag("settings_wallpaper_color_cancel"),
                onClick = onDismiss,
            ) { Text(stringResource(R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.settings_wallpaper_choose_color)) },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 520.dp)
                    .verticalScroll(rememberScrollState())
                    .testTag("settings_wallpaper_color_list"),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Swatch falls back to the theme default when selectedColor is null.
                    Box(Modifier.size(32.dp).background(Color(selectedColor ?: defaultColor), CircleShape).border(1.dp, MaterialTheme.colorScheme.outline, CircleShape))
                    Text(if (useDefault.value) stringResource(R.string.settings_wallpaper_color_default) else wallpaperColorHex(selectedColor ?: wheelColor))
                }
                // The preview gets a copy of the selection carrying the color that Apply would
                // send.
                WallpaperPreview(
                    selection.copy(outlineColor = selectedColor),
                    Modifier.fillMaxWidth().height(140.dp).testTag("settings_wallpaper_color_preview").semantics { contentDescription = colorPreview },
                )
                // The wheel sets only hue and saturation; brightness comes solely from its slider.
                OutlineColorWheel(
                    hue = hue.value,
                    saturation = saturation.value,
                    onChange = { newHue, newSaturation ->
                        hue.value = newHue
                        saturation.value = newSaturation
                        updateFromWheel()
                    },
                )
                val hueLabel = stringResource(R.string.settings_wallpaper_color_hue)
                // The rounded degree value is used both as the plural quantity and as the format
                // argument.
                val hueValue = pluralStringResource(R.plurals.settings_wallpaper_color_degrees, hue.value.roundToInt(), hue.value.roundToInt())
                ColorComponentSlider(hueLabel, hue.value, 0f..360f, hueValue, "settings_wallpaper_color_hue") { hue.value = it; updateFromWheel() }
                val saturationLabel = stringResource(R.string.settings_wallpaper_color_saturation)
                // Saturation is stored as a 0..1 fraction and shown as a whole percent, so 0.456
                // displays as 46.
                val percentSaturation = stringResource(R.string.settings_wallpaper_color_percent, (saturation.value * 100).roundToInt())
                ColorComponentSlider(saturationLabel, saturation.value, 0f..1f, percentSaturation, "settings_wallpaper_color_saturation") { saturation.value = it; updateFromWheel() }
                val brightnessLabel = stringResource(R.string.settings_wallpaper_color_brightness)
                val percentBrightness = stringResource(R.string.settings_wallpaper_color_percent, (brightness.value * 100).roundToInt())
                ColorComponentSlider(brightnessLabel, brightness.value, 0f..1f, percentBrightness, "settings_wallpaper_color_brightness") { brightness.value = it; updateFromWheel() }
                // Edits go through updateFromHex, so typing also moves the wheel marker and
                // sliders once six valid digits are present.
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth().testTag("settings_wallpaper_color_hex"),
                    value = hex.value,
                    onValueChange = ::updateFromHex,
                    label = { Text(stringResource(R.string.settings_wallpaper_color_hex)) },
                    isError = parsedHex == null,
                    supportingText = { if (parsedHex == null) Text(stringResource(R.string.settings_wallpaper_color_invalid)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                )
                // Loads the default color into HSV and hex so later wheel or text edits start from
                // it, then sets the flag that makes selectedColor null.
                TextButton(
                    modifier = Modifier.testTag("settings_wallpaper_color_default"),
                    onClick = {
                        val hsv = FloatArray(3)
                        AndroidColor.colorToHSV(defaultColor, hsv)
                        hue.value = hsv[0]
                        saturation.value = hsv[1]
                        brightness.value = hsv[2]
                        hex.value = wallpaperColorHex(defaultColor)
                        useDefault.value = true
                    },
                ) { Text(stringResource(R.string.settings_wallpaper_color_default)) }
            }
        },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

/**
 * Labeled slider that shows "label · value" above it and reports raw float values to onChange. The
 * same value text is exposed as the slider's state description for accessibility.
 */
@Composable
private fun ColorComponentSlider(
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    accessibilityValue: String,
    tag: String,
    onChange: (Float) -> Unit,
) {
    Column(horizontalAlignment = Alignment.Start) {
        Text("$label · $accessibilityValue")
        Slider(
            modifier = Modifier
                .testTag(tag)
                .semantics {
                    contentDescription = label
                    stateDescription = accessibilityValue
                },
            value = value,
            onValueChange = onChange,
            valueRange = range,
        )
    }
}

/**
 * Draws a hue/saturation wheel with a marker at the current values. It turns touches and drags
 * into new hue and saturation values passed to onChange.
 */
@Composable
private fun OutlineColorWheel(
    hue: Float,
    saturation: Float,
    onChange: (Float, Float) -> Unit,
) {
    // pointerInput(Unit) never restarts its gesture loop, so the handler is read through this
    // state to always call the latest lambda.
    val latestOnChange = rememberUpdatedState(onChange)
    val wheelDescription = stringResource(R.string.settings_wallpaper_color_wheel)
    val hueDescription = pluralStringResource(R.plurals.settings_wallpaper_color_degrees, hue.roundToInt(), hue.roundToInt())
    val saturationDescription = stringResource(R.string.settings_wallpaper_color_percent, (saturation * 100).roundToInt())
    // Sweep starts at red on the positive x axis; with screen y pointing down, angles grow
    // clockwise, matching the atan2 mapping in select.
    val brush = remember { Brush.sweepGradient(listOf(Color.Red, Color.Yellow, Color.Green, Color.Cyan, Color.Blue, Color.Magenta, Color.Red)) }
    // White fades to transparent outward over the hue sweep, so the center looks white (saturation
    // 0) and the rim shows full hue.
    val brightnessBrush = remember { Brush.radialGradient(listOf(Color.White, Color.Transparent)) }
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .padding(8.dp)
            .testTag("settings_wallpaper_color_wheel")
            .semantics {
                contentDescription = wheelDescription
                stateDescription = "$hueDescription, $saturationDescription"
            }
            .pointerInput(Unit) {
                // Hue is the angle around the center, saturation the distance from it relative to the radius.
                fun select(position: Offset) {
                    val center = Offset(size.width / 2f, size.height / 2f); val delta = position - center
                    // Clamped to at least 1 to avoid dividing by zero before the layout has a
                    // size.
                    val radius = (minOf(size.width, size.height) / 2f).coerceAtLeast(1f)
                    // atan2 returns -180..180 degrees; adding 360 and taking the remainder maps it
                    // into 0..360. A touch straight above the center has delta (0, -r), giving -90
                    // and then 270.
                    val newHue = ((atan2(delta.y.toDouble(), delta.x.toDouble()).toFloat() * 180f / PI.toFloat() + 360f) % 360f)
                    // Touches outside the circle clamp saturation to 1.
                    latestOnChange.value(newHue, (delta.getDistance() / radius).coerceIn(0f, 1f))
                }
                // Selects on the first down, then follows only that pointer until it lifts or
                // drops out of the event.
                awaitEachGesture {
                    val down = awaitFirstDown()
                    select(down.position)
                    val pointerId = down.id
                    while (true) {
                        val change = awaitPointerEvent().changes.firstOrNull { it.id == pointerId } ?: break
                        if (!change.pressed) break
                        if (change.positionChanged()) {
                            select(change.position)
                            // Consuming the move marks it as used, so other handlers such as the
                            // dialog's vertical scroll can see it was already taken.
                            change.consume()
                        }
                    }
                }
            },
    ) {
        val radius = minOf(size.width, size.height) / 2f
        drawCircle(brush, radius = radius)
        drawCircle(brightnessBrush, radius = radius)
        // Converts hue degrees back to radians and places the marker at saturation times the
        // radius; hue 90 and saturation 0.5 put it half a radius below the center.
        val angle = PI.toFloat() * hue / 180f
        val marker = center + Offset(cos(angle), sin(angle)) * (saturation * radius)
        // A wide black ring under a thinner white one keeps the marker visible on both light and
        // dark parts of the wheel.
        drawCircle(Color.Black, radius = 7.dp.toPx(), center = marker, style = Stroke(3.dp.toPx()))
        drawCircle(Color.White, radius = 7.dp.toPx(), center = marker, style = Stroke(1.5f.dp.toPx()))
    }
}
