/*
 * Builds the app's Material theme from the user's settings and hands it to composables below. The
 * chosen preset is first swapped for its light or dark twin when following the system, and that
 * swapped preset then drives everything else. The colour scheme comes either from the preset or
 * from the wallpaper, the typography from the chosen font family, and the spacing and nick colours
 * from their own settings. Each of these is remembered against its inputs and published through
 * MaterialTheme and composition locals. Finally the whole content is text-scaled by the UI scale.
 */
package io.github.renvimex.motd.ui.theme

import android.os.Build
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.prefs.AvatarStyle
import io.github.renvimex.motd.data.prefs.BubbleCornerStyle
import io.github.renvimex.motd.data.prefs.ColorThemePreset
import io.github.renvimex.motd.data.prefs.FontChoice
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.MessageSpacing
import io.github.renvimex.motd.data.prefs.NickColorPalette
import java.io.File

/**
 * Shared corner shapes, in dp, ordered from the tightest tag to the roundest composer.
 */
object MotdShapes {
    val tag = RoundedCornerShape(4.dp)
    val compact = RoundedCornerShape(8.dp)
    val card = RoundedCornerShape(16.dp)
    val bubble = RoundedCornerShape(20.dp)
    val composer = RoundedCornerShape(28.dp)
    /**
     * The bare 30 is a percentage of the shape's size rather than dp, so channel avatars keep the
     * same look at any size.
     */
    val channelAvatar = RoundedCornerShape(30)
}

object MotdMotion {
    /**
     * A damping ratio below 1 lets the sent message overshoot slightly before it settles.
     */
    val sendFlightSpring: AnimationSpec<Float> = spring(dampingRatio = 0.8f, stiffness = Spring.StiffnessMediumLow)
    val microFadeIn: FiniteAnimationSpec<Float> = tween(durationMillis = 120)
    /**
     * The fade-out is shorter than the fade-in, so leaving elements clear the way before new ones
     * finish appearing.
     */
    val microFadeOut: FiniteAnimationSpec<Float> = tween(durationMillis = 90)
    /**
     * The IntOffset visibility threshold ends the spring once rows are within a pixel of their
     * target, instead of chasing sub-pixel motion.
     */
    val rowPlacement: FiniteAnimationSpec<IntOffset> =
        spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold)
}

/**
 * Static locals recompose everything under a provider when their value changes; these defaults
 * apply only outside MotdTheme's providers.
 */
val LocalAvatarStyle = staticCompositionLocalOf { AvatarStyle.IRC_SPRITE }
val LocalTimestampConfig = staticCompositionLocalOf { TimestampConfig() }
val LocalChatShadowsEnabled = staticCompositionLocalOf { true }

/**
 * Two variable-font resources, each listed at four weights, give eight entries, so weights 400 to
 * 700 in upright and italic each find an exact match.
 */
private val jetBrainsMono = FontFamily(
    listOf(400, 500, 600, 700).flatMap { w ->
        listOf(
            Font(R.font.jetbrains_mono_wght, FontWeight(w)),
            Font(R.font.jetbrains_mono_italic_wght, FontWeight(w), FontStyle.Italic),
        )
    },
)

/**
 * Null means "keep Material's default family". CUSTOM also yields null when the file is missing,
 * is not a regular file, or fails to load as a font, so a bad file falls back to the default
 * instead of crashing.
 */
private fun fontFamilyFor(choice: FontChoice, customFontFile: File?): FontFamily? = when (choice) {
    FontChoice.SYSTEM -> null
    FontChoice.SANS -> FontFamily.SansSerif
    FontChoice.SERIF -> FontFamily.Serif
    FontChoice.MONOSPACE -> FontFamily.Monospace
    FontChoice.JETBRAINS_MONO -> jetBrainsMono
    FontChoice.CUSTOM -> customFontFile?.takeIf { it.isFile }?.let { runCatching { FontFamily(Font(it)) }.getOrNull() }
}

/**
 * Replaces only the font family in all fifteen Material text styles and keeps their sizes and
 * weights; a null family returns the receiver unchanged.
 */
private fun Typography.withFamily(f: FontFamily?): Typography = if (f == null) this else Typography(
    displayLarge = displayLarge.copy(fontFamily = f), displayMedium = displayMedium.copy(fontFamily = f),
    displaySmall = displaySmall.copy(fontFamily = f), headlineLarge = headlineLarge.copy(fontFamily = f),
    headlineMedium = headlineMedium.copy(fontFamily = f), headlineSmall = headlineSmall.copy(fontFamily = f),
    titleLarge = titleLarge.copy(fontFamily = f), titleMedium = titleMedium.copy(fontFamily = f),
    titleSmall = titleSmall.copy(fontFamily = f), bodyLarge = bodyLarge.copy(fontFamily = f),
    bodyMedium = bodyMedium.copy(fontFamily = f), bodySmall = bodySmall.copy(fontFamily = f),
    labelLarge = labelLarge.copy(fontFamily = f), labelMedium = labelMedium.copy(fontFamily = f),
    labelSmall = labelSmall.copy(fontFamily = f),
)

