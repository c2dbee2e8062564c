package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineAnchor

import kotlinx.coroutines.flow.FlowCollector

// Maps each room to its effective local read anchor; a missing room yields null.
class ChatViewModelReadAnchorCollector(
    private val collector: FlowCollector<TimelineAnchor?>,
    private val model: ChatViewModel,
  ) : FlowCollector<RoomEntity?> {
	/**
	 * The anchor is looked up at emit time, so it reflects the reader state when each room
	 * arrives.
	 */
	override suspend fun emit(value: RoomEntity?) =
		collector.emit(value?.let { model.visibilityReader.effectiveLocalReadAnchor(it) })
  }
