package io.github.renvimex.motd.avatar

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.prefs.normalizeNick
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The avatars others published (IRCv3 `avatar` metadata), one record per network and nick, for as long as the process lives. */
@Singleton
class AvatarStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val state = MutableStateFlow<List<AvatarRecord>>(emptyList())
    val records: StateFlow<List<AvatarRecord>> = state.asStateFlow()

    /** Records (or with a null [url] forgets) what [nick] published on [networkId]. */
    fun put(networkId: Long, nick: String, account: String?, url: String?) = state.update { all ->
        val rest = all.filterNot { it.networkId == networkId && normalizeNick(it.nick) == normalizeNick(nick) }
        if (url == null) rest else rest + AvatarRecord(networkId, nick, account, url)
    }
}
