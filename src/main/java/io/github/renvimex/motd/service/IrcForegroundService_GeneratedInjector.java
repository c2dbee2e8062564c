/*
 * Declares the one call a component uses to fill an IrcForegroundService's injected fields.
 */
package io.github.renvimex.motd.service;

public interface IrcForegroundService_GeneratedInjector {
  void injectIrcForegroundService(IrcForegroundService ircForegroundService);
}
