/*
 * Draws a circular progress indicator 12 dp across with a 2 dp stroke, and sets the caller's text
 * as its accessibility description.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun HistorySyncSpinner(contentDescription: String, modifier: Modifier = Modifier) {
  CircularProgressIndicator(
    modifier =
      modifier.size(12.dp).semantics {
        this.contentDescription = contentDescription
      },
    strokeWidth = 2.dp,
  )
}
