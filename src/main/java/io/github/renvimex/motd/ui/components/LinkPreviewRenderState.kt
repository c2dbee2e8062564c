/*
 * A closed set of link preview states. Only Available carries data, a LinkPreview. The other four
 * are singletons.
 */
package io.github.renvimex.motd.ui.components

import io.github.renvimex.motd.data.repo.LinkPreview

sealed interface LinkPreviewRenderState {
  data object Awaiting : LinkPreviewRenderState

  data object Loading : LinkPreviewRenderState

  data class Available(
    val preview: LinkPreview,
  ) : LinkPreviewRenderState

  data object Failed : LinkPreviewRenderState

  data object Unavailable : LinkPreviewRenderState
}
