/*
 * Holds fixed composable slot lambdas for the gesture menu editor: text labels drawn from string
 * resources, icons with or without accessibility descriptions, and one lambda that renders the
 * whole editor against the default menu. None of them capture outside state, so each is built once
 * when the object initializes and the same instance is handed out on every use, which lets Compose
 * see the slot argument as unchanged across recompositions. Lambdas typed with a RowScope receiver
 * can only be passed to slots that declare that receiver; the rest fit plain composable slots such
 * as titles, messages and icons.
 */
package io.github.renvimex.motd.ui.settings.labs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.FormatIndentDecrease
import androidx.compose.material.icons.automirrored.outlined.FormatIndentIncrease
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DynamicFeed
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R
import io.github.renvimex.motd.gesture.defaultGestureMenu

@Suppress("ktlint")
internal object GestureMenuEditorScreenSingletons {
    /**
     * Renders the same reset string as the lambda further down, but the two are separate
     * instances, so changing one label leaves the other as it is.
     */
    internal val `lambda$-571535045`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.gesture_editor_reset
                )
            )
    }
    /**
     * The save description is set, so accessibility services announce this icon on its own with no
     * text beside it.
     */
    internal val `lambda$-702280582` = @Composable {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = stringResource(
                    R.string.action_save
                )
            )
    }
    internal val `lambda$-909751592` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_delete_title
                )
            )
    }
    /**
     * Reads the error color from the current MaterialTheme at composition time, so the label
     * follows theme and dark-mode changes without further code.
     */
    internal val `lambda$-477137793`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.action_delete
                ),
                color = MaterialTheme.colorScheme.error
            )
    }
    internal val `lambda$23064765`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.action_cancel
                )
            )
    }
    /**
     * This title and the message below only render text; the reset itself is not performed here.
     */
    internal val `lambda$1761062069` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_reset_title
                )
            )
    }
    internal val `lambda$2004598932` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_reset_message
                )
            )
    }
    internal val `lambda$-1792664036`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.gesture_editor_reset
                )
            )
    }
    internal val `lambda$-1305590310`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.action_cancel
                )
            )
    }
    /**
     * Unlike the menu-item icons below, this one has a description, so the icon alone is enough
     * for accessibility.
     */
    internal val `lambda$569935443` = @Composable {
            Icon(
                imageVector = Icons.Filled.MoreVert,
                contentDescription = stringResource(
                    R.string.action_more
                )
            )
    }
    internal val `lambda$-997854377` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_rename
                )
            )
    }
    /**
     * A null description makes accessibility services skip this icon; any spoken label has to come
     * from text placed next to it.
     */
    internal val `lambda$1188847962` = @Composable {
            Icon(
                imageVector = Icons.Outlined.Edit,
                contentDescription = null
            )
    }
    internal val `lambda$863381518` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_icon
                )
            )
    }
    /**
     * Decorative like the other null-description icons; the icon label text is rendered by the
     * lambda above.
     */
    internal val `lambda$2045321553` = @Composable {
            Icon(
                imageVector = Icons.Outlined.Palette,
                contentDescription = null
            )
    }
    internal val `lambda$-1134455282` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_move_up
                )
            )
    }
    /**
     * The arrow icons for moving up and down carry no description, so their meaning depends on the
     * move-up and move-down labels.
     */
    internal val `lambda$47484753` = @Composable {
            Icon(
                imageVector = Icons.Outlined.ArrowUpward,
                contentDescription = null
            )
    }
    internal val `lambda$-37137393` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_move_down
                )
            )
    }
    internal val `lambda$1144802642` = @Composable {
            Icon(
                imageVector = Icons.Outlined.ArrowDownward,
                contentDescription = null
            )
    }
    internal val `lambda$1060180496` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_indent
                )
            )
    }
    /**
     * AutoMirrored icons flip horizontally in right-to-left layouts, so the indent arrow points in
     * the reading direction.
     */
    internal val `lambda$-2052846765` = @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.FormatIndentIncrease,
                contentDescription = null
            )
    }
    internal val `lambda$-2137468911` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_outdent
                )
            )
    }
    /**
     * Mirrors the same way as the indent icon, keeping the two directions opposite in both
     * left-to-right and right-to-left layouts.
     */
    internal val `lambda$-955528876` = @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.FormatIndentDecrease,
                contentDescription = null
            )
    }
    internal val `lambda$-1040151022` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_add_leaf
                )
            )
    }
    /**
     * Three add actions each pair a label with a distinct outlined icon: circle for a leaf, folder
     * for a submenu and feed for a provider.
     */
    internal val `lambda$141789013` = @Composable {
            Icon(
                imageVector = Icons.Outlined.AddCircleOutline,
                contentDescription = null
            )
    }
    internal val `lambda$901148937` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_add_submenu
                )
            )
    }
    internal val `lambda$-1420810868` = @Composable {
            Icon(
                imageVector = Icons.Outlined.CreateNewFolder,
                contentDescription = null
            )
    }
    internal val `lambda$-1040960118` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_add_provider
                )
            )
    }
    internal val `lambda$932047373` = @Composable {
            Icon(
                imageVector = Icons.Outlined.DynamicFeed,
                contentDescription = null
            )
    }
    /**
     * Same error-colored delete text as the RowScope version above, but without a receiver, so it
     * fits plain slots where that one cannot.
     */
    internal val `lambda$57166867` = @Composable {
            Text(
                text = stringResource(
                    R.string.action_delete
                ),
                color = MaterialTheme.colorScheme.error
            )
    }
    /**
     * The error tint matches the delete label, so the icon and text share one color under any
     * theme.
     */
    internal val `lambda$1239106902` = @Composable {
            Icon(
                imageVector = Icons.Outlined.Delete,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error
            )
    }
    /**
     * Has a description because it works as a standalone stepper control; the fewer string is what
     * accessibility services read out.
     */
    internal val `lambda$-867154348` = @Composable {
            Icon(
                imageVector = Icons.Outlined.Remove,
                contentDescription = stringResource(
                    R.string.gesture_editor_provider_fewer
                )
            )
    }
    /**
     * Counterpart of the remove icon, described with the more string.
     */
    internal val `lambda$360804669` = @Composable {
            Icon(
                imageVector = Icons.Outlined.Add,
                contentDescription = stringResource(
                    R.string.gesture_editor_provider_more
                )
            )
    }
    internal val `lambda$-1647340873`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.action_cancel
                )
            )
    }
    /**
     * This and the next lambda render identical save labels as two separate instances, so either
     * can be edited alone.
     */
    internal val `lambda$-2041497312`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.action_save
                )
            )
    }
    internal val `lambda$-1236928847`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.action_save
                )
            )
    }
    internal val `lambda$-2022926737`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.action_cancel
                )
            )
    }

    /**
     * Repeats the icon label as its own instance, apart from the earlier one with the same string.
     */
    internal val `lambda$-517317147` = @Composable {
            Text(
                text = stringResource(
                    R.string.gesture_editor_icon
                )
            )
    }
    /**
     * Last of the RowScope cancel labels; there are five cancel lambdas with identical content.
     */
    internal val `lambda$937132620`: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(
                    R.string.action_cancel
                )
            )
    }
    /**
     * Builds the editor state by passing defaultGestureMenu() as the saved root to
     * gestureEditorRows, so the content always shows the default menu tree. Exit requests are
     * ignored, and callbacks come from the GestureEditorCallbacks no-argument constructor.
     */
    internal val `lambda$1156832522` = @Composable {
            GestureMenuEditorContent(
                state = GestureEditorUiState(
                    true,
                    rows = gestureEditorRows(
                        savedRoot = defaultGestureMenu()
                    )
                ),
                onRequestExit = {  },
                callbacks = GestureEditorCallbacks()
            )
    }
}
