/*
 * Holds fixed composable lambdas for the delivery settings screen: most render a single Text from
 * a string resource, and one renders DeliverySettingsContent with fixed inputs.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R
import io.github.renvimex.motd.service.DeliveryMode

/**
 * Static composable lambdas shared by the delivery settings screen.
 */
object `ComposableSingletons$DeliverySettingsScreenKt` {
    /**
     * The string is looked up with stringResource during composition, so the label follows the
     * current locale and configuration.
     */
    internal val `lambda$_224876469`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.settings_battery),
        )
    }

    internal val `lambda$243995047`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.settings_delivery_push_choose),
        )
    }

    /**
     * Empty content lambda, so invoking it emits nothing.
     */
    internal val `lambda$731634987`: @Composable () -> Unit = {
    }

    /**
     * The RowScope receiver lets this label fill row-scoped content slots; the Text itself does
     * not use the scope.
     */
    internal val `lambda$_8020702`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.settings_delivery_push_install_distributor),
        )
    }

    internal val `lambda$461594643`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.settings_delivery_push_retry),
        )
    }

    internal val `lambda$_1063725186`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.settings_delivery_push_fix_notifications),
        )
    }

    /**
     * Shows PERSISTENT_SOCKET with a default PushAvailability; both callbacks do nothing, so
     * activating push or picking a mode has no effect.
     */
    internal val `lambda$577424722`: @Composable () -> Unit = {
        DeliverySettingsContent(
            mode = DeliveryMode.PERSISTENT_SOCKET,
            pushAvailability = PushAvailability(),
            onActivatePush = {
            },
            onSelectMode = {
            },
        )
    }
}
