/*
 * Holds composable content lambdas as fixed values: icons from the Material icon set and texts
 * read from string resources, ready to be passed wherever a composable slot takes content. Every
 * value is a property of one object, so each lambda is built once, on first access, and the same
 * instance is handed out each time rather than a new one on each recomposition.
 */
package io.github.renvimex.motd.dickord

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R

/**
 * Values have internal visibility, so only code in the same module can read them.
 */
object ComposableSingletonsDickordPortalScreenKt {
  /**
   * Typed with a BoxScope receiver, so it fits only slots that declare BoxScope content. A null
   * content description leaves the icon out of accessibility announcements.
   */
  internal val lambda_1251676659: @Composable BoxScope.() -> Unit = { -> Icon(imageVector = Icons.Outlined.Forum, contentDescription = null) }

  internal val lambda_1384659235: @Composable BoxScope.() -> Unit = { -> Icon(imageVector = Icons.Outlined.Info, contentDescription = null) }

  /**
   * The padding of 12 dp across and 8 dp down is set inside the lambda, so any caller gets it
   * without adding a modifier.
   */
  internal val lambda_605179820: @Composable () -> Unit = @Composable {
    Text(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp), text = stringResource(R.string.dickord_portal_offline), style = MaterialTheme.typography.bodySmall)
  }

  /**
   * Needs a RowScope receiver, unlike the plain lambdas below, so the text fits slots that lay
   * their content out in a row.
   */
  internal val lambda_1653131160: @Composable RowScope.() -> Unit = { -> Text(text = stringResource(R.string.dickord_portal_refresh)) }

  internal val lambda_591212378: @Composable () -> Unit = @Composable {
    // These icon-only lambdas give a content description from resources, so screen readers still
    // announce the control.
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.dickord_portal_exit))
  }

  internal val lambda_292814919: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Outlined.Refresh, contentDescription = stringResource(R.string.dickord_portal_refresh))
  }

  internal val lambda_202987905: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Filled.MoreVert, contentDescription = stringResource(R.string.chatlist_more_actions))
  }

  internal val lambda_498631146: @Composable () -> Unit = @Composable { Text(text = stringResource(R.string.drawer_mark_all_read)) }

  /**
   * Matches lambda_403227217 in content but is a separate instance.
   */
  internal val lambda_906150995: @Composable () -> Unit = @Composable { Icon(imageVector = Icons.Outlined.DoneAll, contentDescription = null) }

  internal val lambda_1571921420: @Composable () -> Unit = @Composable { Text(text = stringResource(R.string.chatlist_mark_read)) }

  internal val lambda_403227217: @Composable () -> Unit = @Composable { Icon(imageVector = Icons.Outlined.DoneAll, contentDescription = null) }

  internal val lambda_817112935: @Composable () -> Unit = @Composable { Icon(imageVector = Icons.Outlined.PushPin, contentDescription = null) }

  internal val lambda_794681798: @Composable () -> Unit = @Composable { Text(text = stringResource(R.string.dickord_portal_info)) }

  internal val lambda_1052386473: @Composable () -> Unit = @Composable { Icon(imageVector = Icons.Outlined.Info, contentDescription = null) }
}
