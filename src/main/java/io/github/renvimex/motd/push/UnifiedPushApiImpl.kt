/*
 * Implements UnifiedPushApi by passing the application context to the matching static call of the
 * UnifiedPush connector library, with the instance name as given.
 */
package io.github.renvimex.motd.push

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import org.unifiedpush.android.connector.UnifiedPush

@Singleton
class UnifiedPushApiImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : UnifiedPushApi {
    override fun getDistributors(): List<String> = UnifiedPush.getDistributors(context)
    override fun getSavedDistributor(): String? = UnifiedPush.getSavedDistributor(context)
    override fun saveDistributor(distributor: String) = UnifiedPush.saveDistributor(context, distributor)
    /**
     * Only the instance name is passed; the two remaining arguments are null.
     */
    override fun register(instance: String) = UnifiedPush.register(context, instance, null, null)
    override fun unregister(instance: String) = UnifiedPush.unregister(context, instance)
}
