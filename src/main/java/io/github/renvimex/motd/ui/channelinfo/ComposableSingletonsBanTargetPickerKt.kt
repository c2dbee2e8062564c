/*
 * Holds six composable label lambdas, each created once when the object is first initialized and
 * then shared by every caller, so a slot argument keeps the same instance across recompositions.
 * Each label reads its text from string resources at composition time.
 */
package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R

/**
 * Static text labels used by the ban-target picker.
 */
internal object ComposableSingletonsBanTargetPickerKt {
  /**
   * No receiver, so this and the next two fit any plain composable slot.
   */
  internal val lambda_1219828637: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_ban_who))
  }

  internal val lambda_1507440536: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_ban_mask_hint))
  }

  internal val lambda1458478581: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_ban_mask_help))
  }

  /**
   * The RowScope receiver restricts these last three to slots typed as row content. The colour
   * comes from the current theme's error colour.
   */
  internal val lambda1476225338: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.nick_sheet_ban), color =
        MaterialTheme.colorScheme.error)
  }

  internal val lambda1881783392: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_remove_ban))
  }

  internal val lambda1791467092: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.action_cancel))
  }
}
