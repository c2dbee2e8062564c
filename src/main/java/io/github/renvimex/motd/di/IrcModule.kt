/*
 * Binds the IRC event sink to ConnectionManagerImpl and provides the socket-based transport
 * factory.
 */
package io.github.renvimex.motd.di

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportFactory
import io.github.renvimex.motd.service.ConnectionManagerImpl
import io.github.renvimex.motd.service.IrcEventSink

@Module
@InstallIn(SingletonComponent::class)
internal abstract class IrcModule {
    /**
     * Calls made on IrcEventSink land in ConnectionManagerImpl, the class that AppModule also
     * binds as ConnectionManager.
     */
    @Binds abstract fun ircEventSink(impl: ConnectionManagerImpl): IrcEventSink

    companion object {
        /**
         * Unscoped, so each injection builds its own SocketTransportFactory.
         */
        @Provides fun transportFactory(): TransportFactory = SocketTransportFactory()
    }
}
