/*
 * Declares the single hook through which a component injects a BootReceiver's fields.
 */
package io.github.renvimex.motd.service;

public interface BootReceiver_GeneratedInjector {
  void injectBootReceiver(BootReceiver bootReceiver);
}
