/*
 * Holds fixed composable content for the nick hue picker: a row label for the automatic colour
 * choice, a row label for cancel, and a preview of the dialog for the nick "alice" at hue 210
 * whose callbacks do nothing.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.github.renvimex.motd.R

internal object `ComposableSingletons$NickHuePickerKt` {
  internal val `lambda$1603766457`: @Composable() (RowScope.() -> Unit) = { ->
    Text(text = stringResource(id = R.string.manage_color_auto))
  }
  internal val `lambda$1379284734`: @Composable() (RowScope.() -> Unit) = { ->
    Text(text = stringResource(id = R.string.dialog_cancel))
  }
  /**
   * Preview content for the hue picker dialog.
   */
  internal val `lambda$434417998`: @Composable() () -> Unit = { ->
    NickHuePickerDialog(
      nick = "alice",
      currentHue = 210,
      onSelect = { it: Int ->
        
      },
      onDismiss = { }
    )
  }
}
