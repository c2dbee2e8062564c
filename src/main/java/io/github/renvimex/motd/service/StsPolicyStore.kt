package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.prefs.DataStoreSettingsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** The STS policies servers announced, by host, in the settings store; an expired one counts as none. */
@Singleton
class StsPolicyStore @Inject constructor(
    private val settings: DataStoreSettingsRepository,
) {
    private val json = Json { ignoreUnknownKeys = true }

    private suspend fun all(): Map<String, StsPolicy> =
        settings.stsPolicies.first()?.let { runCatching { json.decodeFromString<Map<String, StsPolicy>>(it) }.getOrNull() } ?: emptyMap()

    suspend fun policyFor(host: String): StsPolicy? = all()[host.lowercase()]?.takeIf { it.until > System.currentTimeMillis() }

    /** Stores [policy] for its host; one whose time is over removes the host's policy. */
    suspend fun remember(policy: StsPolicy) {
        val kept = all().filterValues { it.until > System.currentTimeMillis() } - policy.host.lowercase()
        val next = if (policy.until > System.currentTimeMillis()) kept + (policy.host.lowercase() to policy) else kept
        settings.setStsPolicies(next.takeIf { it.isNotEmpty() }?.let { json.encodeToString(it) })
    }
}
