/*
 * Suspending private wrapper that passes an event's text to the cached messageUrls extraction.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.TimelineEventEntity

private suspend fun parseMessageUrls(msg: TimelineEventEntity): MessageUrls = messageUrls(msg.text)
