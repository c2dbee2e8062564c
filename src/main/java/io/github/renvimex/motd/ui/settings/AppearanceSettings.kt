/*
 * Builds the appearance settings screen. AppearanceSettingsScreen reads the view model's state and
 * sends each choice down one of two update paths. One is updateSettings, given a copy of Settings
 * with one field changed; the other is updateAppearance, given a setter on the appearance prefs.
 * It also collects font import events for a snackbar. AppearanceSettingsContent is stateless and
 * adds one lazy-list item per section, keyed by SettingsTarget, so a target from the route can
 * scroll straight to its section. Enum choices are labelled from the name lists below by ordinal,
 * which ties each list's order and size to its enum's entries.
 */
package io.github.renvimex.motd.ui.settings

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.prefs.AppearanceConfig
import io.github.renvimex.motd.data.prefs.AvatarStyle
import io.github.renvimex.motd.data.prefs.BubbleCornerStyle
import io.github.renvimex.motd.data.prefs.ChatWallpaperPreset
import io.github.renvimex.motd.data.prefs.ColorThemePreset
import io.github.renvimex.motd.data.prefs.FolderDisplayMode
import io.github.renvimex.motd.data.prefs.FontChoice
import io.github.renvimex.motd.data.prefs.LauncherIcon
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.MessageSpacing
import io.github.renvimex.motd.data.prefs.NickColorPalette
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.TimeFormat
import io.github.renvimex.motd.data.prefs.WallpaperSelection
import io.github.renvimex.motd.ui.nav.SettingsTarget
import io.github.renvimex.motd.ui.theme.isDarkPreset
import java.io.File
import kotlin.math.roundToInt
import io.github.renvimex.motd.ui.settings.`ComposableSingletons$AppearanceSettingsScreenKt` as Slots

/**
 * Indexed by ColorThemePreset ordinal, so this order must follow the enum's. The theme filter in
 * ThemeSection matches against these same strings.
 */
private val themeNames = listOf(
    R.string.settings_theme_light, R.string.settings_theme_dark,
    R.string.settings_theme_ayu_dark, R.string.settings_theme_ayu_light, R.string.settings_theme_ayu_mirage,
    R.string.settings_theme_catppuccin_latte, R.string.settings_theme_catppuccin_mocha,
    R.string.settings_theme_dracula,
    R.string.settings_theme_everforest_dark, R.string.settings_theme_everforest_light,
    R.string.settings_theme_gruvbox_dark, R.string.settings_theme_gruvbox_light,
    R.string.settings_theme_kanagawa_dragon, R.string.settings_theme_kanagawa_lotus, R.string.settings_theme_kanagawa_wave,
    R.string.settings_theme_modus_operandi, R.string.settings_theme_modus_operandi_deuteranopia,
    R.string.settings_theme_modus_operandi_tinted, R.string.settings_theme_modus_operandi_tritanopia,
    R.string.settings_theme_modus_vivendi, R.string.settings_theme_modus_vivendi_deuteranopia,
    R.string.settings_theme_modus_vivendi_tinted, R.string.settings_theme_modus_vivendi_tritanopia,
    R.string.settings_theme_monokai,
    R.string.settings_theme_nord, R.string.settings_theme_nord_light,
    R.string.settings_theme_one_dark,
    R.string.settings_theme_rose_pine, R.string.settings_theme_rose_pine_dawn, R.string.settings_theme_rose_pine_moon,
    R.string.settings_theme_solarized_dark, R.string.settings_theme_solarized_light,
    R.string.settings_theme_tokyo_night,
    R.string.settings_theme_zenburn,
)
/**
 * Indexed by FontChoice ordinal. The lookup uses the ordinal even when CUSTOM is filtered out, so
 * indices stay right.
 */
private val fontNames = listOf(
    R.string.settings_font_system, R.string.settings_font_sans, R.string.settings_font_serif,
    R.string.settings_font_mono, R.string.settings_font_jetbrains_mono, R.string.settings_font_custom,
)
/**
 * Indexed by TimeFormat ordinal.
 */
private val timeFormatNames = listOf(
    R.string.settings_time_format_auto, R.string.settings_time_format_h12, R.string.settings_time_format_h24, R.string.settings_time_format_custom,
)
/**
 * Title and description pairs indexed by LayoutDensity ordinal.
 */
