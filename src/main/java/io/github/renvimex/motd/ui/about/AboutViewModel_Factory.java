/*
 * Builds AboutViewModel instances for the Dagger graph. create wraps three providers in a factory,
 * and each get call reads a Context, a DiagnosticLogger and a CoroutineDispatcher from them, then
 * passes them to newInstance, which calls the constructor. newInstance also accepts ready-built
 * values, so it can be used without any providers.
 */
package io.github.renvimex.motd.ui.about;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.diagnostics.DiagnosticLogger;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DiagnosticLogger> diagnosticLoggerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private AboutViewModel_Factory(Provider<Context> contextProvider,
      Provider<DiagnosticLogger> diagnosticLoggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.diagnosticLoggerProvider = diagnosticLoggerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AboutViewModel get() {
    // Each call asks all three providers again and builds a new AboutViewModel; this factory
    // caches nothing.
    return newInstance(contextProvider.get(), diagnosticLoggerProvider.get(), ioDispatcherProvider.get());
  }

  public static AboutViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DiagnosticLogger> diagnosticLoggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AboutViewModel_Factory(contextProvider, diagnosticLoggerProvider, ioDispatcherProvider);
  }

  public static AboutViewModel newInstance(Context context, DiagnosticLogger diagnosticLogger,
      CoroutineDispatcher ioDispatcher) {
    // A constructor parameter added to AboutViewModel must also be threaded through get, create
    // and the private constructor.
    return new AboutViewModel(context, diagnosticLogger, ioDispatcher);
  }
}
