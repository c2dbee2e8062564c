/*
 * Parameterless serializable route declared as a data object, so only one instance exists.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable data object GlobalFeedRoute
