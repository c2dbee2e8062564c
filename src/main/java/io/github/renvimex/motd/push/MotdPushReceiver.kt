/*
 * Turns the UnifiedPush connector's callbacks into work on the app's singletons. Each callback
 * takes the network id from the instance string, reaches the Hilt graph through an entry point,
 * and runs its step on the injected scope. `goAsync` keeps the broadcast alive until that step
 * ends.
 */
package io.github.renvimex.motd.push

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import io.github.renvimex.motd.data.prefs.PushPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.unifiedpush.android.connector.FailedReason
import org.unifiedpush.android.connector.MessagingReceiver
import org.unifiedpush.android.connector.data.PushEndpoint
import org.unifiedpush.android.connector.data.PushMessage

/** The connector's receiver: the distributor's endpoints and the (decrypted) pushes of each network's instance. */
class MotdPushReceiver : MessagingReceiver() {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PushEntryPoint {
        fun pushEventHandler(): PushEventHandler
        fun pushPrefs(): PushPrefs
        fun pushHealthStore(): PushHealthStore
        fun webPushRegistrar(): WebPushRegistrar
        fun scope(): CoroutineScope
    }

    private fun async(context: Context, instance: String, block: suspend PushEntryPoint.(Long) -> Unit) {
        // Instances that are not a number are ignored, so nothing is launched for them.
        val id = instance.toLongOrNull() ?: return
        val graph = EntryPointAccessors.fromApplication(context.applicationContext, PushEntryPoint::class.java)
        val pending = goAsync()
        graph.scope().launch {
            // finally finishes the pending broadcast even when the step throws.
            try { graph.block(id) } finally { pending?.finish() }
        }
    }

    override fun onNewEndpoint(context: Context, endpoint: PushEndpoint, instance: String) = async(context, instance) { id ->
        pushPrefs().setEndpoint(id, endpoint.url, "p256dh=${endpoint.pubKeySet?.pubKey};auth=${endpoint.pubKeySet?.auth}")
        pushHealthStore().endpointReceived(id, endpoint.url)
        webPushRegistrar().reRegisterIfNeeded(id)
    }

    override fun onMessage(context: Context, message: PushMessage, instance: String) = async(context, instance) { id ->
        pushEventHandler().handle(id, message.content)
    }

    override fun onRegistrationFailed(context: Context, reason: FailedReason, instance: String) = async(context, instance) { id ->
        pushHealthStore().failed(id, reason.name)
    }

    override fun onUnregistered(context: Context, instance: String) = async(context, instance) { id ->
        pushPrefs().setEndpoint(id, null)
        pushHealthStore().clear(id)
    }
}
