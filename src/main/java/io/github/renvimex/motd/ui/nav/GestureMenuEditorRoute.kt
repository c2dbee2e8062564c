/*
 * Serializable singleton route that carries no parameters, so every use refers to one instance.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable data object GestureMenuEditorRoute
