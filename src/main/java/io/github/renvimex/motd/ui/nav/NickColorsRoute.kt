package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

/** The list of nicks with a colour of their own. */
@Serializable
data object NickColorsRoute
