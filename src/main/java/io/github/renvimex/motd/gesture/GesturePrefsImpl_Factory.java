/*
 * Supplies GesturePrefsImpl for Dagger from a single Context provider. Each get() resolves the
 * Context and builds a new GesturePrefsImpl through newInstance, and create() is the only way to
 * obtain the factory.
 */
package io.github.renvimex.motd.gesture;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GesturePrefsImpl_Factory implements Factory<GesturePrefsImpl> {
  private final Provider<Context> contextProvider;

  private GesturePrefsImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GesturePrefsImpl get() {
    return newInstance(contextProvider.get());
  }

  public static GesturePrefsImpl_Factory create(Provider<Context> contextProvider) {
    return new GesturePrefsImpl_Factory(contextProvider);
  }

  public static GesturePrefsImpl newInstance(Context context) {
    return new GesturePrefsImpl(context);
  }
}
