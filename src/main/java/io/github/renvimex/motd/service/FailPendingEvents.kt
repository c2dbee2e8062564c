/*
 * Passes ids straight to the processor's failPendingEvents and returns its result.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.sync.EventProcessor

private suspend fun failPendingEvents(processor: EventProcessor, ids: List<Long>) = processor.failPendingEvents(ids)
