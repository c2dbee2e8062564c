/*
 * Five plain constants naming link preview stages, with no data attached.
 */
package io.github.renvimex.motd.ui.components

enum class LinkPreviewTransitionKey {
  AWAITING,
  LOADING,
  AVAILABLE,
  FAILED,
  UNAVAILABLE,
}
