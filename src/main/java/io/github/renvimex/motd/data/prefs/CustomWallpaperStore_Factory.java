/*
 * Provides CustomWallpaperStore to Dagger, built only from an Android Context. create() keeps the
 * Context provider, and get() resolves it on each call and passes it to newInstance, which
 * constructs a fresh store every time.
 */
package io.github.renvimex.motd.data.prefs;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CustomWallpaperStore_Factory implements Factory<CustomWallpaperStore> {
  private final Provider<Context> contextProvider;

  private CustomWallpaperStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomWallpaperStore get() {
    return newInstance(contextProvider.get());
  }

  public static CustomWallpaperStore_Factory create(Provider<Context> contextProvider) {
    return new CustomWallpaperStore_Factory(contextProvider);
  }

  /**
   * Usable directly when a Context is already at hand.
   */
  public static CustomWallpaperStore newInstance(Context context) {
    return new CustomWallpaperStore(context);
  }
}