private val densityNames = listOf(
    R.string.settings_density_comfortable to R.string.settings_density_comfortable_desc,
    R.string.settings_density_compact to R.string.settings_density_compact_desc,
    R.string.settings_density_two_line to R.string.settings_density_two_line_desc,
)
/**
 * Title and description pairs indexed by FolderDisplayMode ordinal.
 */
private val folderLayoutNames = listOf(
    R.string.settings_folder_layout_inline to R.string.settings_folder_layout_inline_desc,
    R.string.settings_folder_layout_tabs to R.string.settings_folder_layout_tabs_desc,
)
/**
 * Indexed by MessageSpacing ordinal.
 */
private val spacingNames = listOf(
    R.string.settings_message_spacing_compact, R.string.settings_message_spacing_default, R.string.settings_message_spacing_relaxed,
)
/**
 * Indexed by BubbleCornerStyle ordinal.
 */
private val cornerNames = listOf(R.string.settings_bubble_corner_square, R.string.settings_bubble_corner_subtle, R.string.settings_bubble_corner_rounded)
/**
 * Indexed by AvatarStyle ordinal.
 */
private val avatarNames = listOf(
    R.string.settings_avatar_monogram, R.string.settings_avatar_initials, R.string.settings_avatar_irc_sprite,
    R.string.settings_avatar_irc_sprite_v2, R.string.settings_avatar_none,
)
/**
 * Indexed by NickColorPalette ordinal.
 */
private val paletteNames = listOf(R.string.settings_palette_theme, R.string.settings_palette_classic, R.string.settings_palette_vivid)
/**
 * Indexed by ChatWallpaperPreset ordinal.
 */
private val wallpaperNames = listOf(
    R.string.settings_wallpaper_none, R.string.settings_wallpaper_chatter, R.string.settings_wallpaper_channels, R.string.settings_wallpaper_pixels,
    R.string.settings_wallpaper_relay, R.string.settings_wallpaper_signals, R.string.settings_wallpaper_terminal,
)
/**
 * Indexed by LauncherIcon ordinal.
 */
private val launcherNames = listOf(
    R.string.settings_app_icon_default, R.string.settings_app_icon_light, R.string.settings_app_icon_catppuccin, R.string.settings_app_icon_gruvbox,
    R.string.settings_app_icon_mono, R.string.settings_app_icon_nord, R.string.settings_app_icon_terminal,
)

/** The order of the screen's sections, which the route's target scrolls to. */
private val appearanceSections = listOf(
    SettingsTarget.THEME, SettingsTarget.FONT, SettingsTarget.TIME_FORMAT, SettingsTarget.LAYOUT,
    SettingsTarget.NICK_COLORS, SettingsTarget.WALLPAPER, SettingsTarget.LAUNCHER_ICON,
)

/**
 * Connects the view model to the stateless content, with the positional callbacks matching
 * AppearanceSettingsContent's parameter order.
 */
@Composable
fun AppearanceSettingsScreen(
    target: SettingsTarget?,
    onBack: () -> Unit,
    viewModel: AppearanceSettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered here and passed down, so the import collector and the scaffold share one
    // snackbar.
    val snackbar = remember { SnackbarHostState() }
    // Resolved in composition, since stringResource can't be called from the collector that runs
    // later.
    val failed = stringResource(R.string.settings_font_custom_invalid)
    // Keyed on the view model, so collection starts once and restarts only if the view model
    // changes.
    LaunchedEffect(viewModel) { viewModel.fontImportEvents.collect(AppearanceSettingsScreenFontImportCollector(snackbar, failed)) }
    val settings = viewModel::updateSettings
    val prefs = viewModel::updateAppearance
    // A blank custom time pattern is stored as null rather than as an empty string.
    AppearanceSettingsContent(
        state.settings, state.appearance, onBack,
        { prefs { setTheme(it) } }, { prefs { setFollowSystem(it) } }, { prefs { setTrueBlack(it) } },
        { v -> settings { it.copy(dynamicColor = v) } },
        { prefs { setFontChoice(it) } }, { prefs { setUiFontScale(it) } }, { prefs { setConversationFontScale(it) } },
        viewModel.customFont,
        viewModel::importFont,
        { v -> settings { it.copy(layoutDensity = v) } }, { v -> settings { it.copy(folderDisplayMode = v) } },
        { v -> settings { it.copy(avatarStyle = v) } }, { v -> settings { it.copy(nickColorsEnabled = v) } },
        { v -> settings { it.copy(nickColorPalette = v) } },
        { prefs { setTimeFormat(it) } }, { prefs { setCustomTimeFormatPattern(it.ifBlank { null }) } }, { prefs { setShowTimestamps(it) } },
        { prefs { setMessageSpacing(it) } }, { prefs { setBubbleCornerStyle(it) } }, { prefs { setWallpaper(it) } },
        { prefs { setLauncherIcon(it) } },
        target = target,
        snackbar = snackbar,
    )
}

