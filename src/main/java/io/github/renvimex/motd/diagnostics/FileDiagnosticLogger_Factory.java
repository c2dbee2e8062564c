/*
 * Builds FileDiagnosticLogger instances for Dagger from a Context and a CoroutineDispatcher.
 * create() stores both providers. Each get() resolves them, Context first, and passes the values
 * through newInstance, so every call yields a new logger.
 */
package io.github.renvimex.motd.diagnostics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileDiagnosticLogger_Factory implements Factory<FileDiagnosticLogger> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private FileDiagnosticLogger_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public FileDiagnosticLogger get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static FileDiagnosticLogger_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new FileDiagnosticLogger_Factory(contextProvider, ioDispatcherProvider);
  }

  /**
   * Static path for callers that already hold both values. get() also goes through it, so a
   * constructor change only has to be mirrored here.
   */
  public static FileDiagnosticLogger newInstance(Context context,
      CoroutineDispatcher ioDispatcher) {
    return new FileDiagnosticLogger(context, ioDispatcher);
  }
}
