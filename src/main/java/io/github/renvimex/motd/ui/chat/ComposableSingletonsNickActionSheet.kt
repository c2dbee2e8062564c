/*
 * Keeps three fixed composable lambdas that draw resource-backed labels: one without a receiver,
 * two in RowScope slots.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R

@Suppress("ktlint", "detekt")
object ComposableSingletonsNickActionSheet {
    /**
     * Has no RowScope receiver, unlike the other two, so it fits a plain composable slot rather
     * than a row-content slot.
     */
    internal val lambda709206220: @Composable () -> Unit =
        {
            Text(stringResource(R.string.nick_sheet_kick_reason_hint))
        }

    internal val lambda1378841506: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.action_cancel))
        }

    internal val lambda1090022116: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.nick_sheet_kick))
        }
}
