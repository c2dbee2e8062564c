/*
 * Keeps recently viewed chat paging presentations (Entry) alive so that returning to a room can
 * reuse its last rendered window instead of reloading from scratch. acquire and acquireRetained
 * hand out a Lease bound to an Entry by its leaseId token, and release or a presentation handoff
 * detaches it again. Entries are retained only while the app is on screen, for at most MAX_ROOMS
 * keys, and within the row and character bounds. Each Entry records accepted page loads as
 * PageProofs; when a presented snapshot matches the refresh proof, presentedVersion is set, and
 * later acquires compare it with the current version to decide on a hit. start must run before
 * anything else, because owner and onScreen are lateinit, and every mutable field of the cache and
 * its entries is guarded by lock.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.CombinedLoadStates
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.LoadType
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.cachedIn
import androidx.room.withTransaction
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.repo.MessageRepositoryImpl.PagingContext
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.diagnostics.AutoFollowTrace
import io.github.renvimex.motd.service.AppVisibility
import java.util.IdentityHashMap
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

class ChatPageCache
@Inject
constructor(
    internal val repository: MessageRepositoryImpl,
    internal val db: MotdDatabase,
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    // Retention key: an entry is reused only when both the resolved paging context and the
    // visibility spec are equal.
    data class Key(val context: PagingContext, val spec: MessageVisibilitySpec)

    // Single monitor for the cache maps, the slot counter and every mutable Entry field; the Entry
    // and Lease methods synchronize on this same object, and JVM monitors are reentrant, so nested
    // synchronized calls such as isActive inside allowRemoteLoads do not deadlock.
    internal val lock = Any()
    // Insertion order doubles as recency: reuse removes and re-inserts a key to move it to the
    // end, so the first inactive value is the least recently used one.
    private val entries = LinkedHashMap<Key, Entry>()
    // Entries currently held by a lease or handing off, including non-retainable ones that never
    // enter entries; retireLocked and release remove them.
    private val attached = LinkedHashSet<Entry>()
    // Prefix for slot identities, combined with nextSlot as "<ownerId>:<n>", so identities differ
    // between cache instances.
    private val ownerId = UUID.randomUUID().toString()
    private val _slots = MutableStateFlow<List<Entry>>(emptyList())
    internal val slots = _slots.asStateFlow()
    private var nextSlot = 0L
    private lateinit var owner: CoroutineScope
    private lateinit var onScreen: StateFlow<Boolean>

    // Must be called exactly once; the check throws IllegalStateException on a second call. When
    // the owner job completes, every entry is retired under the lock and the slot list is
    // republished.
    fun start(scope: CoroutineScope, visibility: AppVisibility, settings: Flow<Settings>) {
        check(!::owner.isInitialized)
        owner = scope
        onScreen = visibility.onScreen
        scope.launch { ChatPageCacheOnScreenWatch(visibility, this@ChatPageCache).watch() }
        scope.launch { ChatPageCacheVisibilityWatch(settings, this@ChatPageCache).watch() }
        scope.coroutineContext[Job]?.invokeOnCompletion {
            val retired = synchronized(lock) {
                (entries.values + attached).distinct().onEach { retireLocked(it, "owner_destroyed") }
            }
            publishSlots()
            // Scopes are cancelled only after the lock is released, keeping cancellation work out
            // of the critical section; the same order is used at every retire site.
            retired.forEach { it.scope.cancel() }
        }
    }

    // Resolves the paging context, then under the lock takes one of three paths: continue a
    // handing-off presentation in a new entry, reuse the exact retained entry, or create a fresh
    // entry. Afterwards it decides whether the reused snapshot already shows the target row and
    // requests a refresh if not.
    internal suspend fun acquire(
        bufferId: Long,
        spec: MessageVisibilitySpec,
        initialKey: Int?,
        targetIndex: Int,
        expectedEventId: Long?,
        viewport: ViewportRefreshAnchor?,
        allowRetention: Boolean = true,
        continueLocalRefresh: Boolean = false,
        continuePresentationFrom: Lease? = null,
    ): Lease {
        val context = withContext(ioDispatcher) { resolveContext(bufferId) }
        val key = Key(context, spec)
        // A slot identity is reserved up front only when continuing, so that stagedVersion can be
        // read under it; if acquire fails before a lease exists, the catch block releases it
        // again.
        val stagedIdentity = continuePresentationFrom?.let {
            synchronized(lock) { "$ownerId:${++nextSlot}" }
        }
        var lease: Lease? = null
        try {
            val stagedVersion = stagedIdentity?.let {
                withContext(ioDispatcher) { stagedVersion(it, context) }
            }
            // Entries retired inside the lock are collected here so that their scopes are
            // cancelled after the lock is left.
            val retired = ArrayList<Entry>(2)
            var reused = false
            fun remove(entry: Entry, reason: String) {
                if (retireLocked(entry, reason)) retired += entry
            }
            val slotLease = synchronized(lock) {
                // Refuses to build an entry whose scope would be a child of a completed owner job.
                if (owner.coroutineContext[Job]?.isActive == false) {
                    throw CancellationException("Chat presentation owner was destroyed")
                }
                // The previous presentation is only continued while it is still handing off on screen.
                val continued = continuePresentationFrom?.takeIf {
                    // Beyond the handoff check, continuation also needs the same context, a spec
                    // that differs at most in hidden-reveal policy, bounds still met, and a window
                    // to inherit.
                    it.ownsSlot() &&
                        it.entry.handoffPending &&
                        onScreen.value &&
                        it.entry.eligible &&
                        it.entry.key.context == context &&
                        it.entry.key.spec.samePolicyExceptHiddenReveal(spec) &&
                        it.entry.nativePresentationWindow != null
                }
                val previousSnapshot = continued?.entry?.nativePresentationWindow
                val previous = continued?.entry?.presentationIdentity
                // The previous lease's visit identity is carried over, so the new lease keeps the
                // same presentationVisitIdentity across the handoff.
                val durableVisit = continued?.presentationVisitIdentity
                // The handing-off entry is retired whether or not continuity was accepted; only
                // the trace reason differs, and the new entry inherits its identity and window.
                if (
                    continuePresentationFrom != null &&
                        continuePresentationFrom.ownsSlot() &&
                        continuePresentationFrom.entry.handoffPending
                ) {
                    remove(
                        continuePresentationFrom.entry,
                        if (continued != null) "temporary_fool_visibility" else "continuity_rejected",
                    )
                }
                val exact = entries[key]
                // Reuse is blocked when retention is disallowed, the app is in the background, or
                // the exact entry is still active under another lease.
                val reuseBlocked = !allowRetention || !onScreen.value || exact?.active == true
                if (
                    continuePresentationFrom == null &&
                        !reuseBlocked &&
                        exact != null && !exact.retired
                ) {
                    // Remove and re-insert moves the key to the end of the map, marking it most
                    // recently used.
                    entries.remove(key)
                    entries[key] = exact
                    // Bumping leaseId makes the tokens of all earlier leases stale, so their
                    // release, prepareTarget and handoff calls become no-ops.
                    exact.leaseId++
                    exact.active = true
                    exact.remoteAllowed = true
                    exact.viewport.value = viewport
                    attached += exact
                    reused = true
                    Lease(exact, exact.leaseId, bufferId, true)
                } else {
                    // Inactive entries for the same room are discarded, including an exact match
                    // that could not be reused, so a room keeps at most one inactive presentation.
                    entries.values.filter { it.key.context.roomId == context.roomId && !it.active }
                        .forEach { remove(it, "key_changed") }
                    var retainable = !reuseBlocked
                    // With MAX_ROOMS = 2, the least recent inactive entry is evicted to make room;
                    // if both retained entries are active, the new entry is not retained and lives
                    // only in attached.
                    if (retainable && entries.size == MAX_ROOMS) {
                        val lru = entries.values.firstOrNull { !it.active }
                        if (lru == null) retainable = false else remove(lru, "lru")
                    }
                    val identity = stagedIdentity ?: "$ownerId:${++nextSlot}"
                    val entry = Entry(
                        identity = identity,
                        key = key,
                        initialKey = initialKey,
                        initialViewport = viewport,
                        retainable = retainable,
                        inheritedLocalRefresh = continueLocalRefresh,
                        inheritedPresentationIdentity = previous,
                        inheritedNativeWindow = previousSnapshot,
                        initialVersion = stagedVersion,
                    )
                    // A non-retainable entry is tracked only in attached; its release retires it
                    // with reason visit_not_retained.
                    if (retainable) entries[key] = entry
                    attached += entry
                    // A fresh lease is not marked retained; its visit identity is the continued
                    // one or "<identity>:0", since a new entry starts at leaseId 0.
                    Lease(
                        entry,
                        entry.leaseId,
                        bufferId,
                        false,
                        durableVisit ?: "${entry.identity}:${entry.leaseId}",
                    )
                }
            }
            lease = slotLease
            retired.forEach { it.scope.cancel() }
            publishSlots()
            // When continuing, the version staged before the lock is reused instead of being read
            // a second time.
            val actual = stagedVersion ?: slotLease.entry.readVersion()
            // A hit needs a reused entry whose presented version still equals the current one and
            // a snapshot row at targetIndex, matching expectedEventId when it is given; an empty
            // window also counts for index 0 with no expected id.
            val cached = synchronized(lock) {
                val snapshot = slotLease.entry.snapshot
                val target = snapshot?.getOrNull(targetIndex)
                reused && slotLease.entry.presentedVersion == actual && (
                    (target != null && (expectedEventId == null || target.id == expectedEventId)) ||
                        (snapshot?.size == 0 && targetIndex == 0 && expectedEventId == null)
                    )
            }
            trace(if (cached) "hit" else "miss", context.roomId, if (cached) "presentation" else "refresh_required")
            if (reused && !cached) {
                // Without an expected event id, the refresh restarts at initialKey or 0; a null
                // key leaves any previously requested key in place.
                slotLease.entry.requestRefresh(key = if (expectedEventId == null) initialKey ?: 0 else null)
            }
            // Observers are notified and load waiters re-check their conditions with the new lease
            // state.
            slotLease.entry.changed()
            slotLease.entry.wakeLoads()
            return slotLease
        } catch (error: Throwable) {
            lease?.release()
            if (lease == null && stagedIdentity != null) {
                withContext(ioDispatcher + NonCancellable) {
                    releaseStagedIdentity(stagedIdentity)
                }
            }
            throw error
        }
    }

    // Never creates an entry: it returns an existing inactive entry only if it has rows, a
    // presented version and is within bounds, and null otherwise. Remote loads start disabled on
    // the returned lease until allowRemoteLoads is called.
    internal suspend fun acquireRetained(bufferId: Long, spec: MessageVisibilitySpec): Lease? {
        // Cheap check first, so the database is not touched when nothing is retained or the app is
        // in the background.
        if (synchronized(lock) { entries.isEmpty() || !onScreen.value }) return null
        val context = withContext(ioDispatcher) {
            db.withTransaction { ResolvePagingContext(this@ChatPageCache, bufferId).resolve() }
        }
        val key = Key(context, spec)
        val lease = synchronized(lock) {
            val entry = entries[key]?.takeIf {
                // onScreen is read again under the lock because it may have changed while the
                // context was resolved.
                !it.active && !it.retired && it.eligible && !it.snapshot?.items.isNullOrEmpty() && it.presentedVersion != null && onScreen.value
            } ?: return null
            entries.remove(key)
            entries[key] = entry
            entry.active = true
            entry.remoteAllowed = false
            entry.leaseId++
            attached += entry
            Lease(entry, entry.leaseId, bufferId, true)
        }
        try {
            publishSlots()
            // A version mismatch only schedules a refresh; the lease is still returned.
            val actual = lease.entry.readVersion()
            val cached = synchronized(lock) { lease.entry.presentedVersion == actual }
            if (!cached) lease.entry.requestRefresh()
            trace(
                if (cached) "hit" else "miss",
                context.roomId,
                if (cached) "presentation_candidate" else "refresh_required",
            )
            lease.entry.changed()
            lease.entry.wakeLoads()
            return lease
        } catch (error: Throwable) {
            lease.release()
            throw error
        }
    }

    private fun publishSlots() {
        // Union of retained and attached entries, de-duplicated, without retired ones; callers
        // publish after leaving their own lock.
        _slots.value = synchronized(lock) { (entries.values + attached).distinct().filterNot(Entry::retired) }
    }

    // Retires every retained entry that is not active, including those with a handoff pending;
    // leased entries are untouched.
    internal fun evictDetached(reason: String) {
        val retired = synchronized(lock) {
            entries.values.filterNot(Entry::active).toList()
                .onEach { retireLocked(it, reason) }
        }
        publishSlots()
        retired.forEach { it.scope.cancel() }
    }

    // Caller must hold lock. Returns false if the entry was already retired, so each caller
    // cancels its scope at most once. The map slot is removed only while it still points at this
    // entry, because a newer entry may own the key. The scope is not cancelled here.
    private fun retireLocked(entry: Entry, reason: String): Boolean {
        if (entry.retired) return false
        entry.retired = true
        if (entries[entry.key] === entry) entries.remove(entry.key)
        attached.remove(entry)
        entry.clearWindows()
        entry.changed()
        trace("retire", entry.key.context.roomId, reason)
        return true
    }

    // Record of one accepted page load (source, version, placeholder counts and rows), used later
    // to verify that a presented snapshot reflects exactly that load.
    class PageProof(
        val source: PagingSource<Int, TimelineEventEntity>,
        val version: ChatPageVersion,
        val before: Int,
        val after: Int,
        val rows: List<TimelineEventEntity>,
    ) {
        /**
         * An empty page matches only an empty snapshot whose source refresh is NotLoading.
         * Otherwise the size must equal before + rows + after (before 10, 3 rows, after 5 gives
         * 18) and either the first row is the same object at index before or placeholders and
         * items are equal.
         */
        fun matches(items: ItemSnapshotList<TimelineEventEntity>, states: CombinedLoadStates): Boolean =
            if (rows.isEmpty()) {
                before == 0 && after == 0 && items.size == 0 &&
                        states.source.refresh is LoadState.NotLoading
            } else {
                before >= 0 && after >= 0 && items.size == before + rows.size + after &&
                        before in 0 until items.size && (
                        matchesReferences(items) ||
                            items.placeholdersBefore == before &&
                            items.placeholdersAfter == after &&
                            items.items == rows
                        )
            }

        /**
         * Identity check of the first row at index before, cheaper than comparing lists.
         */
        fun matchesReferences(items: ItemSnapshotList<TimelineEventEntity>): Boolean =
            rows.isNotEmpty() && before in 0 until items.size && items[before] === rows.first()
    }

    // One paging presentation: a Pager flow cached in its own scope, lease and presenter tokens,
    // load counters, and the windows used for memory accounting.
    inner class Entry(
        val identity: String,
        internal val key: Key,
        initialKey: Int?,
        initialViewport: ViewportRefreshAnchor?,
        internal val retainable: Boolean,
        private val inheritedLocalRefresh: Boolean,
        inheritedPresentationIdentity: String? = null,
        private var inheritedNativeWindow: ItemSnapshotList<TimelineEventEntity>? = null,
        initialVersion: ChatPageVersion? = null,
    ) {
        /**
         * The SupervisorJob is a child of the owner job, so destroying the owner cancels every
         * entry, while cancelling one entry leaves the owner and other entries running.
         */
        internal val scope = CoroutineScope(owner.coroutineContext + SupervisorJob(owner.coroutineContext[Job]))
        internal val presentationIdentity = inheritedPresentationIdentity ?: identity
        internal var active = true
        internal var retired = false
        internal var lastVersion: ChatPageVersion? = initialVersion
        /**
         * Throws IllegalStateException while lastVersion is still null.
         */
        internal val version: ChatPageVersion get() = checkNotNull(lastVersion)
        internal val viewport = MutableStateFlow(initialViewport)
        /**
         * Counter bumped only to make beginLoad waiters re-evaluate their condition.
         */
        private val loadWake = MutableStateFlow(0L)
        private val _changes = MutableStateFlow(0L)
        val changes = _changes.asStateFlow()
        private var requestedRefreshKey: Int? = null
        /**
         * Source currently permitted to query; nulling it revokes permission without replacing
         * source, so requireQueryPermission and loaded reject further work from it.
         */
        private var querySource: PagingSource<Int, TimelineEventEntity>? = null
        internal var remoteAllowed = true
        /**
         * Version shared by every page accepted from the current source; the first accepted load
         * fixes it and sourceCreated resets it.
         */
        private var cohort: ChatPageVersion? = null
        /**
         * Set once a refresh proof matched a presented snapshot; together with
         * inheritedLocalRefresh it allows local loads off screen.
         */
        private var cached = false
        internal var leaseId = 0L
        internal var handoffPending = false
        private var presentedIdle = false
        internal val pendingPages = ArrayList<PageProof>()
        private var refreshFailed = false
        private var loading = 0
        private var remoteLoading = 0
        /**
         * attachPresenter bumps this and returns it as the token; presented ignores calls with any
         * other token.
         */
        private var presenterId = 0L
        private var presenterNeedsBootstrap = false
        private var nativeWindow: PageProof? = null
        internal var refreshProof: PageProof? = null
        internal var source: PagingSource<Int, TimelineEventEntity>? = null
        internal var presentedVersion: ChatPageVersion? = null
        internal var snapshot: ItemSnapshotList<TimelineEventEntity>? = null
        internal val nativePresentationWindow: ItemSnapshotList<TimelineEventEntity>?
            get() = snapshot ?: inheritedNativeWindow
        internal val canContinueLocalRefresh
            get() = active && (cached || inheritedLocalRefresh)
        private var retainedRows = 0
        private var retainedCharacters = 0L
        // Rows shared between windows are counted once, by reference.
        private val resident = IdentityHashMap<TimelineEventEntity, Boolean>()
        /**
         * Bounds are 1,500 distinct rows and 1L shl 20 = 1,048,576 counted characters.
         */
        internal val eligible get() = !retired && retainedRows <= MAX_ROWS &&
                retainedCharacters <= MAX_CHARACTERS

        internal fun changed() = _changes.update { it + 1 }
        internal suspend fun readVersion(source: PagingSource<Int, TimelineEventEntity>? = null): ChatPageVersion =
            withContext(ioDispatcher) { readEntryVersion(this@Entry, source) }

        /**
         * The scope is cancelled only if this call did the retiring.
         */
        internal fun contextChanged(context: PagingContext) {
            if (context != key.context) {
                val retired = synchronized(lock) { retireLocked(this, "context_changed") }
                publishSlots()
                if (retired) {
                    scope.cancel()
                }
            }
        }
        /**
         * Built once per entry and shared through cachedIn, which stops when the entry scope is
         * cancelled; the entry itself is passed to retainedMessages.
         */
        val pages: Flow<PagingData<TimelineEventEntity>> =
            repository.retainedMessages(key.context.roomId, key.spec, initialKey, this)
                .flowOn(ioDispatcher)
                .cachedIn(scope)

        init {
            // Counts an inherited window at construction, so eligibility already reflects it.
            accountWindows()
            // UNDISPATCHED subscribes at once, so every change of onScreen wakes waiting loads.
            scope.launch(start = CoroutineStart.UNDISPATCHED) { onScreen.collect { wakeLoads() } }
            scope.launch { ChatPageCacheEntryCleanup(this@ChatPageCache, this@Entry)(this) }
        }

        /**
         * A new source becomes both current and permitted, discarding cohort, pending pages and
         * refresh proof. For a retired entry the source is invalidated and CancellationException
         * aborts the caller.
         */
        internal fun sourceCreated(next: PagingSource<Int, TimelineEventEntity>) {
            val stale = synchronized(lock) {
                if (retired) return@synchronized true
                source = next
                querySource = next
                cohort = null
                pendingPages.clear()
                refreshProof = null
                accountWindows()
                false
            }
            if (stale) {
                next.invalidate()
                throw CancellationException("Chat presentation was retired")
            }
        }

        /**
         * Ignored for stale tokens. Invalidates the source when the target is missing (index 5
         * with 3 rows), or when the viewport moved while the source is unsettled: loads running,
         * no cohort, revoked query, or a null or invalid source.
         */
        internal fun prepareTarget(
            token: Long,
            index: Int,
            expectedEventId: Long?,
            initialKey: Int?,
            anchor: ViewportRefreshAnchor?,
        ) {
            val invalidated = synchronized(lock) {
                if (leaseId != token || !active || retired) return
                val snapshot = snapshot
                val present = if (expectedEventId != null) {
                    snapshot?.items?.any { it.id == expectedEventId } == true
                } else {
                    snapshot?.getOrNull(index) != null || (index == 0 && snapshot?.size == 0)
                }
                val sameViewport = viewport.value == anchor
                // The viewport is stored before deciding, so the new source sees the latest
                // anchor.
                viewport.value = anchor
                if (!present || !sameViewport && (loading != 0 || cohort == null || querySource !== source || source?.invalid != false)) {
                    requestedRefreshKey = if (expectedEventId == null) initialKey ?: 0 else null
                    querySource = null
                    source
                } else {
                    null
                }
            }
            // Invalidation runs on IO in the entry scope, outside the lock.
            invalidated?.let { scope.launch(ioDispatcher) { it.invalidate() } }
        }

        /**
         * Revokes query permission and invalidates the current source; a null key keeps any key
         * requested earlier.
         */
        internal fun requestRefresh(key: Int? = null) {
            val stale = synchronized(lock) {
                key?.let { requestedRefreshKey = it }
                querySource = null
                source
            }
            stale?.let { scope.launch(ioDispatcher) { it.invalidate() } }
        }

        /**
         * Throws RevokedChatPageQuery unless this is the current, permitted, valid source of an
         * active entry and the app is on screen or local refresh may continue.
         */
        internal fun requireQueryPermission(source: PagingSource<Int, TimelineEventEntity>) {
            val allowed = synchronized(lock) {
                active && !retired && this.source === source && querySource === source &&
                    !source.invalid && (onScreen.value || canContinueLocalRefresh)
            }
            if (!allowed) throw RevokedChatPageQuery()
        }

        internal fun acceptsVersion(source: PagingSource<Int, TimelineEventEntity>, version: ChatPageVersion): Boolean =
            synchronized(lock) {
                this.source === source && querySource === source && (cohort == null || cohort == version)
            }

        /**
         * Refreshes only when no load is running and the last refresh did not fail, so a failed
         * refresh is not retried from here.
         */
        internal fun ensureVersion(current: ChatPageVersion) {
            val trigger = synchronized(lock) { cohort != current && loading == 0 && !refreshFailed }
            if (trigger) requestRefresh()
        }

        /**
         * Returns the requested key once and clears it.
         */
        internal fun takeRefreshKey(): Int? = synchronized(lock) { requestedRefreshKey.also { requestedRefreshKey = null } }
        /**
         * Caller holds lock; drops every window and resets the accounting to zero.
         */
        internal fun clearWindows() {
            snapshot = null
            inheritedNativeWindow = null
            pendingPages.clear()
            refreshProof = null
            nativeWindow = null
            resident.clear()
            retainedRows = 0
            retainedCharacters = 0
        }

        internal fun wakeLoads() = loadWake.update { it + 1 }
        /**
         * Loops until allowed: the wait evaluates the condition without the lock, then the loop
         * re-checks under the lock before counting. Each begin must be paired with endLoad using
         * the same flag.
         */
        internal suspend fun beginLoad(foregroundRequired: Boolean = false) {
            while (true) {
                synchronized(lock) {
                    if (beginLoadAllowed(foregroundRequired)) {
                        loading++
                        if (foregroundRequired) remoteLoading++
                        return
                    }
                }
                combine(loadWake, onScreen) { _, _ -> beginLoadAllowed(foregroundRequired) }
                    .first { it }
            }
        }

        /**
         * Remote loads need remoteAllowed and the app on screen; local loads may also continue off
         * screen while canContinueLocalRefresh holds.
         */
        internal fun beginLoadAllowed(foregroundRequired: Boolean) =
            active && !retired &&
                (!foregroundRequired || remoteAllowed) &&
                (onScreen.value || !foregroundRequired && canContinueLocalRefresh)

        internal fun endLoad(foregroundRequired: Boolean = false) = synchronized(lock) {
            loading--
            if (foregroundRequired) remoteLoading--
        }

        /**
         * Accepts a page only from the current permitted valid source, with the version unchanged
         * across the load and equal to the cohort; returns false when rejected or when the page
         * pushed an inactive entry over its bounds and retired it.
         */
        internal fun loaded(
            source: PagingSource<Int, TimelineEventEntity>,
            refresh: Boolean,
            result: PagingSource.LoadResult.Page<Int, TimelineEventEntity>,
            before: ChatPageVersion,
            after: ChatPageVersion,
        ): Boolean {
            val stale = synchronized(lock) {
                // before != after means the data changed while loading, so the page is discarded.
                if (retired || this.source !== source || querySource !== source || source.invalid || before != after) return@synchronized null
                if (cohort != null && cohort != before) return@synchronized null
                cohort = before
                val proof = PageProof(source, before, result.itemsBefore, result.itemsAfter, result.data)
                pendingPages += proof
                if (refresh) {
                    refreshProof = proof
                    refreshFailed = false
                }
                accountWindows()
                // Only an inactive entry is retired for memory; an active one may grow past the
                // bounds.
                val retired = !active && !eligible && retireLocked(this, "memory_bound")
                if (refresh && !retired) changed()
                if (retired) true else false
            } ?: return false
            if (stale) {
                publishSlots()
                scope.cancel()
                return false
            }
            return true
        }

        internal fun failed(source: PagingSource<Int, TimelineEventEntity>) = synchronized(lock) {
            if (this.source === source) refreshFailed = true
        }

        /**
         * Returns a fresh token; the bootstrap flag makes the first presented call compare against
         * the stored snapshot.
         */
        internal fun attachPresenter() = synchronized(lock) {
            presenterNeedsBootstrap = true
            ++presenterId
        }

        /**
         * Only the current presenter can detach; bumping the id makes its token stale.
         */
        internal fun detachPresenter(token: Long) = synchronized(lock) {
            if (presenterId == token) {
                presenterId++
            }
        }

        /**
         * Records a presenter's snapshot. On the first call after attach, a snapshot differing
         * from the stored one clears presentedVersion and requests a refresh unless a refresh
         * proof is already pending. A matching refresh proof sets presentedVersion and ends
         * inheritance.
         */
        internal fun presented(
            token: Long,
            items: ItemSnapshotList<TimelineEventEntity>,
            states: CombinedLoadStates,
        ) {
            var refreshNeeded = false
            var snapshotChanged = false
            val retire = synchronized(lock) {
                if (retired || presenterId != token) return
                val previousVersion = presentedVersion
                val initialBootstrap = presenterNeedsBootstrap
                refreshNeeded = if (initialBootstrap) {
                    presenterNeedsBootstrap = false
                    if (previousVersion != null && snapshot?.let { old ->
                            old.placeholdersBefore != items.placeholdersBefore ||
                                old.placeholdersAfter != items.placeholdersAfter ||
                                old.items != items.items
                        } == true
                    ) {
                        presentedVersion = null
                        nativeWindow = null
                        refreshProof == null
                    } else {
                        false
                    }
                } else {
                    false
                }
                val proof = refreshProof
                // While a window is inherited and nothing is presented yet, snapshots are not
                // recorded until one matches the refresh proof.
                if (inheritedNativeWindow != null && presentedVersion == null &&
                    proof?.matches(items, states) != true
                ) return
                if (proof?.matches(items, states) == true) {
                    presentedVersion = proof.version
                    refreshProof = null
                    nativeWindow = proof
                    cached = true
                    inheritedNativeWindow = null
                }
                // Snapshots are compared by reference.
                snapshotChanged = snapshot !== items || presentedVersion != previousVersion
                snapshot = items
                presentedIdle = states.source.refresh is LoadState.NotLoading &&
                    states.source.prepend is LoadState.NotLoading &&
                    states.source.append is LoadState.NotLoading
                // Drops pages from other sources, pages the snapshot matches, and, when idle with
                // no loads and the same version, pages lying wholly in placeholders: with 20
                // placeholders before and 30 items, a page at 5 with 10 rows (ends at 15) and one
                // starting at 55 both go.
                pendingPages.removeAll {
                    it.source !== source || it.matches(items, states) ||
                        presentedIdle && loading == 0 && presentedVersion == it.version &&
                        it.before >= 0 && (
                        it.before + it.rows.size <= items.placeholdersBefore ||
                            it.before >= items.placeholdersBefore + items.items.size
                        )
                }
                // The native window is released once it is empty, matched by reference, or lies
                // wholly outside the loaded items at the same version.
                nativeWindow?.takeIf {
                    it.rows.isEmpty() || it.matchesReferences(items) ||
                        presentedVersion == it.version && (
                        it.before + it.rows.size <= items.placeholdersBefore ||
                            it.before >= items.placeholdersBefore + items.items.size
                        )
                }?.let { nativeWindow = null }
                accountWindows()
                // An inactive entry that is not handing off retires when it is over its bounds or
                // not retainable.
                !active && !handoffPending && (!eligible || !retainable) &&
                    retireLocked(this, "memory_bound")
            }
            if (snapshotChanged) changed()
            if (retire) {
                publishSlots()
                scope.cancel()
                return
            }
            if (refreshNeeded) requestRefresh()
        }

        /**
         * Caller holds lock or is constructing. Counts distinct rows by reference across all
         * windows, adding each row's characters only once.
         */
        private fun accountWindows() {
            resident.clear()
            var characters = 0L
            fun retain(value: TimelineEventEntity) {
                if (resident.put(value, true) == null) characters += value.retainedCharacters()
            }
            snapshot?.items?.forEach(::retain)
            inheritedNativeWindow?.items?.forEach(::retain)
            nativeWindow?.rows?.forEach(::retain)
            pendingPages.forEach { page -> page.rows.forEach(::retain) }
            retainedRows = resident.size
            retainedCharacters = characters
        }

        /**
         * Deactivates but keeps the entry attached and marks it for handoff, so the next acquire
         * can continue it; query permission is revoked and the source invalidated.
         */
        internal fun preparePresentationHandoff(token: Long) {
            val target = synchronized(lock) {
                if (leaseId != token || !active || retired) return
                active = false
                handoffPending = true
                querySource = null
                source
            }
            changed()
            target?.let { scope.launch(ioDispatcher) { it.invalidate() } }
        }

        /**
         * Only the current token of an active or handing-off entry may release. The first matching
         * reason retires the entry; otherwise it stays retained, and any running loads have their
         * query permission revoked and source invalidated.
         */
        internal fun release(token: Long) {
            var retire = false
            val stale = synchronized(lock) {
                if (leaseId != token || !active && !handoffPending || retired) return
                active = false
                handoffPending = false
                attached.remove(this)
                val reason = when {
                    !retainable -> "visit_not_retained"
                    !onScreen.value -> "background"
                    !eligible -> "memory_bound"
                    remoteLoading != 0 -> "remote_load_in_flight"
                    snapshot == null || presentedVersion == null -> "not_materialized"
                    else -> null
                }
                if (reason != null) {
                    retire = retireLocked(this, reason)
                    null
                } else {
                    val pending = if (loading != 0) source.also { querySource = null } else null
                    // snapshot is non-null here because the not_materialized case was taken
                    // otherwise.
                    trace("admit", key.context.roomId, "presentation", checkNotNull(snapshot).items.size)
                    pending
                }
            }
            changed()
            publishSlots()
            if (retire) {
                scope.cancel()
                return
            }
            stale?.let { scope.launch(ioDispatcher) { it.invalidate() } }
        }

        internal fun mediator(
            delegate: RemoteMediator<Int, TimelineEventEntity>,
        ): RemoteMediator<Int, TimelineEventEntity> = ChatPageCacheEntryMediator(this, delegate)
    }

    // Handle to an Entry that is valid only while entry.leaseId equals token; a later lease on the
    // same entry makes this one inert.
    inner class Lease(
        internal val entry: Entry,
        private val token: Long,
        internal val routeBufferId: Long,
        val retained: Boolean,
        internal val presentationVisitIdentity: String = "${entry.identity}:$token",
    ) {
        val adoptionId: Long get() = token
        val pages get() = entry.pages
        val identity get() = entry.identity
        internal val presentationIdentity get() = entry.presentationIdentity
        /**
         * True when the entry inherited its presentation identity from a continued presentation.
         */
        internal val continuesPresentation get() = entry.presentationIdentity != entry.identity
        val changes get() = entry.changes
        val isActive get() = synchronized(lock) { ownsSlot() && entry.active }
        internal val canContinueLocalRefresh
            get() = synchronized(lock) { entry.leaseId == token && entry.canContinueLocalRefresh }

        fun ownsSlot(): Boolean = synchronized(lock) { entry.leaseId == token && !entry.retired }

        /**
         * Ignored for stale or inactive leases.
         */
        fun updateViewport(anchor: ViewportRefreshAnchor?) {
            synchronized(lock) {
                if (ownsSlot() && entry.active) {
                    entry.viewport.value = anchor
                }
            }
        }

        fun prepareTarget(
            index: Int,
            expectedEventId: Long?,
            initialKey: Int?,
            anchor: ViewportRefreshAnchor?,
        ) = entry.prepareTarget(token, index, expectedEventId, initialKey, anchor)

        /**
         * No-op on an inactive lease or unchanged value; waiters are woken to re-check.
         */
        fun allowRemoteLoads(allowed: Boolean) {
            synchronized(lock) {
                if (!isActive || entry.remoteAllowed == allowed) return
                entry.remoteAllowed = allowed
            }
            entry.wakeLoads()
        }

        fun hasPublishedWindow(items: ItemSnapshotList<TimelineEventEntity>): Boolean =
            synchronized(lock) { isActive && entry.snapshot === items && entry.presentedVersion != null }

        /**
         * Confirms a published snapshot: reads context and version on IO, retires the entry if the
         * context changed, and returns true only if the same snapshot is still active with
         * presentedVersion equal to the current version; otherwise a differing version may trigger
         * a refresh.
         */
        suspend fun admit(items: ItemSnapshotList<TimelineEventEntity>): Boolean {
            val expected = synchronized(lock) {
                if (!isActive || entry.snapshot !== items) return false
                entry.presentedVersion ?: return false
            }
            val (context, version) = withContext(ioDispatcher) { admitLease(this@Lease) }
            if (context != entry.key.context) {
                entry.contextChanged(context)
                return false
            }
            val publishedAndComplete = synchronized(lock) {
                isActive && entry.snapshot === items && entry.presentedVersion == expected &&
                    expected == version
            }
            if (!publishedAndComplete && version != expected) entry.ensureVersion(version)
            return publishedAndComplete
        }

        suspend fun awaitRetirement() {
            // Retiring calls changed, so each emission re-checks retired under the lock; StateFlow
            // emits its current value first, so this returns at once if already retired.
            changes.first { synchronized(lock) { entry.retired } }
        }

        internal fun preparePresentationHandoff() = entry.preparePresentationHandoff(token)

        fun release() = entry.release(token)
    }

    private companion object {
        const val MAX_ROOMS = 2
        const val MAX_ROWS = 1_500
        const val MAX_CHARACTERS = 1L shl 20

        /**
         * Event names are prefixed with page_cache_.
         */
        fun trace(event: String, room: Long, reason: String, rows: Int = 0) {
            AutoFollowTrace.event("page_cache_$event", room, reason, rows)
        }

        /**
         * Approximates retained memory as the summed lengths of the entity's string fields, with
         * null fields counting zero.
         */
        fun TimelineEventEntity.retainedCharacters(): Long =
            sender.length.toLong() + normalizedActor.length + text.length + dedupKey.length +
                (msgid?.length ?: 0) + (senderAccount?.length ?: 0) +
                (ircFormattedText?.length ?: 0) + (replyToMsgid?.length ?: 0) +
                (channelContext?.length ?: 0) + (pendingLabel?.length ?: 0) +
                (eventKey?.length ?: 0) + (eventPayload?.length ?: 0) +
                (notificationClaimOwner?.length ?: 0)
    }
}
