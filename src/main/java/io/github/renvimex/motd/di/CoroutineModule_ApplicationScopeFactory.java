/*
 * Lets Dagger obtain the application CoroutineScope from CoroutineModule.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineModule_ApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    // Each call builds a new scope, so a single shared scope relies on the component caching this
    // @Singleton binding.
    return applicationScope();
  }

  public static CoroutineModule_ApplicationScopeFactory create() {
    // The factory is stateless, so one holder instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope applicationScope() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.applicationScope());
  }

  private static final class InstanceHolder {
    static final CoroutineModule_ApplicationScopeFactory INSTANCE = new CoroutineModule_ApplicationScopeFactory();
  }
}
