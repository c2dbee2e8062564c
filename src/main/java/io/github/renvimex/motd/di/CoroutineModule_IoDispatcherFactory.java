/*
 * Lets Dagger obtain the IO dispatcher from CoroutineModule.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineModule_IoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Nothing is cached here, but every call still returns the same Dispatchers.IO object.
    return ioDispatcher();
  }

  public static CoroutineModule_IoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher ioDispatcher() {
    // Throws NullPointerException if the module method returns null, so a broken binding fails on
    // first use.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.ioDispatcher());
  }

  private static final class InstanceHolder {
    static final CoroutineModule_IoDispatcherFactory INSTANCE = new CoroutineModule_IoDispatcherFactory();
  }
}
