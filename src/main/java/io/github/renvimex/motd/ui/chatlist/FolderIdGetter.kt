/*
 * Property reference for ChatFolderEntity.id. Its get casts the receiver to ChatFolderEntity and
 * returns the id boxed as Any?.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatFolderEntity
import kotlin.jvm.internal.PropertyReference1Impl

private object FolderIdGetter : PropertyReference1Impl(
    ChatFolderEntity::class.java,
    "id",
    "getId()J",
    0,
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ChatFolderEntity).id
    }
}
