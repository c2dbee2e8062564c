/*
 * Builds AudioMediaCache objects from one Context provider. create wraps the provider, and get
 * passes a newly resolved Context through newInstance to the constructor.
 */
package io.github.renvimex.motd.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AudioMediaCache_Factory implements Factory<AudioMediaCache> {
  private final Provider<Context> contextProvider;

  private AudioMediaCache_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioMediaCache get() {
    // Every call produces a new cache object, so any sharing must happen outside this factory.
    return newInstance(contextProvider.get());
  }

  public static AudioMediaCache_Factory create(Provider<Context> contextProvider) {
    return new AudioMediaCache_Factory(contextProvider);
  }

  public static AudioMediaCache newInstance(Context context) {
    return new AudioMediaCache(context);
  }
}