/**
 * Stateless: values come in as parameters, and each change leaves through its callback. target and
 * snackbar are optional.
 */
@Composable
fun AppearanceSettingsContent(
    settings: Settings,
    appearance: AppearanceConfig,
    onBack: () -> Unit,
    onThemeChange: (ColorThemePreset) -> Unit,
    onFollowSystemChange: (Boolean) -> Unit,
    onTrueBlackChange: (Boolean) -> Unit,
    onDynamicColorChange: (Boolean) -> Unit,
    onFontChoiceChange: (FontChoice) -> Unit,
    onUiFontScaleChange: (Int) -> Unit,
    onConversationFontScaleChange: (Int) -> Unit,
    customFont: File?,
    onImportFont: (Uri) -> Unit,
    onDensityChange: (LayoutDensity) -> Unit,
    onFolderLayoutChange: (FolderDisplayMode) -> Unit,
    onAvatarStyleChange: (AvatarStyle) -> Unit,
    onNickColorsChange: (Boolean) -> Unit,
    onNickPaletteChange: (NickColorPalette) -> Unit,
    onTimeFormatChange: (TimeFormat) -> Unit,
    onCustomTimePatternChange: (String) -> Unit,
    onShowTimestampsChange: (Boolean) -> Unit,
    onSpacingChange: (MessageSpacing) -> Unit,
    onBubbleCornersChange: (BubbleCornerStyle) -> Unit,
    onWallpaperChange: (WallpaperSelection) -> Unit,
    onLauncherIconChange: (LauncherIcon) -> Unit,
    target: SettingsTarget? = null,
    snackbar: SnackbarHostState = remember { SnackbarHostState() },
) {
    val list = rememberLazyListState()
    // Runs whenever target changes. indexOf gives the item position because the items below are
    // added in appearanceSections' order: LAYOUT is index 3. A target not in the list gives -1 and
    // is ignored.
    LaunchedEffect(target) { target?.let { appearanceSections.indexOf(it).takeIf { i -> i >= 0 }?.let { i -> list.scrollToItem(i) } } }
    SettingsScaffold(stringResource(R.string.settings_appearance), onBack, snackbar, scrolls = false) {
        LazyColumn(state = list) {
            // Each item is keyed by its SettingsTarget.
            item(SettingsTarget.THEME) {
                ThemeSection(this, settings, appearance, onThemeChange, onFollowSystemChange, onTrueBlackChange, onDynamicColorChange)
            }
            item(SettingsTarget.FONT) {
                FontSection(appearance, customFont, onFontChoiceChange, onUiFontScaleChange, onConversationFontScaleChange, onImportFont)
            }
            item(SettingsTarget.TIME_FORMAT) {
                Column {
                    SettingsSection(stringResource(R.string.settings_time_format))
                    SettingsChoices(TimeFormat.entries, appearance.timeFormat, { stringResource(timeFormatNames[it.ordinal]) }, onSelect = onTimeFormatChange)
                    // The pattern field shows only for CUSTOM.
                    if (appearance.timeFormat == TimeFormat.CUSTOM) {
                        // The field's text is seeded once from the stored pattern and saved across
                        // recreation; later changes to the stored pattern don't reset it.
                        var pattern by rememberSaveable { mutableStateOf(appearance.customTimeFormatPattern.orEmpty()) }
                        OutlinedTextField(
                            pattern,
                            { pattern = it; onCustomTimePatternChange(it) },
                            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            label = Slots.`lambda$_2058806963`,
                            placeholder = Slots.`lambda$2108363756`,
                            supportingText = Slots.`lambda$_159098150`,
                            singleLine = true,
                        )
                    }
                    SettingsSwitchRow(
                        stringResource(R.string.settings_show_timestamps), stringResource(R.string.settings_show_timestamps_desc),
                        appearance.showTimestamps, onCheckedChange = onShowTimestampsChange,
                    )
                }
            }
            item(SettingsTarget.LAYOUT) {
                Column {
                    SettingsSection(stringResource(R.string.settings_layout_section))
                    SettingsSection(stringResource(R.string.settings_density))
                    // Density options show a title and a description each.
                    SettingsChoices(
                        LayoutDensity.entries, settings.layoutDensity, { stringResource(densityNames[it.ordinal].first) },
                        { stringResource(densityNames[it.ordinal].second) }, onSelect = onDensityChange,
                    )
                    SettingsSection(stringResource(R.string.settings_folder_layout))
                    SettingsChoices(
                        FolderDisplayMode.entries, settings.folderDisplayMode, { stringResource(folderLayoutNames[it.ordinal].first) },
                        { stringResource(folderLayoutNames[it.ordinal].second) }, onSelect = onFolderLayoutChange,
                    )
                    SettingsSection(stringResource(R.string.settings_message_spacing))
                    SettingsChoices(MessageSpacing.entries, appearance.messageSpacing, { stringResource(spacingNames[it.ordinal]) }, onSelect = onSpacingChange)
                    SettingsSection(stringResource(R.string.settings_bubble_corners))
                    SettingsChoices(BubbleCornerStyle.entries, appearance.bubbleCornerStyle, { stringResource(cornerNames[it.ordinal]) }, onSelect = onBubbleCornersChange)
                }
            }
            item(SettingsTarget.NICK_COLORS) {
                Column {
                    SettingsSection(stringResource(R.string.settings_nick_colors))
                    SettingsSwitchRow(
                        stringResource(R.string.settings_nick_colors), stringResource(R.string.settings_nick_colors_desc),
                        settings.nickColorsEnabled, onCheckedChange = onNickColorsChange,
                    )
                    SettingsSection(stringResource(R.string.settings_nick_palette))
                    // Palette choices are disabled while nick colors are off, but the chosen
                    // palette is kept.
                    SettingsChoices(
                        NickColorPalette.entries, settings.nickColorPalette, { stringResource(paletteNames[it.ordinal]) },
                        enabled = settings.nickColorsEnabled, onSelect = onNickPaletteChange,
                    )
                    SettingsSection(stringResource(R.string.settings_avatar_style))
                    SettingsChoices(AvatarStyle.entries, settings.avatarStyle, { stringResource(avatarNames[it.ordinal]) }, onSelect = onAvatarStyleChange)
                }
            }
            item(SettingsTarget.WALLPAPER) {
                Column {
                    SettingsSection(stringResource(R.string.settings_wallpaper))
                    val wallpaper = appearance.wallpaper
                    SettingsChoices(
                        ChatWallpaperPreset.entries, wallpaper.preset, { stringResource(wallpaperNames[it.ordinal]) },
                    ) { onWallpaperChange(wallpaper.copy(preset = it)) }
                    // Intensity runs over 0..100 in steps of ten, and the changed selection goes
                    // through normalized() before it is handed on.
                    PercentSlider(R.string.settings_wallpaper_intensity, wallpaper.intensity, 0..100) { onWallpaperChange(wallpaper.copy(intensity = it).normalized()) }
                }
            }
            item(SettingsTarget.LAUNCHER_ICON) {
                Column {
                    SettingsSection(stringResource(R.string.settings_app_icon_section))
                    SettingsChoices(LauncherIcon.entries, appearance.launcherIcon, { stringResource(launcherNames[it.ordinal]) }, onSelect = onLauncherIconChange)
                }
            }
        }
    }
}

