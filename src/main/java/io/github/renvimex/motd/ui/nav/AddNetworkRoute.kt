/*
 * Serializable navigation route with no arguments, declared as a data object, so there is one
 * shared instance.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data object AddNetworkRoute
