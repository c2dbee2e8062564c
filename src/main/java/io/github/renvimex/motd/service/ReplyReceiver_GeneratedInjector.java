/*
 * Declares the one call a component uses to fill a ReplyReceiver's injected fields.
 */
package io.github.renvimex.motd.service;

public interface ReplyReceiver_GeneratedInjector {
  void injectReplyReceiver(ReplyReceiver replyReceiver);
}
