/*
 * Serializable route with no arguments; as a data object it has one instance.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data object ChatListRoute
