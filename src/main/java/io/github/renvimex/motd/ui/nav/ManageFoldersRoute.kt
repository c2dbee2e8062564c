/*
 * Serializable navigation destination for folder management; networkId defaults to null when not
 * given.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ManageFoldersRoute(val networkId: Long? = null)
