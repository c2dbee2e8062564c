/*
 * Holds at most one pending unlabelled SEARCH and feeds it incoming messages until its
 * soju.im/search batch closes. After register stores the deferred, route is called for each
 * message: once the root BATCH opens, every open reference (the root and any nested ones) is
 * tracked in refs, and nested BATCH lines and batch-tagged content are buffered. Closing the root
 * completes the deferred with the buffered lines and the root BATCH line. A FAIL SEARCH, a framing
 * error, failAll or failAllDisconnected complete it exceptionally instead. Every completion path
 * resets pending, so register can be called again.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.proto.IrcMessage
import kotlinx.coroutines.CompletableDeferred

/** Correlates one unlabelled SEARCH request with its root search batch. */
internal class UnlabeledSearchCorrelator {
    private var pending: Pending? = null

    @Synchronized
    fun register(deferred: CompletableDeferred<CorrelatedResponse>) {
        // A second request while one is pending throws IllegalStateException rather than replacing
        // the first.
        check(pending == null) { "an unlabelled SEARCH request is already pending" }
        pending = Pending(deferred)
    }

    @Synchronized
    fun clear(deferred: CompletableDeferred<CorrelatedResponse>) {
        // Identity comparison, so a stale caller's cleanup cannot drop a newer request.
        if (pending?.deferred === deferred) pending = null
    }

    @Synchronized
    fun failAll(cause: Throwable) {
        pending?.deferred?.completeExceptionally(cause)
        pending = null
    }

    @Synchronized
    fun failAllDisconnected(reason: String) {
        pending?.deferred?.completeExceptionally(IrcDisconnectedException("SEARCH", reason))
        pending = null
    }

    /**
     * Routes one message. Returns true when the message was consumed by the
     * pending SEARCH (buffered into the root batch or a nested child, broke the
     * batch framing, or is a FAIL SEARCH failure).
     */
    @Synchronized
    fun route(msg: IrcMessage): Boolean {
        val current = pending ?: return false

        // FAIL SEARCH is checked before any batch framing, so it ends the request even before the
        // root batch has opened.
        if (isSearchFailure(msg)) {
            finishFailure(current, msg)
            return true
        }

        if (msg.command == "BATCH") {
            // For example "+abc" opens reference "abc" and "-abc" closes it; a parameter with
            // neither sign leaves value null.
            val ref = msg.params.firstOrNull().orEmpty()
            val open = ref.startsWith("+")
            val close = ref.startsWith("-")
            val value = when {
                open || close -> ref.substring(1)
                else -> null
            }
            if (open && value != null) {
                if (current.rootRef == null) {
                    // Until the root is known, any other opened batch belongs to someone else. The
                    // root BATCH line is kept in rootBatch, not in buffered.
                    if (!isSearchBatch(msg)) return false
                    if (value.isEmpty()) {
                        failProtocol(current, "root batch used an empty reference")
                        return true
                    }
                    current.rootRef = value
                    current.rootBatch = msg
                    current.refs += value
                    return true
                }
                val parent = msg.tags["batch"]
                // A nested batch counts only when it is tagged with a reference that is already
                // open.
                if (parent != null && parent in current.refs) {
                    if (value.isEmpty() || value in current.refs) {
                        failProtocol(current, "nested batch reused an open or empty reference")
                        return true
                    }
                    current.refs += value
                    current.nestedParents[value] = msg.tags.getValue("batch")
                    current.buffered += msg
                    return true
                }
            }
            if (close && value != null) {
                if (value !in current.refs) return false
                // Closing a reference that is still recorded as some open child's parent is
                // rejected. For example, with root r and child c (nestedParents {c: r}), "-r"
                // fails here.
                if (current.nestedParents.values.any { it == value }) {
                    failProtocol(current, "nested batch closed before its child batch")
                    return true
                }
                // Nested close lines are buffered, while the root close line is not.
                if (value != current.rootRef) current.buffered += msg
                current.refs -= value
                current.nestedParents.remove(value)
                if (value == current.rootRef) {
                    if (current.refs.isNotEmpty()) {
                        failProtocol(current, "root batch closed before all nested batches")
                        return true
                    }
                    // Pending is cleared before completing, so a new register is accepted as soon
                    // as the result is delivered.
                    pending = null
                    current.deferred.complete(CorrelatedResponse(current.buffered.toList(), current.rootBatch))
                }
                return true
            }
            // Reached by a BATCH line inside our batch whose parameter has no + or - sign.
            val parent = msg.tags["batch"]
            if (parent != null && parent in current.refs) {
                failProtocol(current, "batch content contained malformed framing")
                return true
            }
        }

        // Untagged lines and lines from foreign batches are left to other routing.
        val parent = msg.tags["batch"] ?: return false
        if (parent !in current.refs) return false
        current.buffered += msg
        return true
    }

    /**
     * The second BATCH parameter is the batch type, compared case-insensitively.
     */
    private fun isSearchBatch(msg: IrcMessage): Boolean =
        msg.params.getOrNull(1).orEmpty().equals("soju.im/search", ignoreCase = true)

    /** Detects a 'FAIL SEARCH ...' message. */
    private fun isSearchFailure(msg: IrcMessage): Boolean {
        if (msg.command != "FAIL") return false
        val subcommand = msg.params.firstOrNull() ?: return false
        return subcommand.equals("SEARCH", ignoreCase = true)
    }

    private fun finishFailure(current: Pending, msg: IrcMessage) {
        pending = null
        // The code comes from the second parameter, or "FAIL" if it is absent, and the description
        // from the last parameter.
        current.deferred.completeExceptionally(
            IrcCommandException(
                msg.params.firstOrNull() ?: "SEARCH",
                msg.params.getOrNull(1) ?: "FAIL",
                msg.params.lastOrNull().orEmpty(),
            ),
        )
    }

    private fun failProtocol(current: Pending, detail: String) {
        pending = null
        // Empties the tracking collections so the discarded request keeps no references.
        current.refs.clear()
        current.nestedParents.clear()
        current.deferred.completeExceptionally(IrcProtocolException("SEARCH", detail))
    }

    private class Pending(
        val deferred: CompletableDeferred<CorrelatedResponse>,
    ) {
        var rootBatch: IrcMessage? = null
        var rootRef: String? = null
        /**
         * Every currently open reference, including the root.
         */
        val refs = mutableSetOf<String>()
        /**
         * Maps each open nested reference to its parent reference.
         */
        val nestedParents = mutableMapOf<String, String>()
        val buffered = mutableListOf<IrcMessage>()
    }
}
