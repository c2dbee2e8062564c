/*
 * Dagger factory for AudioPlaybackViewModel. create wraps a provider of AudioPlaybackController.
 * Each get takes a controller from that provider and passes it to newInstance, which calls the
 * constructor directly.
 */
package io.github.renvimex.motd.ui.components;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.audio.AudioPlaybackController;

public final class AudioPlaybackViewModel_Factory implements Factory<AudioPlaybackViewModel> {
  private final Provider<AudioPlaybackController> controllerProvider;

  private AudioPlaybackViewModel_Factory(Provider<AudioPlaybackController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public AudioPlaybackViewModel get() {
    // Builds a new view model on every call; whether the controller is shared depends on how its
    // provider is scoped.
    return newInstance(controllerProvider.get());
  }

  public static AudioPlaybackViewModel_Factory create(
      Provider<AudioPlaybackController> controllerProvider) {
    return new AudioPlaybackViewModel_Factory(controllerProvider);
  }

  public static AudioPlaybackViewModel newInstance(AudioPlaybackController controller) {
    return new AudioPlaybackViewModel(controller);
  }
}
