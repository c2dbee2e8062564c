/*
 * A singleton that holds the preset enrollment prefs and the network repository, and declares no
 * members of its own.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs
import io.github.renvimex.motd.data.repo.NetworkRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PresetEnrollmentCoordinator @Inject constructor(
    private val prefs: PresetEnrollmentPrefs,
    private val networks: NetworkRepository,
)
