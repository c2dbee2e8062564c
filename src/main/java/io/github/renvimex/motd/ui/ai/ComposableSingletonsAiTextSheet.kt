/*
 * Holds fixed composable lambdas as top-level values, so the AI text sheet can pass the same
 * instances into slots instead of building new lambdas on each composition. Each lambda reads its
 * string resource when it is composed, so the text follows the current locale and configuration.
 * The lambdas with a RowScope receiver fit row-scoped content slots such as Material button
 * contents. The plain ones fit label, text or icon slots.
 */
package io.github.renvimex.motd.ui.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R

/**
 * Fills the width with 16dp padding on every side. The onErrorContainer colour is the Material
 * role for content drawn on an error container. The test tag lets UI tests find the notice.
 */
internal val incompleteNotice: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.ai_text_incomplete_notice),
        color = MaterialTheme.colorScheme.onErrorContainer,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .testTag("ai_text_incomplete"),
    )
}

internal val openSetupLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ai_text_open_setup))
}

internal val copyLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ai_text_copy))
}

internal val applyLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ai_text_apply))
}

internal val manageStylesLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ai_text_manage_styles))
}

/**
 * A null content description marks the icon as decorative, so accessibility services skip it.
 */
internal val chevronRightIcon: @Composable () -> Unit = { Icon(Icons.Outlined.ChevronRight, null) }

internal val otherLanguageLabel: @Composable () -> Unit = { Text(stringResource(R.string.ai_text_other_language)) }

internal val languageNameLabel: @Composable () -> Unit = { Text(stringResource(R.string.ai_text_language_name)) }

/**
 * Reads the shared save action string. saveStyleLabel reads the same resource but is a separate
 * value, as is the cancel pair.
 */
internal val saveLanguageLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_save)) }

internal val cancelLanguageLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

internal val deleteStyleLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_delete)) }

internal val addStyleLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ai_text_add_style)) }

internal val writingStyleLabel: @Composable () -> Unit = { Text(stringResource(R.string.ai_text_writing_style)) }

internal val styleNameLabel: @Composable () -> Unit = { Text(stringResource(R.string.ai_text_style_name)) }

internal val styleInstructionLabel: @Composable () -> Unit = { Text(stringResource(R.string.ai_text_style_instruction)) }

internal val saveStyleLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_save)) }

internal val cancelStyleLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }
