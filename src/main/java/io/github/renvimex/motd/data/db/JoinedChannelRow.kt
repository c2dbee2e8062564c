/*
 * Names a joined channel buffer; the avatar override defaults to null.
 */
package io.github.renvimex.motd.data.db

data class JoinedChannelRow(
    val bufferId: Long,
    val networkId: Long,
    val displayName: String,
    val avatarOverrideModel: String? = null,
)
