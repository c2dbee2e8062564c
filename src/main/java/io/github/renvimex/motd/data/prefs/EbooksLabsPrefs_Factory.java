/*
 * Provides EbooksLabsPrefs to Dagger from an Android Context: create() saves the provider without
 * resolving it, and each get() fetches a Context, then builds a new EbooksLabsPrefs through
 * newInstance.
 */
package io.github.renvimex.motd.data.prefs;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EbooksLabsPrefs_Factory implements Factory<EbooksLabsPrefs> {
  private final Provider<Context> contextProvider;

  private EbooksLabsPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EbooksLabsPrefs get() {
    // No instance is cached here.
    return newInstance(contextProvider.get());
  }

  public static EbooksLabsPrefs_Factory create(Provider<Context> contextProvider) {
    return new EbooksLabsPrefs_Factory(contextProvider);
  }

  public static EbooksLabsPrefs newInstance(Context context) {
    return new EbooksLabsPrefs(context);
  }
}
