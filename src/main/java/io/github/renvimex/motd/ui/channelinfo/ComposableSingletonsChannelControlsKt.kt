/*
 * Holds ten composable label lambdas, each built once with the object and shared by every caller,
 * so a slot argument keeps the same instance across recompositions. Each label resolves its string
 * resource at composition time, so the text follows the active configuration.
 */
package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R

/**
 * Static text labels used by the channel-mode, channel-key and limit controls.
 */
internal object ComposableSingletonsChannelControlsKt {
  /**
   * This lambda and the next three take a RowScope receiver, so they can only be passed where row
   * content is expected.
   */
  internal val lambda1922032659: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_mode_on))
  }

  internal val lambda207195274: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_mode_off))
  }

  internal val lambda537473150: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_key_set))
  }

  internal val lambda_2017177753: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_key_remove))
  }

  /**
   * This lambda and the next four take no receiver and fit plain composable slots.
   */
  internal val lambda_638054534: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_key_hint))
  }

  internal val lambda1998568135: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_key_rule))
  }

  internal val lambda565683294: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.channelinfo_limit_hint))
  }

  internal val lambda583581360: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.network_tools_modes))
  }

  internal val lambda470440281: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.network_tools_mode_args))
  }

  /**
   * Also row content, matching the four RowScope labels at the top of this object.
   */
  internal val lambda1937663202: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.action_cancel))
  }
}
