/*
 * Serializable navigation route object for mentions that carries no arguments.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable data object MentionsRoute
