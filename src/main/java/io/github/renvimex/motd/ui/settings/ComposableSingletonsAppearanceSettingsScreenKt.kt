/*
 * Holds fixed composable lambdas as fields of one object, so each caller gets the same instance
 * instead of a new lambda on every composition. Most fields show a single Text read through
 * stringResource, so the string is looked up each time it is composed. One field shows a search
 * icon. The last three render AppearanceSettingsContent with fixed Settings and AppearanceConfig
 * values, a null in one argument position and empty lambdas for every other callback. No field
 * reads or keeps any state.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.prefs.AppearanceConfig
import io.github.renvimex.motd.data.prefs.ColorThemePreset
import io.github.renvimex.motd.data.prefs.Settings

/**
 * Callers must use these exact backtick names, so renaming a field breaks every reference to it.
 */
object `ComposableSingletons$AppearanceSettingsScreenKt` {
    internal val `lambda$_2058806963`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.settings_time_format),
        )
    }

    /**
     * Takes no receiver, so it fits a plain content slot such as a text field's label or
     * placeholder.
     */
    internal val `lambda$2108363756`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.settings_time_format_custom_hint),
        )
    }

    internal val `lambda$_159098150`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.settings_time_format_custom_help),
        )
    }

    /**
     * Has a RowScope receiver, so it can only go into row-shaped content such as a button's, with
     * the text as the only child.
     */
    internal val `lambda$_404113762`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_font_size_reset),
        )
    }

    internal val `lambda$_1816722849`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.settings_theme_search),
        )
    }

    /**
     * contentDescription is null, so accessibility services treat the icon as decorative.
     */
    internal val `lambda$1773384126`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Search,
            contentDescription = null,
        )
    }

    /**
     * Has a LazyItemScope receiver, so it is emitted as one item inside a lazy list, with 24 dp of
     * padding on every side of the text.
     */
    internal val `lambda$_1070655295`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_theme_no_results),
            modifier = Modifier.padding(24.0.dp),
        )
    }

    /**
     * Like the font-size reset label, it needs a RowScope receiver.
     */
    internal val `lambda$_969211174`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_font_custom_change),
        )
    }

    // Preview content with the dark preset and all callbacks as no-ops
    internal val `lambda$1350946930`: @Composable () -> Unit = {
        AppearanceSettingsContent(
            Settings(
                bufferListLogo = true,
            ),
            AppearanceConfig(
                ColorThemePreset.DARK,
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            null,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Differs from the dark-preset preview only in the config, which keeps default fields apart
     * from bufferListLogoSizePct set to 80.
     */
    internal val `lambda$_980553283`: @Composable () -> Unit = {
        AppearanceSettingsContent(
            Settings(
                bufferListLogo = true,
            ),
            AppearanceConfig(
                bufferListLogoSizePct = 80,
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            null,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Matches the 80 variant except that bufferListLogoSizePct is 140, a value above 100.
     */
    internal val `lambda$_1012778261`: @Composable () -> Unit = {
        AppearanceSettingsContent(
            Settings(
                bufferListLogo = true,
            ),
            AppearanceConfig(
                bufferListLogoSizePct = 140,
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            null,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
