/*
 * Keeps the chosen list kind and the add field's draft, and combines them with the settings flow
 * into one UI state. Friends and fools change through setSocialIdentity; colour entries change by
 * editing the hue override map in a settings update. load picks the list; until it is called, the
 * kind is FRIENDS.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.prefs.normalizeNick
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

enum class NickListKind { FRIENDS, FOOLS, COLORS }

data class ManageNicksUiState(
    val kind: NickListKind,
    val entries: List<String> = emptyList(),
    val colorHues: Map<String, Int> = emptyMap(),
    val addDraft: String = "",
)

/** The friends, the fools, or the nicks with a colour of their own; [load] picks the list. */
@HiltViewModel
class ManageNicksViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
) : ViewModel() {
    /**
     * Starts as FRIENDS to match the initial state passed to stateIn.
     */
    private val kind = MutableStateFlow(NickListKind.FRIENDS)
    private val draft = MutableStateFlow("")

    val state: StateFlow<ManageNicksUiState> = combine(kind, draft, settingsRepository.settings) { kind, draft, settings ->
        val entries = when (kind) {
            NickListKind.FRIENDS -> settings.friends
            NickListKind.FOOLS -> settings.fools
            NickListKind.COLORS -> settings.nickColorHueOverrides.keys
        }
        // Entries are sorted case-insensitively. colorHues always carries the full override map,
        // whatever the kind. WhileSubscribed(5_000) keeps the combine running for 5 seconds after
        // the last collector leaves.
        ManageNicksUiState(kind, entries.sortedBy { it.lowercase() }, settings.nickColorHueOverrides, draft)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ManageNicksUiState(NickListKind.FRIENDS))

    fun load(list: NickListKind) {
        kind.value = list
    }

    fun setDraft(text: String) {
        draft.value = text
    }

    /** Adds the draft; a new nick colour starts at the hue the nick's name gives. */
    fun add() = viewModelScope.launch {
        // Trims the draft, then rejects it if it is empty or still has whitespace inside. For
        // example, "  bob " becomes "bob", while "a b" returns early and the draft stays as typed.
        val nick = draft.value.trim().takeIf { it.isNotEmpty() && it.none(Char::isWhitespace) } ?: return@launch
        when (kind.value) {
            // A new colour entry starts from the name's hash. mod(360) always gives 0..359, even
            // for a negative hash: -725 gives 355.
            NickListKind.COLORS -> setHue(nick, normalizeNick(nick).hashCode().mod(360))
            else -> settingsRepository.setSocialIdentity(kind.value == NickListKind.FRIENDS, nick, true, IrcIdentityRules())
        }
        // The draft is cleared only after the repository call returns.
        draft.value = ""
    }

    /**
     * Uses the list passed in, not kind.value, so the removal targets the list the row came from.
     */
    fun remove(list: NickListKind, nick: String) = viewModelScope.launch {
        if (list == NickListKind.COLORS) {
            setHue(nick, null)
        } else {
            settingsRepository.setSocialIdentity(list == NickListKind.FRIENDS, nick, false, IrcIdentityRules())
        }
    }

    /** A null [hue] gives the nick back its automatic colour. */
    suspend fun setHue(nick: String, hue: Int?) = settingsRepository.update { settings ->
        val key = normalizeNick(nick)
        // The map key is the normalised nick, and the hue is wrapped into 0..359: 400 is stored as
        // 40 and -30 as 330. A null hue removes the key, so the nick goes back to its automatic
        // colour.
        settings.copy(nickColorHueOverrides = if (hue == null) settings.nickColorHueOverrides - key else settings.nickColorHueOverrides + (key to hue.mod(360)))
    }

    fun pickHue(nick: String, hue: Int?) = viewModelScope.launch { setHue(nick, hue) }
}