/** Scales every sp size below by [percent] of the current font scale. */
@Composable
private fun FontScaled(percent: Int, content: @Composable () -> Unit) {
    // Keeps the pixel density and multiplies only fontScale, so sp sizes change and dp sizes
    // don't. For example, fontScale 1.0 at 120 percent gives 1.2, and nesting
    // ConversationTypography at 110 inside MotdTheme's 120 gives 1.32.
    val d = LocalDensity.current
    CompositionLocalProvider(LocalDensity provides Density(d.density, d.fontScale * percent / 100f), content = content)
}

/** Text size of the conversation area, as a percentage of the app's text size. */
@Composable
fun ConversationTypography(fontScalePercent: Int, content: @Composable () -> Unit) =
    FontScaled(fontScalePercent, content)

/** Matches the system bars of a bottom sheet's window to the sheet's colours. */
@Composable
fun SheetSystemBars() {
    // Outside a dialog window the parent is not a DialogWindowProvider, so nothing is changed.
    val window = (LocalView.current.parent as? DialogWindowProvider)?.window ?: return
    // A surface at or above half luminance gets dark bar icons; a darker surface gets light ones.
    val light = MaterialTheme.colorScheme.surface.luminance() >= 0.5f
    // SideEffect runs after every successful composition, so the bars follow a scheme change
    // without needing an explicit key.
    SideEffect {
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = light
            isAppearanceLightNavigationBars = light
        }
    }
}

/**
 * The app theme. [followSystem] swaps the preset for its light or dark twin to match the system;
 * [dynamicColor] uses the wallpaper colours (Android 12+) for the plain LIGHT and DARK presets.
 * [fontScale] is the font family choice, [uiScale] the text size in percent.
 */
@Composable
fun MotdTheme(
    mode: ColorThemePreset = ColorThemePreset.DARK,
    trueBlack: Boolean = false,
    dynamicColor: Boolean = true,
    followSystem: Boolean = true,
    useThemeTextColors: Boolean = false,
    density: LayoutDensity = LayoutDensity.COMFORTABLE,
    messageSpacing: MessageSpacing = MessageSpacing.DEFAULT,
    bubbleCorners: BubbleCornerStyle = BubbleCornerStyle.ROUNDED,
    colorNicks: Boolean = true,
    colorPalette: NickColorPalette = NickColorPalette.THEME,
    nickColorOverrides: Map<String, Int> = emptyMap(),
    avatarStyle: AvatarStyle = AvatarStyle.IRC_SPRITE,
    uiScale: Int = 100,
    fontScale: FontChoice = FontChoice.SYSTEM,
    customFontFile: File? = null,
    timestamps: TimestampConfig = TimestampConfig(),
    content: @Composable () -> Unit,
) {
    val systemDark = isSystemInDarkTheme()
    // Swapping happens before darkness is computed, so the colours, the nick colours and the dark
    // flag all use the twin.
    val preset = if (followSystem) followSystemPreset(mode, systemDark) else mode
    val dark = isDarkPreset(preset)
    val context = LocalContext.current
    // The SDK level is not a key because it cannot change while the app runs.
    val colors = remember(preset, trueBlack, useThemeTextColors, dynamicColor, context) {
        // Wallpaper colours replace only the plain LIGHT and DARK presets on Android 12 (S) and
        // later; every other preset keeps its own scheme.
        val dynamic = dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            (preset == ColorThemePreset.LIGHT || preset == ColorThemePreset.DARK)
        when {
            // Preset schemes handle trueBlack themselves. Dynamic light schemes ignore it, and
            // dynamic dark ones blacken only the background and surface, leaving the surface
            // containers tinted.
            !dynamic -> presetColorScheme(preset, trueBlack, useThemeTextColors)
            !dark -> dynamicLightColorScheme(context)
            trueBlack -> dynamicDarkColorScheme(context).copy(background = Color.Black, surface = Color.Black)
            else -> dynamicDarkColorScheme(context)
        }
    }
    // Keyed on the File itself, so new contents written to the same path are not picked up until
    // the choice or the file object changes.
    val typography = remember(fontScale, customFontFile) { Typography().withFamily(fontFamilyFor(fontScale, customFontFile)) }
    val spacing = remember(density, messageSpacing, bubbleCorners) { spacingFor(density, messageSpacing, bubbleCorners) }
    val nickColors = remember(preset, dark, colorPalette, colorNicks, nickColorOverrides) {
        NickColorScheme.of(preset, dark, colorPalette, colorNicks, nickColorOverrides)
    }
    // Locals are provided inside MaterialTheme so that content sees both. LocalChatShadowsEnabled
    // is not provided here and keeps its default.
    MaterialTheme(colorScheme = colors, typography = typography, shapes = MotdMaterialShapes) {
        CompositionLocalProvider(
            LocalSpacing provides spacing,
            LocalNickColors provides nickColors,
            LocalAvatarStyle provides avatarStyle,
            LocalTimestampConfig provides timestamps,
        ) {
            // Innermost, so the UI scale reaches all content; the conversation area can scale
            // further on top of it.
            FontScaled(uiScale, content)
        }
    }
}
