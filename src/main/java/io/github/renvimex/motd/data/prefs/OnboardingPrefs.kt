/*
 * Records one boolean in the "onboarding" DataStore that is set to true once and is never set back
 * by this class.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.onboardingDataStore by preferencesDataStore(name = "onboarding")
private val COMPLETED = booleanPreferencesKey("completed")

/** Whether first-run setup was finished or skipped. */
@Singleton
class OnboardingPrefs @Inject constructor(@ApplicationContext private val context: Context) {
    // Only a stored true counts; an absent key reads as false.
    val completed: Flow<Boolean> = context.onboardingDataStore.data.map { it[COMPLETED] == true }

    // Takes no argument, so this class can mark completion but cannot undo it.
    suspend fun setCompleted() {
        context.onboardingDataStore.edit { it[COMPLETED] = true }
    }
}
