/*
 * Lets Dagger build ReadAloudPrefs from an Android Context: create() stores the provider, and each
 * get() resolves a Context and constructs a new prefs object, with no caching in the factory.
 */
package io.github.renvimex.motd.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReadAloudPrefs_Factory implements Factory<ReadAloudPrefs> {
  private final Provider<Context> contextProvider;

  private ReadAloudPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReadAloudPrefs get() {
    // The Context is resolved on every call.
    return newInstance(contextProvider.get());
  }

  public static ReadAloudPrefs_Factory create(Provider<Context> contextProvider) {
    return new ReadAloudPrefs_Factory(contextProvider);
  }

  public static ReadAloudPrefs newInstance(Context context) {
    return new ReadAloudPrefs(context);
  }
}
