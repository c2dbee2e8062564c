package io.github.renvimex.motd.avatar

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.avatarDataStore by preferencesDataStore(name = "avatar_prefs")

private fun selfKey(networkId: Long) = stringPreferencesKey("self_$networkId")

@Singleton
class AvatarPrefs @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** A network's self avatar: no entry is unmanaged, an empty one cleared. */
    fun selfAvatar(networkId: Long): Flow<SelfAvatarSetting> = context.avatarDataStore.data.map {
        when (val url = it[selfKey(networkId)]) {
            null -> SelfAvatarSetting.Unmanaged
            "" -> SelfAvatarSetting.Cleared
            else -> SelfAvatarSetting.Set(url)
        }
    }

    suspend fun setSelfAvatar(networkId: Long, setting: SelfAvatarSetting) {
        context.avatarDataStore.edit {
            when (setting) {
                SelfAvatarSetting.Unmanaged -> it.remove(selfKey(networkId))
                SelfAvatarSetting.Cleared -> it[selfKey(networkId)] = ""
                is SelfAvatarSetting.Set -> it[selfKey(networkId)] = setting.url
            }
        }
    }
}
