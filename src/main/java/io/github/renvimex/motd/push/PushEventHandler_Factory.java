/*
 * Builds PushEventHandler from an IrcEventSink provider and a DiagnosticLogger provider. get()
 * fetches both at call time and passes them, in that order, to the constructor through
 * newInstance.
 */
package io.github.renvimex.motd.push;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.diagnostics.DiagnosticLogger;
import io.github.renvimex.motd.service.IrcEventSink;

public final class PushEventHandler_Factory implements Factory<PushEventHandler> {
  private final Provider<IrcEventSink> eventSinkProvider;

  private final Provider<DiagnosticLogger> diagnosticsProvider;

  private PushEventHandler_Factory(Provider<IrcEventSink> eventSinkProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    this.eventSinkProvider = eventSinkProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }

  @Override
  public PushEventHandler get() {
    // Both providers are read again on each call, so each handler gets whatever instances the
    // providers return at that moment.
    return newInstance(eventSinkProvider.get(), diagnosticsProvider.get());
  }

  public static PushEventHandler_Factory create(Provider<IrcEventSink> eventSinkProvider,
      Provider<DiagnosticLogger> diagnosticsProvider) {
    return new PushEventHandler_Factory(eventSinkProvider, diagnosticsProvider);
  }

  /**
   * Builds a handler directly from an event sink and a logger, with no providers involved.
   */
  public static PushEventHandler newInstance(IrcEventSink eventSink,
      DiagnosticLogger diagnostics) {
    return new PushEventHandler(eventSink, diagnostics);
  }
}
