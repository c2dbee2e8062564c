/*
 * Argument-free serializable singleton route, whose data object gives it value equality and a
 * readable toString.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data object DirectConnectionsRoute