/**
 * The theme picker has three switches, then a filter field over the theme names, then the matching
 * presets split into a dark group and a light group. item is the enclosing LazyItemScope, used for
 * the no-match content.
 */
@Composable
private fun ThemeSection(
    item: LazyItemScope,
    settings: Settings,
    appearance: AppearanceConfig,
    onThemeChange: (ColorThemePreset) -> Unit,
    onFollowSystemChange: (Boolean) -> Unit,
    onTrueBlackChange: (Boolean) -> Unit,
    onDynamicColorChange: (Boolean) -> Unit,
) = Column {
    // Filter labels come from resources.getString, which works in an ordinary lambda, unlike
    // stringResource.
    val resources = LocalContext.current.resources
    // The filter text starts empty and survives recreation.
    var query by rememberSaveable { mutableStateOf("") }
    SettingsSection(stringResource(R.string.settings_theme_section))
    SettingsSwitchRow(stringResource(R.string.settings_follow_system), stringResource(R.string.settings_follow_system_desc), appearance.followSystem, onCheckedChange = onFollowSystemChange)
    SettingsSwitchRow(stringResource(R.string.settings_true_black), stringResource(R.string.settings_true_black_desc), appearance.trueBlack, onCheckedChange = onTrueBlackChange)
    SettingsSwitchRow(stringResource(R.string.settings_dynamic_color), stringResource(R.string.settings_dynamic_color_desc), settings.dynamicColor, onCheckedChange = onDynamicColorChange)
    OutlinedTextField(
        query,
        { query = it },
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        label = Slots.`lambda$_1816722849`,
        leadingIcon = Slots.`lambda$1773384126`,
        singleLine = true,
    )
    // A blank filter shows every preset; otherwise searchSettings picks presets by their localized
    // names.
    val found = if (query.isBlank()) ColorThemePreset.entries else searchSettings(ColorThemePreset.entries, query) { resources.getString(themeNames[it.ordinal]) }
    if (found.isEmpty()) Slots.`lambda$_1070655295`(item)
    // Presets are grouped by isDarkPreset, and the descending sort puts true before false, so the
    // dark group is drawn first. A group with no matching presets is not drawn.
    found.groupBy { isDarkPreset(it) }.toSortedMap(compareByDescending { it }).forEach { (dark, presets) ->
        SettingsSection(stringResource(if (dark) R.string.settings_theme_dark_group else R.string.settings_theme_light_group))
        // Each group marks the selected theme by comparing with appearance.theme, so the highlight
        // shows in whichever group holds it.
        SettingsChoices(presets, appearance.theme, { stringResource(themeNames[it.ordinal]) }, onSelect = onThemeChange)
    }
}

