/*
 * Pairs a room id with the time of its latest message.
 */
package io.github.renvimex.motd.data.sync

data class AdvertisedActivity(
    val roomId: Long,
    val latestMessageTime: Long,
)
