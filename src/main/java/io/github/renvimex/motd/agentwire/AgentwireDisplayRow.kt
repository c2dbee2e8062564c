/*
 * Models timeline list rows: one card, one tool, or a run of tools. Keys prefix the row kind onto
 * timelineKey, so rows built from the same item stay distinct.
 */
package io.github.renvimex.motd.agentwire

sealed interface AgentwireDisplayRow {
    val key: String

    data class Card(val item: AgentwireTimelineItem) : AgentwireDisplayRow {
        override val key: String
            get() = "card:${timelineKey(item)}"
    }

    data class Tool(val item: AgentwireTimelineItem) : AgentwireDisplayRow {
        override val key: String
            get() = "tool:${timelineKey(item)}"
    }

    /**
     * tools must not be empty, since key calls first() on it.
     */
    data class ToolRun(val tools: List<AgentwireTimelineItem>) : AgentwireDisplayRow {
        // A run is keyed by its first tool.
        override val key: String
            get() = "run:${timelineKey(tools.first())}"
        /**
         * Derived again on every read, and failedCount reads it too.
         */
        val activity: AgentwireActivity
            get() = agentwireToolActivity(tools)
        val failedCount: Int
            get() = activity.failed
    }
}
