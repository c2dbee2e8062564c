/*
 * Builds VoiceMessageViewModel instances for Dagger by keeping one Provider per constructor
 * dependency and resolving all of them on each get() call. create() wraps the seven providers in a
 * factory once. get() then pulls a value from every provider and hands them to newInstance, which
 * calls the constructor directly. Callers that already hold resolved objects can call newInstance
 * themselves and bypass the providers.
 */
package io.github.renvimex.motd.ui.chat;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.audio.AudioActivityTracker;
import io.github.renvimex.motd.audio.AudioPlaybackController;
import io.github.renvimex.motd.audio.VoiceMessageSender;
import io.github.renvimex.motd.audio.VoicePrefs;
import io.github.renvimex.motd.audio.VoiceRecorder;

public final class VoiceMessageViewModel_Factory implements Factory<VoiceMessageViewModel> {
  /**
   * None of these seven providers is read until get() runs, and each is then read once per call;
   * the factory caches nothing.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<VoiceRecorder> recorderProvider;

  private final Provider<VoiceMessageSender> senderProvider;

  private final Provider<VoicePrefs> prefsProvider;

  private final Provider<AudioActivityTracker> activityTrackerProvider;

  private final Provider<AudioPlaybackController> playbackControllerProvider;

  private final Provider<VoiceTranscriptionCalls> transcriptionCallsProvider;

  /**
   * Private, so factories come only from create(); the providers are stored as given, with no null
   * check here.
   */
  private VoiceMessageViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VoiceRecorder> recorderProvider, Provider<VoiceMessageSender> senderProvider,
      Provider<VoicePrefs> prefsProvider, Provider<AudioActivityTracker> activityTrackerProvider,
      Provider<AudioPlaybackController> playbackControllerProvider,
      Provider<VoiceTranscriptionCalls> transcriptionCallsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.recorderProvider = recorderProvider;
    this.senderProvider = senderProvider;
    this.prefsProvider = prefsProvider;
    this.activityTrackerProvider = activityTrackerProvider;
    this.playbackControllerProvider = playbackControllerProvider;
    this.transcriptionCallsProvider = transcriptionCallsProvider;
  }

  @Override
  public VoiceMessageViewModel get() {
    // Providers are resolved in the constructor's parameter order. Every call builds a new view
    // model, even if some providers return shared objects. If a provider throws, no view model is
    // built.
    return newInstance(savedStateHandleProvider.get(), recorderProvider.get(), senderProvider.get(), prefsProvider.get(), activityTrackerProvider.get(), playbackControllerProvider.get(), transcriptionCallsProvider.get());
  }

  public static VoiceMessageViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VoiceRecorder> recorderProvider, Provider<VoiceMessageSender> senderProvider,
      Provider<VoicePrefs> prefsProvider, Provider<AudioActivityTracker> activityTrackerProvider,
      Provider<AudioPlaybackController> playbackControllerProvider,
      Provider<VoiceTranscriptionCalls> transcriptionCallsProvider) {
    return new VoiceMessageViewModel_Factory(savedStateHandleProvider, recorderProvider, senderProvider, prefsProvider, activityTrackerProvider, playbackControllerProvider, transcriptionCallsProvider);
  }

  /**
   * Argument order must match the VoiceMessageViewModel constructor. All seven types differ, so a
   * swapped argument fails to compile rather than wiring the wrong object.
   */
  public static VoiceMessageViewModel newInstance(SavedStateHandle savedStateHandle,
      VoiceRecorder recorder, VoiceMessageSender sender, VoicePrefs prefs,
      AudioActivityTracker activityTracker, AudioPlaybackController playbackController,
      VoiceTranscriptionCalls transcriptionCalls) {
    return new VoiceMessageViewModel(savedStateHandle, recorder, sender, prefs, activityTracker, playbackController, transcriptionCalls);
  }
}
