/*
 * Assembles a ReadAloudController from eleven dependencies supplied by Dagger: the Android
 * Context, the database, read-aloud prefs and app settings, foreground and visibility trackers,
 * the attachment audio player, the audio activity tracker, the speech synthesizer, the output and
 * a coroutine scope. create() only stores the providers, and nothing is resolved until get().
 * get() pulls one value from every provider and hands them to newInstance, which calls the
 * constructor. Each get() yields a new controller, and the factory itself keeps no instance.
 */
package io.github.renvimex.motd.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.MotdDatabase;
import io.github.renvimex.motd.data.prefs.SettingsRepository;
import io.github.renvimex.motd.service.AppVisibility;
import io.github.renvimex.motd.service.ForegroundBufferTracker;

import kotlinx.coroutines.CoroutineScope;

public final class ReadAloudController_Factory implements Factory<ReadAloudController> {
  private final Provider<Context> contextProvider;

  private final Provider<MotdDatabase> dbProvider;

  private final Provider<ReadAloudPrefs> prefsProvider;

  private final Provider<ForegroundBufferTracker> foregroundProvider;

  private final Provider<AppVisibility> visibilityProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<AudioPlaybackController> attachmentPlayerProvider;

  private final Provider<AudioActivityTracker> activityProvider;

  private final Provider<ReadAloudSynthesizer> synthesizerProvider;

  private final Provider<ReadAloudOutput> outputProvider;

  /**
   * The scope is handed to the controller as is, and the factory never cancels or otherwise
   * manages it.
   */
  private final Provider<CoroutineScope> scopeProvider;

  /**
   * The constructor is private, so instances come only from create(). The parameter order here is
   * the order that create() and newInstance() also use, so adding a dependency means updating all
   * three signatures and the two call sites together.
   */
  private ReadAloudController_Factory(Provider<Context> contextProvider,
      Provider<MotdDatabase> dbProvider, Provider<ReadAloudPrefs> prefsProvider,
      Provider<ForegroundBufferTracker> foregroundProvider,
      Provider<AppVisibility> visibilityProvider, Provider<SettingsRepository> settingsProvider,
      Provider<AudioPlaybackController> attachmentPlayerProvider,
      Provider<AudioActivityTracker> activityProvider,
      Provider<ReadAloudSynthesizer> synthesizerProvider, Provider<ReadAloudOutput> outputProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.prefsProvider = prefsProvider;
    this.foregroundProvider = foregroundProvider;
    this.visibilityProvider = visibilityProvider;
    this.settingsProvider = settingsProvider;
    this.attachmentPlayerProvider = attachmentPlayerProvider;
    this.activityProvider = activityProvider;
    this.synthesizerProvider = synthesizerProvider;
    this.outputProvider = outputProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ReadAloudController get() {
    // Providers are resolved left to right in constructor order on every call. If a provider
    // throws, the constructor never runs and no earlier resolved values are kept.
    return newInstance(contextProvider.get(), dbProvider.get(), prefsProvider.get(), foregroundProvider.get(), visibilityProvider.get(), settingsProvider.get(), attachmentPlayerProvider.get(), activityProvider.get(), synthesizerProvider.get(), outputProvider.get(), scopeProvider.get());
  }

  public static ReadAloudController_Factory create(Provider<Context> contextProvider,
      Provider<MotdDatabase> dbProvider, Provider<ReadAloudPrefs> prefsProvider,
      Provider<ForegroundBufferTracker> foregroundProvider,
      Provider<AppVisibility> visibilityProvider, Provider<SettingsRepository> settingsProvider,
      Provider<AudioPlaybackController> attachmentPlayerProvider,
      Provider<AudioActivityTracker> activityProvider,
      Provider<ReadAloudSynthesizer> synthesizerProvider, Provider<ReadAloudOutput> outputProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new ReadAloudController_Factory(contextProvider, dbProvider, prefsProvider, foregroundProvider, visibilityProvider, settingsProvider, attachmentPlayerProvider, activityProvider, synthesizerProvider, outputProvider, scopeProvider);
  }

  public static ReadAloudController newInstance(Context context, MotdDatabase db,
      ReadAloudPrefs prefs, ForegroundBufferTracker foreground, AppVisibility visibility,
      SettingsRepository settings, AudioPlaybackController attachmentPlayer,
      AudioActivityTracker activity, ReadAloudSynthesizer synthesizer, ReadAloudOutput output,
      CoroutineScope scope) {
    // A direct constructor call for callers that already hold every dependency, bypassing the
    // providers.
    return new ReadAloudController(context, db, prefs, foreground, visibility, settings, attachmentPlayer, activity, synthesizer, output, scope);
  }
}
