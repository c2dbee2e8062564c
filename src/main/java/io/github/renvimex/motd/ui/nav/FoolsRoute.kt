/*
 * Serializable route with no arguments; being a data object, it exists as one instance.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable data object FoolsRoute
