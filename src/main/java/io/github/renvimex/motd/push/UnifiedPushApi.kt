package io.github.renvimex.motd.push

/** The UnifiedPush connector's calls that the app makes, one instance per network (its id as text). */
interface UnifiedPushApi {
    fun getDistributors(): List<String>
    fun getSavedDistributor(): String?
    fun saveDistributor(distributor: String)
    fun register(instance: String)
    fun unregister(instance: String)
}
