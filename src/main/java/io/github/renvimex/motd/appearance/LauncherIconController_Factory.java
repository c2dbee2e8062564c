/*
 * Builds LauncherIconController objects from a single Context provider. create wraps the provider,
 * and get resolves a Context on each call and passes it to newInstance, which calls the
 * constructor.
 */
package io.github.renvimex.motd.appearance;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LauncherIconController_Factory implements Factory<LauncherIconController> {
  private final Provider<Context> contextProvider;

  private LauncherIconController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LauncherIconController get() {
    // A new controller is made on every call.
    return newInstance(contextProvider.get());
  }

  public static LauncherIconController_Factory create(Provider<Context> contextProvider) {
    return new LauncherIconController_Factory(contextProvider);
  }

  public static LauncherIconController newInstance(Context context) {
    return new LauncherIconController(context);
  }
}
