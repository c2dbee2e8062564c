/*
 * Supplies a TransportFactory from IrcModule.Companion.transportFactory, which takes no
 * dependencies, so the factory holds no providers and is shared as one lazily created instance.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.github.renvimex.motd.irc.transport.TransportFactory;

public final class IrcModule_Companion_TransportFactoryFactory implements Factory<TransportFactory> {
  @Override
  public TransportFactory get() {
    return transportFactory();
  }

  public static IrcModule_Companion_TransportFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TransportFactory transportFactory() {
    // Each call asks the companion again; a null result throws instead of reaching the injection
    // site.
    return Preconditions.checkNotNullFromProvides(IrcModule.Companion.transportFactory());
  }

  private static final class InstanceHolder {
    static final IrcModule_Companion_TransportFactoryFactory INSTANCE = new IrcModule_Companion_TransportFactoryFactory();
  }
}
