/*
 * Draws live previews for the appearance settings screen, each with a test tag on its root column.
 * AppearanceSampleTheme wraps any sample content in MotdTheme built from Settings plus an
 * AppearanceConfig, and gives that content its own avatar state. LauncherArtworkPreview loads the
 * icon of a launcher alias, AvatarStylePreview and NickPalettePreview render the same six sample
 * names, and TimestampExample formats one fixed instant. TimestampExample provides its own
 * TimestampConfig from the given AppearanceConfig, so the shared message formatter follows those
 * values rather than any config provided higher up.
 */
package io.github.renvimex.motd.ui.settings

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLocale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import io.github.renvimex.motd.R
import io.github.renvimex.motd.appearance.launcherAliasFqcn
import io.github.renvimex.motd.data.prefs.AppearanceConfig
import io.github.renvimex.motd.data.prefs.AvatarStyle
import io.github.renvimex.motd.data.prefs.LauncherIcon
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.TimeFormat
import io.github.renvimex.motd.ui.components.Avatar
import io.github.renvimex.motd.ui.components.LocalAutomaticRemoteMedia
import io.github.renvimex.motd.ui.components.LocalRemoteAvatars
import io.github.renvimex.motd.ui.components.RemoteAvatarState
import io.github.renvimex.motd.ui.components.rememberMessageTimeFormatter
import io.github.renvimex.motd.ui.theme.LocalTimestampConfig
import io.github.renvimex.motd.ui.theme.MotdTheme
import io.github.renvimex.motd.ui.theme.TimestampConfig
import java.io.File
import java.util.Calendar

/** Wraps [content] in the app theme built from the given settings, with remote media disabled. */
@Composable
fun AppearanceSampleTheme(
    settings: Settings,
    appearance: AppearanceConfig,
    font: File?,
    content: @Composable () -> Unit,
) {
    // Remembered so one RemoteAvatarState survives recomposition; it is provided below in place of
    // whatever LocalRemoteAvatars held outside this sample.
    val avatars = remember { RemoteAvatarState() }
    // nickColorOverrides is empty, so no per-nick override colours reach the sample; a null custom
    // time pattern falls back to the default TimestampConfig pattern.
    MotdTheme(
        mode = appearance.theme,
        trueBlack = appearance.trueBlack,
        dynamicColor = settings.dynamicColor,
        followSystem = appearance.followSystem,
        useThemeTextColors = appearance.useThemeTextColors,
        density = settings.layoutDensity,
        colorNicks = settings.nickColorsEnabled,
        colorPalette = settings.nickColorPalette,
        nickColorOverrides = emptyMap(),
        avatarStyle = settings.avatarStyle,
        uiScale = appearance.uiFontScalePercent,
        fontScale = appearance.fontChoice,
        customFontFile = font,
        timestamps = TimestampConfig(
            appearance.showTimestamps,
            appearance.timeFormat,
            appearance.customTimeFormatPattern ?: TimestampConfig().customPattern,
        ),
    ) {
        // Provided inside MotdTheme, so content reads the local avatar state and false for
        // automatic remote media instead of the outer values.
        CompositionLocalProvider(
            LocalRemoteAvatars provides avatars,
            LocalAutomaticRemoteMedia provides false,
        ) {
            content()
        }
    }
}

/** Loads the icon of the launcher alias, including disabled aliases, as a bitmap. */
@Composable
fun LauncherArtworkPreview(icon: LauncherIcon) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The icon is rasterized at the same 96 dp the Image uses; at density 2.0 this gives a 192 x
    // 192 px bitmap.
    val sizePx = with(density) { 96.dp.roundToPx() }
    // Rebuilt only when the context, pixel size or chosen icon changes, not on every
    // recomposition.
    val bitmap = remember(context, sizePx, icon) {
        val alias = ComponentName(context.packageName, launcherAliasFqcn(icon))
        // MATCH_DISABLED_COMPONENTS lets the lookup find an alias that is currently disabled;
        // without it getActivityInfo throws NameNotFoundException for such an alias.
        context.packageManager.getActivityInfo(
            alias,
            PackageManager.MATCH_DISABLED_COMPONENTS,
        ).loadIcon(context.packageManager)
            .toBitmap(sizePx, sizePx)
            .asImageBitmap()
    }
    Column(
        modifier = Modifier.testTag("settings_launcher_preview"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Image(
            bitmap = bitmap,
            contentDescription = stringResource(R.string.settings_app_icon_section),
            modifier = Modifier.size(96.dp),
        )
        Text(
            stringResource(R.string.settings_launcher_preview_mask),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Shared by the avatar and palette previews, so both show the same six names.
 */
private val paletteExampleNames = listOf("Alex", "Sam", "Morgan", "River", "Casey", "Robin")

/** Shows sample avatars for the chosen style, or a description when avatars are off. */
@Composable
fun AvatarStylePreview(style: AvatarStyle) {
    Column(
        modifier = Modifier.testTag("settings_avatar_preview_${style.name.lowercase()}"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // With NONE, only a description is shown instead of avatars; the scope note below appears
        // for every style.
        if (style == AvatarStyle.NONE) {
            Text(stringResource(R.string.settings_avatar_none_desc))
        } else {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                paletteExampleNames.forEach {
                    Avatar(it)
                }
            }
        }
        Text(
            stringResource(R.string.settings_avatar_preview_scope),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The enabled flag only decides whether the disabled note is added; the six names are rendered in
 * either case.
 */
@Composable
fun NickPalettePreview(enabled: Boolean) {
    Column(
        modifier = Modifier.testTag("settings_palette_preview"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            paletteExampleNames.forEach { Name(it) }
        }
        if (!enabled) {
            Text(
                stringResource(R.string.settings_palette_preview_disabled),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** Formats a fixed local timestamp with the message formatter under the chosen timestamp settings. */
@Composable
fun TimestampExample(
    appearance: AppearanceConfig,
    modifier: Modifier = Modifier,
) {
    val locale = LocalLocale.current.platformLocale
    // Keyed on locale so the instant is rebuilt when the locale changes; clear() zeroes every
    // field, including milliseconds, before the fixed fields are set. The hour is 15, so 24-hour
    // output shows 15 and 12-hour output shows 3 with its marker.
    val timestamp = remember(locale) {
        Calendar.getInstance(locale).run {
            clear()
            set(2024, Calendar.JANUARY, 2, 15, 4, 5)
            timeInMillis
        }
    }
    // Overrides LocalTimestampConfig for this subtree with the values under preview, using the
    // same null-pattern fallback as AppearanceSampleTheme.
    CompositionLocalProvider(
        LocalTimestampConfig provides TimestampConfig(
            appearance.showTimestamps,
            appearance.timeFormat,
            appearance.customTimeFormatPattern ?: TimestampConfig().customPattern,
        ),
    ) {
        // Called inside the provider, so the formatter picks up the overriding config rather than
        // the outer one.
        val formatted = rememberMessageTimeFormatter()(timestamp)
        Column(
            modifier = modifier.testTag("settings_time_preview"),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stringResource(R.string.settings_time_preview_context))
            Text(formatted, modifier = Modifier.testTag("settings_time_preview_value"))
            // The formatted value is still displayed when timestamps are off; this note explains
            // that it would be hidden.
            if (!appearance.showTimestamps) {
                Text(
                    stringResource(R.string.settings_time_preview_hidden),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The custom-format note appears whenever CUSTOM is selected, whatever pattern is set.
            if (appearance.timeFormat == TimeFormat.CUSTOM) {
                Text(
                    stringResource(R.string.settings_time_preview_custom_fallback),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
