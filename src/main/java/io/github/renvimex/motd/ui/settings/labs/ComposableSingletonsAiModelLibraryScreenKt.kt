/*
 * Holds fixed composable lambdas used by the AI model library screen. They cover an empty-library
 * message, a delete-model title, delete and cancel action labels, and a small transcription role
 * label. Each lambda is a val on an object, so it is created once and the same instance is reused
 * on every recomposition.
 */
package io.github.renvimex.motd.ui.settings.labs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R

internal object ComposableSingletonsAiModelLibraryScreenKt {
    /**
     * The padding and test tag apply to the text itself. The onSurfaceVariant color keeps the
     * message visually secondary.
     */
    val lambda_298315241: @Composable() () -> Unit = {
        Text(
            text = stringResource(R.string.ai_model_library_empty),
            modifier = Modifier
                .padding(16.dp)
                .testTag("ai_model_library_empty"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    val lambda_43412562: @Composable() () -> Unit = {
        Text(stringResource(R.string.ai_delete_model_title))
    }
    /**
     * The RowScope receiver matches Material3 button content slots, so this label and the cancel
     * label can be passed there directly.
     */
    val lambda_658413365: @Composable() RowScope.() -> Unit = {
        Text(stringResource(R.string.action_delete))
    }
    val lambda_885634355: @Composable() RowScope.() -> Unit = {
        Text(stringResource(R.string.action_cancel))
    }
    /**
     * The labelSmall style and tight padding keep the transcription role tag compact.
     */
    val lambda_887491973: @Composable() () -> Unit = {
        Text(
            text = stringResource(R.string.ai_role_transcription),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
