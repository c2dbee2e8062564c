/*
 * Builds AiDerivedCacheCleaner objects from one AiTranscriptCache dependency. create wraps a
 * provider, and get asks that provider for a cache and passes it to newInstance, which calls the
 * constructor.
 */
package io.github.renvimex.motd.ai;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AiDerivedCacheCleaner_Factory implements Factory<AiDerivedCacheCleaner> {
  private final Provider<AiTranscriptCache> transcriptCacheProvider;

  private AiDerivedCacheCleaner_Factory(Provider<AiTranscriptCache> transcriptCacheProvider) {
    this.transcriptCacheProvider = transcriptCacheProvider;
  }

  @Override
  public AiDerivedCacheCleaner get() {
    // The provider is asked on every call rather than once at construction, so each new cleaner
    // gets whatever cache the provider yields at that moment.
    return newInstance(transcriptCacheProvider.get());
  }

  public static AiDerivedCacheCleaner_Factory create(
      Provider<AiTranscriptCache> transcriptCacheProvider) {
    return new AiDerivedCacheCleaner_Factory(transcriptCacheProvider);
  }

  public static AiDerivedCacheCleaner newInstance(AiTranscriptCache transcriptCache) {
    return new AiDerivedCacheCleaner(transcriptCache);
  }
}
