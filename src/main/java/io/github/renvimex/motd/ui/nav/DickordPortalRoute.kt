/*
 * Serializable singleton route with no arguments, so every navigation to it uses the same value.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data object DickordPortalRoute
