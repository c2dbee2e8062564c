/*
 * Lets Dagger build AndroidReadAloudOutput from an Android Context: create() captures the Context
 * provider, and each get() asks that provider for a Context and passes it to a new output object.
 */
package io.github.renvimex.motd.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidReadAloudOutput_Factory implements Factory<AndroidReadAloudOutput> {
  private final Provider<Context> contextProvider;

  private AndroidReadAloudOutput_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidReadAloudOutput get() {
    // The Context is fetched on every call, not when create() runs.
    return newInstance(contextProvider.get());
  }

  public static AndroidReadAloudOutput_Factory create(Provider<Context> contextProvider) {
    return new AndroidReadAloudOutput_Factory(contextProvider);
  }

  public static AndroidReadAloudOutput newInstance(Context context) {
    return new AndroidReadAloudOutput(context);
  }
}
