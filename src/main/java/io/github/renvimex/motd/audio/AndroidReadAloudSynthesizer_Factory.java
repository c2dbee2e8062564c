/*
 * Lets Dagger build AndroidReadAloudSynthesizer from an Android Context: create() stores the
 * Context provider, and each get() resolves it and constructs a fresh synthesizer, so two calls to
 * get() never return the same instance.
 */
package io.github.renvimex.motd.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidReadAloudSynthesizer_Factory implements Factory<AndroidReadAloudSynthesizer> {
  private final Provider<Context> contextProvider;

  private AndroidReadAloudSynthesizer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidReadAloudSynthesizer get() {
    return newInstance(contextProvider.get());
  }

  public static AndroidReadAloudSynthesizer_Factory create(Provider<Context> contextProvider) {
    return new AndroidReadAloudSynthesizer_Factory(contextProvider);
  }

  /**
   * Callers that already hold a Context can use this directly and skip the provider.
   */
  public static AndroidReadAloudSynthesizer newInstance(Context context) {
    return new AndroidReadAloudSynthesizer(context);
  }
}
