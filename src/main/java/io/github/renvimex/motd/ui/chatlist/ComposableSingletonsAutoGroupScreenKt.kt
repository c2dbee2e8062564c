/*
 * Keeps each piece of composable content for the auto-group screen in a stored lambda value on a
 * single object, so callers reuse one instance rather than building a new lambda. Each lambda
 * reads its text from a string resource when it composes, so what it shows follows the current
 * locale and configuration.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.github.renvimex.motd.R

/**
 * Shared composable lambdas for the auto-group screen: title, back icon,
 * field labels and button contents.
 */
internal object AutoGroupScreenSingletons {
  /**
   * The back arrow takes its content description from a string resource so accessibility services
   * can announce it, and it leaves tint and size to the Icon defaults.
   */
  internal val `lambda$_964314823`: @Composable () -> Unit = {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = stringResource(id = R.string.action_back),
      )
  }

  internal val `lambda$359771977`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.folders_new_destination),
      )
  }

  /**
   * This and the next two carry a RowScope receiver, the shape a Material3 Button content slot
   * takes, so they cannot be passed where a plain composable lambda is expected.
   */
  internal val `lambda$744322255`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.folders_choose_icon),
      )
  }

  internal val `lambda$_11570605`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.folders_approve),
      )
  }

  internal val `lambda$336917521`: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(id = R.string.folders_reject),
      )
  }

  internal val `lambda$_1587655207`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.folders_auto_group),
      )
  }

  internal val `lambda$_5156956`: @Composable () -> Unit = {
      Text(
          text = stringResource(id = R.string.folders_name),
      )
  }
}
