/*
 * Turns a flow of rooms into a flow of read anchors: each collect wraps the downstream collector
 * in ChatViewModelReadAnchorCollector, which resolves anchors through the given model.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineAnchor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatViewModelReadAnchor(
		private val flow: Flow<RoomEntity?>,
		private val model: ChatViewModel,
	) : Flow<TimelineAnchor?> {
	override suspend fun collect(collector: FlowCollector<TimelineAnchor?>) =
		flow.collect(ChatViewModelReadAnchorCollector(collector, model))
  }
