/*
 * Declares a single method that receives an AudioPlaybackService instance for injection.
 */
package io.github.renvimex.motd.audio;

public interface AudioPlaybackService_GeneratedInjector {
  void injectAudioPlaybackService(AudioPlaybackService audioPlaybackService);
}
