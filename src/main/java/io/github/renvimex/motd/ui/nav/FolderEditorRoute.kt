/*
 * Serializable route value holding a folder id, which defaults to 0L when omitted.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable data class FolderEditorRoute(val folderId: Long = 0L)
