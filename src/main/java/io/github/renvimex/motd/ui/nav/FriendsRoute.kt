/*
 * Argument-free serializable route; the data object gives it readable toString and value equality.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable data object FriendsRoute
