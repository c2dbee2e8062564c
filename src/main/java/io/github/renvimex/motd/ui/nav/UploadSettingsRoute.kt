/*
 * The upload settings screen as a serializable navigation destination.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data object UploadSettingsRoute
