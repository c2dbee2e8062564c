/*
 * Supplies LocalSocksProvider objects built from an Android Context and a DiagnosticLogger,
 * resolving both providers each time get is called and passing them to newInstance.
 */
package io.github.renvimex.motd.service;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.diagnostics.DiagnosticLogger;

public final class LocalSocksProvider_Factory implements Factory<LocalSocksProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private LocalSocksProvider_Factory(Provider<Context> contextProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    this.contextProvider = contextProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }

  @Override
  public LocalSocksProvider get() {
    // The context is resolved before the logger. Nothing is cached here, so every call constructs
    // a new LocalSocksProvider.
    return newInstance(contextProvider.get(), diagnosticsProvider.get());
  }

  public static LocalSocksProvider_Factory create(Provider<Context> contextProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    return new LocalSocksProvider_Factory(contextProvider, diagnosticsProvider);
  }

  /**
   * Constructs directly from values the caller supplies.
   */
  public static LocalSocksProvider newInstance(Context context, DiagnosticLogger diagnostics) {
    return new LocalSocksProvider(context, diagnostics);
  }
}