/**
 * The font picker offers CUSTOM only once a font file exists. The next row shows the imported
 * font's name and opens the document picker, followed by two size sliders and a button that resets
 * both to 100.
 */
@Composable
private fun FontSection(
    appearance: AppearanceConfig,
    customFont: File?,
    onFontChoiceChange: (FontChoice) -> Unit,
    onUiFontScaleChange: (Int) -> Unit,
    onConversationFontScaleChange: (Int) -> Unit,
    onImportFont: (Uri) -> Unit,
) = Column {
    // The picker launcher is registered during composition. A cancelled pick gives null and is
    // ignored.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let(onImportFont) }
    SettingsSection(stringResource(R.string.settings_app_font))
    SettingsChoices(
        FontChoice.entries.filter { it != FontChoice.CUSTOM || customFont != null }, appearance.fontChoice,
        { stringResource(fontNames[it.ordinal]) }, onSelect = onFontChoiceChange,
    )
    ListItem(
        headlineContent = { Text(stringResource(R.string.settings_font_custom)) },
        supportingContent = { Text(appearance.customFontName?.takeIf { customFont != null } ?: stringResource(R.string.settings_font_custom_none)) },
        trailingContent = { OutlinedButton(onClick = { pick.launch(arrayOf("font/*", "application/octet-stream")) }, content = Slots.`lambda$_969211174`) },
    )
    // Both sizes run from 80 to 150 percent.
    PercentSlider(R.string.settings_ui_font_size, appearance.uiFontScalePercent, 80..150, onUiFontScaleChange)
    PercentSlider(R.string.settings_conversation_font_size, appearance.conversationFontScalePercent, 80..150, onConversationFontScaleChange)
    TextButton(
        onClick = { onUiFontScaleChange(100); onConversationFontScaleChange(100) },
        modifier = Modifier.padding(horizontal = 8.dp),
        content = Slots.`lambda$_404113762`,
    )
}

/** A labelled slider over [range] in steps of ten, stored when the drag ends. */
@Composable
internal fun PercentSlider(title: Int, value: Int, range: IntRange, onChange: (Int) -> Unit) {
    // The local thumb position resets whenever the stored value changes. Only this position moves
    // during a drag, so the store sees one write when the drag ends.
    var current by remember(value) { mutableFloatStateOf(value.toFloat()) }
    // steps counts the stops between the two ends. 80..150 gives 70 / 10 - 1 = 6, so the thumb
    // snaps to 80, 90, up to 150; 0..100 gives 9. The label and the saved value both round the
    // float, so 89.99 shows and saves as 90.
    ListItem(
        headlineContent = { Text(stringResource(title)) },
        supportingContent = {
            Slider(
                current,
                { current = it },
                valueRange = range.first.toFloat()..range.last.toFloat(),
                steps = (range.last - range.first) / 10 - 1,
                onValueChangeFinished = { onChange(current.roundToInt()) },
            )
        },
        trailingContent = { Text(stringResource(R.string.settings_font_size_percent, current.roundToInt())) },
    )
}
