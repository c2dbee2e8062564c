/*
 * Builds AiTranscriptCache objects from a Context and a CoroutineDispatcher meant for I/O. create
 * stores both providers, get resolves them with the context first, and newInstance forwards them
 * to the cache constructor.
 */
package io.github.renvimex.motd.ai;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AiTranscriptCache_Factory implements Factory<AiTranscriptCache> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private AiTranscriptCache_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AiTranscriptCache get() {
    // Nothing is kept here: each call constructs a separate AiTranscriptCache, so any sharing of
    // one instance has to happen outside this factory.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static AiTranscriptCache_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AiTranscriptCache_Factory(contextProvider, ioDispatcherProvider);
  }

  public static AiTranscriptCache newInstance(Context context,
      CoroutineDispatcher ioDispatcher) {
    return new AiTranscriptCache(context, ioDispatcher);
  }
}
