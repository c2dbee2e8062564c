/*
 * Declares the one call a component uses to fill an InviteReceiver's injected fields.
 */
package io.github.renvimex.motd.service;

public interface InviteReceiver_GeneratedInjector {
  void injectInviteReceiver(InviteReceiver inviteReceiver);
}
