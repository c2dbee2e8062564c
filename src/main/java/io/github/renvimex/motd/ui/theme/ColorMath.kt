package io.github.renvimex.motd.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import kotlin.math.atan2
import kotlin.math.cbrt
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.sin

private fun toLinear(c: Float) = if (c <= 0.04045f) c / 12.92f else ((c + 0.055f) / 1.055f).pow(2.4f)

private fun toGamma(c: Float) = if (c <= 0.0031308f) 12.92f * c else 1.055f * c.pow(1f / 2.4f) - 0.055f

fun Color.toOklch(): Oklch {
    val r = toLinear(red)
    val g = toLinear(green)
    val b = toLinear(blue)
    val l = cbrt(0.4122214708f * r + 0.5363325363f * g + 0.0514459929f * b)
    val m = cbrt(0.2119034982f * r + 0.6806995451f * g + 0.1073969566f * b)
    val s = cbrt(0.0883024619f * r + 0.2817188376f * g + 0.6299787005f * b)
    val lightness = 0.2104542553f * l + 0.7936177850f * m - 0.0040720468f * s
    val aa = 1.9779984951f * l - 2.4285922050f * m + 0.4505937099f * s
    val bb = 0.0259040371f * l + 0.7827717662f * m - 0.8086757660f * s
    val hue = Math.toDegrees(atan2(bb, aa).toDouble()).toFloat()
    return Oklch(lightness, hypot(aa, bb), if (hue < 0f) hue + 360f else hue)
}

/** Linear sRGB of an OKLCH colour, possibly outside 0..1. */
private fun oklchToLinear(lightness: Float, chroma: Float, hue: Float): FloatArray {
    val rad = Math.toRadians(hue.toDouble())
    val a = chroma * cos(rad).toFloat()
    val b = chroma * sin(rad).toFloat()
    val l = (lightness + 0.3963377774f * a + 0.2158037573f * b).pow(3)
    val m = (lightness - 0.1055613458f * a - 0.0638541728f * b).pow(3)
    val s = (lightness - 0.0894841775f * a - 1.2914855480f * b).pow(3)
    return floatArrayOf(
        4.0767416621f * l - 3.3077115913f * m + 0.2309699292f * s,
        -1.2684380046f * l + 2.6097574011f * m - 0.3413193965f * s,
        -0.0041960863f * l - 0.7034186147f * m + 1.7076147010f * s,
    )
}

private fun maxChroma(lightness: Float, hue: Float): Float {
    var lo = 0f
    var hi = 0.4f
    repeat(20) {
        val mid = (lo + hi) / 2
        if (oklchToLinear(lightness, mid, hue).all { it in -1e-4f..1.0001f }) lo = mid else hi = mid
    }
    return lo
}

/** Chroma as a share of the largest chroma sRGB can show at this lightness and hue. */
fun Color.relativeChroma(): Float {
    val o = toOklch()
    val max = maxChroma(o.lightness, o.hue)
    return if (max <= 0f) 0f else (o.chroma / max).coerceIn(0f, 1f)
}

/** The in-gamut colour at [lightness] and [hue] with [relativeChroma] of the largest chroma there. */
internal fun oklchColor(lightness: Float, relativeChroma: Float, hue: Float): Color {
    val l = lightness.coerceIn(0f, 1f)
    val c = oklchToLinear(l, maxChroma(l, hue) * relativeChroma.coerceIn(0f, 1f), hue)
    return Color(toGamma(c[0].coerceIn(0f, 1f)), toGamma(c[1].coerceIn(0f, 1f)), toGamma(c[2].coerceIn(0f, 1f)))
}

internal fun contrastRatio(a: Color, b: Color): Float {
    val la = a.luminance()
    val lb = b.luminance()
    return (maxOf(la, lb) + 0.05f) / (minOf(la, lb) + 0.05f)
}

/** Black or white, whichever stands out more on [bg]. */
fun bestOnColor(bg: Color): Color =
    if (contrastRatio(Color.White, bg) >= contrastRatio(Color.Black, bg)) Color.White else Color.Black

/** This colour, moved towards black or white until it reaches [requiredRatio] on every background. */
fun Color.ensureContrast(backgrounds: List<Color>, requiredRatio: Double): Color {
    fun worst(c: Color) = backgrounds.minOfOrNull { contrastRatio(c, it) } ?: Float.MAX_VALUE
    val target = if (worst(Color.White) >= worst(Color.Black)) Color.White else Color.Black
    for (step in 0..20) {
        val c = lerp(this, target, step / 20f)
        if (worst(c) >= requiredRatio) return c
    }
    return target
}

/** The colour for long runs of text on the scheme's surface. */
fun readingInk(colors: ColorScheme): Color = colors.onSurface
