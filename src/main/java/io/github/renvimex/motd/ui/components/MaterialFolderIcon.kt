/*
 * Holds a vector image with its string key and a set of alias strings.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

internal data class MaterialFolderIcon(
  val key: String,
  val image: ImageVector,
  val aliases: Set<String>,
)
