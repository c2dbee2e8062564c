/*
 * Keeps a list of outstanding requests and offers each incoming line to them in registration
 * order. The first request that claims a line consumes it, and route reports whether any request
 * did. A request claims its root batch opening (by label, or by batch type when labels are off),
 * any nested batch or line tagged with one of its open refs, a matching FAIL, or a single reply
 * line. It completes when its root batch closes or a single reply arrives. It fails on FAIL or on
 * disconnect. All entry points are synchronized on the instance.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.proto.IrcMessage
import kotlinx.coroutines.CompletableDeferred

/**
 * Matches replies to requests: by `label` when labeled-response is on, otherwise by the type of the
 * batch that answers ([batchTypes]) or by a single reply line ([singleReply]). A `FAIL <failCommand>`
 * fails the request.
 */
internal class BatchCorrelator {
    /**
     * root is the ref of the batch that answers. batch is the first opening line whose type is in
     * batchTypes. refs holds the batch refs still open under this request, and messages collects
     * every line tagged with one of them.
     */
    private class Pending(
        val label: String?,
        val batchTypes: Set<String>,
        val failCommand: String,
        val singleReply: ((IrcMessage) -> Boolean)?,
        val deferred: CompletableDeferred<CorrelatedResponse>,
    ) {
        var root: String? = null
        var batch: IrcMessage? = null
        val refs = mutableSetOf<String>()
        val messages = mutableListOf<IrcMessage>()
    }

    private val pending = mutableListOf<Pending>()

    @Synchronized
    fun register(
        label: String?,
        batchTypes: Set<String>,
        failCommand: String,
        singleReply: ((IrcMessage) -> Boolean)?,
        deferred: CompletableDeferred<CorrelatedResponse>,
    ) {
        pending += Pending(label, batchTypes, failCommand, singleReply, deferred)
    }

    @Synchronized
    fun clear(deferred: CompletableDeferred<CorrelatedResponse>) {
        // Compared by identity, so only the entry registered with this exact deferred is removed;
        // this runs on success, timeout and cancellation alike.
        pending.removeAll { it.deferred === deferred }
    }

    @Synchronized
    fun failAllDisconnected(reason: String?) {
        // Every waiting request fails with the disconnect reason, and the list is emptied so
        // nothing is completed twice.
        pending.forEach { it.deferred.completeExceptionally(IrcDisconnectedException(it.failCommand, reason)) }
        pending.clear()
    }

    @Synchronized
    fun route(msg: IrcMessage): Boolean = pending.firstOrNull { accept(it, msg) }?.let { p ->
        if (p.deferred.isCompleted) pending.remove(p)
        true
    } ?: false

    private fun accept(p: Pending, msg: IrcMessage): Boolean {
        val labelled = p.label != null && msg.tags["label"] == p.label
        val ref = msg.params.firstOrNull().orEmpty()
        if (msg.command == "BATCH" && ref.startsWith("+")) {
            val type = msg.params.getOrNull(1)
            val parent = msg.tags["batch"]
            when {
                // The root is taken only once. Without labels, the first opening of a wanted type
                // is claimed, so requests sharing a batch type are told apart only by order.
                p.root == null && (labelled || (p.label == null && type in p.batchTypes)) -> p.root = ref.substring(1)
                // A nested batch opened inside one this request owns is claimed too.
                parent != null && parent in p.refs -> Unit
                else -> return false
            }
            if (p.batch == null && type in p.batchTypes) p.batch = msg
            p.refs += ref.substring(1)
            return true
        }
        if (msg.command == "BATCH" && ref.startsWith("-") && ref.substring(1) in p.refs) {
            p.refs -= ref.substring(1)
            // Only closing the root completes the request; closing a nested batch just drops its
            // ref. Lines from nested batches end up in the same list.
            if (ref.substring(1) == p.root) p.deferred.complete(CorrelatedResponse(p.messages.toList(), p.batch))
            return true
        }
        if (msg.tags["batch"]?.let { it in p.refs } == true) {
            p.messages += msg
            return true
        }
        // When labels are on, an unlabelled FAIL for the command still matches, but one carrying
        // another request's label does not.
        if (msg.command == "FAIL" && msg.params.firstOrNull().equals(p.failCommand, ignoreCase = true) &&
            (labelled || p.label == null || "label" !in msg.tags)
        ) {
            p.deferred.completeExceptionally(IrcCommandException(p.failCommand, msg.params.getOrNull(1) ?: "FAIL", msg.params.lastOrNull().orEmpty()))
            return true
        }
        // A single reply counts only before any root batch. With labels, any labelled line that is
        // not a batch line completes the request, and a labelled ACK completes it with no
        // messages.
        if (p.root == null && (labelled || (p.label == null && p.singleReply?.invoke(msg) == true))) {
            p.deferred.complete(CorrelatedResponse(if (msg.command == "ACK") emptyList() else listOf(msg), null))
            return true
        }
        return false
    }
}
