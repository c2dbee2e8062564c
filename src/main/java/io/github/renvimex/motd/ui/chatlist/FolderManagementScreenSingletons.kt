/*
 * Holds fixed composable content for the folder management UI: icons with accessibility
 * descriptions and text labels, each resolved from string resources. Because the strings are
 * looked up with stringResource each time a slot composes, a language change shows up on the next
 * composition without rebuilding these values. The lambdas capture nothing, so one instance of
 * each can be passed into any screen's slot parameters.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.github.renvimex.motd.R

// Shared, state-free composable slots (icons and labels) used by the folder management screens.
internal object FolderManagementScreenSingletons {
    val `lambda-1`: @Composable () -> Unit = { Text(stringResource(R.string.folders_manage)) }

    /**
     * The second Icon argument is the content description, so screen readers announce the back
     * string while sighted users see only the arrow.
     */
    val `lambda-2`: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back)) }

    val `lambda-3`: @Composable () -> Unit = { Icon(Icons.Outlined.AutoAwesome, stringResource(R.string.folders_auto_group)) }

    val `lambda-4`: @Composable () -> Unit = { Icon(Icons.Filled.Add, stringResource(R.string.folders_create)) }

    val `lambda-5`: @Composable () -> Unit = { Icon(Icons.Filled.ArrowUpward, stringResource(R.string.folders_move_up)) }

    val `lambda-6`: @Composable () -> Unit = { Icon(Icons.Filled.ArrowDownward, stringResource(R.string.folders_move_down)) }

    /**
     * The RowScope receiver lets this be passed where a slot lays its content out in a row, such
     * as Material 3 button content; the other slots take no receiver.
     */
    val `lambda-7`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.folders_reset_ignored)) }

    /**
     * Draws nothing, giving a non-null composable for a slot that must be filled but should stay
     * visually empty.
     */
    val `lambda-8`: @Composable () -> Unit = {}

    val `lambda-9`: @Composable () -> Unit = { Text(stringResource(R.string.folders_name)) }

    val `lambda-10`: @Composable () -> Unit = { Text(stringResource(R.string.folders_choose_icon)) }

    val `lambda-11`: @Composable () -> Unit = { Text(stringResource(R.string.action_search)) }

    val `lambda-12`: @Composable () -> Unit = { Text(stringResource(R.string.folders_search_chats)) }

    val `lambda-13`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_save)) }

    /**
     * Same icon and description as `lambda-2`, but a separate instance.
     */
    val `lambda-14`: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back)) }

    val `lambda-15`: @Composable () -> Unit = { Icon(Icons.Filled.Delete, stringResource(R.string.folders_delete)) }

    val `lambda-16`: @Composable () -> Unit = { Text(stringResource(R.string.folders_delete)) }

    val `lambda-17`: @Composable () -> Unit = { Text(stringResource(R.string.folders_delete_confirm)) }

    val `lambda-18`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.folders_delete)) }

    /**
     * Reads the platform's own cancel string from android.R rather than an app resource, so its
     * translation comes from the system.
     */
    val `lambda-19`: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
}
