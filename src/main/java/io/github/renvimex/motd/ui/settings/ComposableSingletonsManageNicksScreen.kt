/*
 * Keeps fixed composable lambdas in private vals and hands them out through internal getters, so
 * every call returns the same lambda instance. Two lambdas show text from string resources, one
 * shows a close icon, and three render ManageNicksContent with sample ManageNicksUiState values
 * and no-op callbacks.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R

/**
 * Shared composable lambdas used by the nick management screen and its previews.
 */
internal object ComposableSingletonsManageNicksScreen {
    /**
     * Each getter returns its stored val, so callers share one instance per lambda; only the first
     * has a RowScope receiver.
     */
    internal fun getLambdaNeg1951299011(): @Composable RowScope.() -> Unit = lambdaNeg1951299011
    internal fun getLambda215780161(): @Composable () -> Unit = lambda215780161
    internal fun getLambdaNeg794873323(): @Composable () -> Unit = lambdaNeg794873323
    internal fun getLambda1842860586(): @Composable () -> Unit = lambda1842860586
    internal fun getLambda561443981(): @Composable () -> Unit = lambda561443981
    internal fun getLambdaNeg551755221(): @Composable () -> Unit = lambdaNeg551755221

    /**
     * The RowScope receiver lets this be passed wherever a row-scoped content slot is expected.
     */
    private val lambdaNeg1951299011: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.manage_add))
    }

    /**
     * With no receiver, this fits any plain composable slot.
     */
    private val lambda215780161: @Composable () -> Unit = {
        Text(stringResource(R.string.manage_add_nick_hint))
    }

    /**
     * Friends list with two entries, with every other state field left at its default.
     */
    private val lambdaNeg794873323: @Composable () -> Unit = {
        ManageNicksContent(
            state = ManageNicksUiState(
                kind = NickListKind.FRIENDS,
                entries = listOf("alice", "bob"),
            ),
            onBack = {},
            onAddDraftChange = {},
            onAdd = {},
            onRemove = { _, _ -> },
        )
    }

    /**
     * Colors list where each entry has a hue in colorHues, for example alice at 210 and carol at
     * 90.
     */
    private val lambda1842860586: @Composable () -> Unit = {
        ManageNicksContent(
            state = ManageNicksUiState(
                kind = NickListKind.COLORS,
                entries = listOf("alice", "carol"),
                colorHues = mapOf("alice" to 210, "carol" to 90),
            ),
            onBack = {},
            onAddDraftChange = {},
            onAdd = {},
            onRemove = { _, _ -> },
        )
    }

    /**
     * Fools list with only kind set, so entries keep the state's default value.
     */
    private val lambda561443981: @Composable () -> Unit = {
        ManageNicksContent(
            state = ManageNicksUiState(kind = NickListKind.FOOLS),
            onBack = {},
            onAddDraftChange = {},
            onAdd = {},
            onRemove = { _, _ -> },
        )
    }

    /**
     * The remove string is the icon's content description, since the icon has no visible text.
     */
    private val lambdaNeg551755221: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, stringResource(R.string.manage_remove))
    }
}
