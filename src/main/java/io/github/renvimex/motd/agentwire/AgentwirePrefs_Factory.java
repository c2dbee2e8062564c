/*
 * Builds AgentwirePrefs objects from an Android Context for Dagger. get() pulls a Context from the
 * stored provider and hands it to newInstance, which calls the constructor, so every get() returns
 * a new object.
 */
package io.github.renvimex.motd.agentwire;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AgentwirePrefs_Factory implements Factory<AgentwirePrefs> {
  private final Provider<Context> contextProvider;

  private AgentwirePrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AgentwirePrefs get() {
    return newInstance(contextProvider.get());
  }

  public static AgentwirePrefs_Factory create(Provider<Context> contextProvider) {
    return new AgentwirePrefs_Factory(contextProvider);
  }

  public static AgentwirePrefs newInstance(Context context) {
    return new AgentwirePrefs(context);
  }
}
