/*
 * Holds fixed composable lambdas, each drawing one text label in a RowScope slot, as Material
 * buttons take. Being vals of an object, each is built once and the same instance is returned on
 * every read.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R

@Suppress("ktlint", "detekt")
object ComposableSingletonsMessageList {
    /**
     * Hard-coded English text does not follow the device locale, unlike the entries that read
     * R.string resources through stringResource.
     */
    internal val lambda1731971712: @Composable RowScope.() -> Unit =
        {
            Text("Dismiss")
        }

    internal val lambdaNeg1455049537: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.chat_history_load_older))
        }

    internal val lambdaNeg1385839154: @Composable RowScope.() -> Unit =
        {
            Text("Reject")
        }

    internal val lambda285370188: @Composable RowScope.() -> Unit =
        {
            Text("Remove record")
        }

    internal val lambda1167688527: @Composable RowScope.() -> Unit =
        {
            Text(stringResource(R.string.chat_retry))
        }
}
