/*
 * Names where a viewport refresh anchors: either the newest position, or a parked position
 * identified by a Long id.
 */
package io.github.renvimex.motd.data.repo

sealed interface ViewportRefreshAnchor {
    data object Newest : ViewportRefreshAnchor

    data class Parked(val id: Long) : ViewportRefreshAnchor
}
