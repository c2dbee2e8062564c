/*
 * Supplies DickordLabsPrefs for Dagger from a single Context provider. Each get() resolves the
 * Context again and builds a new DickordLabsPrefs through newInstance, with no caching in this
 * class.
 */
package io.github.renvimex.motd.dickord;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DickordLabsPrefs_Factory implements Factory<DickordLabsPrefs> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create().
   */
  private DickordLabsPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DickordLabsPrefs get() {
    return newInstance(contextProvider.get());
  }

  public static DickordLabsPrefs_Factory create(Provider<Context> contextProvider) {
    return new DickordLabsPrefs_Factory(contextProvider);
  }

  public static DickordLabsPrefs newInstance(Context context) {
    return new DickordLabsPrefs(context);
  }
}
