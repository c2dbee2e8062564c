/*
 * Builds GestureActionDispatcher for Dagger from nine dependencies: the Context,
 * ConnectionManager, BufferRepository, NetworkRepository, ComposerDraftStore,
 * AttachmentRequestStore, AppearancePrefs, ForegroundBufferTracker and ReadMarkerSnapshotter.
 * create() keeps one provider for each. get() resolves all nine on every call and passes them to
 * newInstance, which calls the dispatcher constructor. The factory caches nothing, so each get()
 * makes a new dispatcher; whether the dependencies themselves are shared depends on their
 * providers.
 */
package io.github.renvimex.motd.gesture;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.prefs.AppearancePrefs;
import io.github.renvimex.motd.data.repo.BufferRepository;
import io.github.renvimex.motd.data.repo.NetworkRepository;
import io.github.renvimex.motd.service.ConnectionManager;
import io.github.renvimex.motd.service.ForegroundBufferTracker;
import io.github.renvimex.motd.service.ReadMarkerSnapshotter;
import io.github.renvimex.motd.ui.chat.AttachmentRequestStore;
import io.github.renvimex.motd.ui.chat.ComposerDraftStore;

public final class GestureActionDispatcher_Factory implements Factory<GestureActionDispatcher> {
  private final Provider<Context> contextProvider;

  /**
   * Field names follow the dispatcher's parameter names rather than the types. connectionsProvider
   * yields ConnectionManager, buffersProvider yields BufferRepository, networksProvider yields
   * NetworkRepository, draftsProvider yields ComposerDraftStore, attachmentsProvider yields
   * AttachmentRequestStore, foregroundBufferProvider yields ForegroundBufferTracker and
   * readMarkersProvider yields ReadMarkerSnapshotter.
   */
  private final Provider<ConnectionManager> connectionsProvider;

  private final Provider<BufferRepository> buffersProvider;

  private final Provider<NetworkRepository> networksProvider;

  private final Provider<ComposerDraftStore> draftsProvider;

  private final Provider<AttachmentRequestStore> attachmentsProvider;

  private final Provider<AppearancePrefs> appearanceProvider;

  private final Provider<ForegroundBufferTracker> foregroundBufferProvider;

  private final Provider<ReadMarkerSnapshotter> readMarkersProvider;

  /**
   * Private, so create() is the only way to get this factory; it takes the providers in the same
   * order as this constructor.
   */
  private GestureActionDispatcher_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<BufferRepository> buffersProvider, Provider<NetworkRepository> networksProvider,
      Provider<ComposerDraftStore> draftsProvider,
      Provider<AttachmentRequestStore> attachmentsProvider,
      Provider<AppearancePrefs> appearanceProvider,
      Provider<ForegroundBufferTracker> foregroundBufferProvider,
      Provider<ReadMarkerSnapshotter> readMarkersProvider) {
    this.contextProvider = contextProvider;
    this.connectionsProvider = connectionsProvider;
    this.buffersProvider = buffersProvider;
    this.networksProvider = networksProvider;
    this.draftsProvider = draftsProvider;
    this.attachmentsProvider = attachmentsProvider;
    this.appearanceProvider = appearanceProvider;
    this.foregroundBufferProvider = foregroundBufferProvider;
    this.readMarkersProvider = readMarkersProvider;
  }

  @Override
  public GestureActionDispatcher get() {
    // Arguments are evaluated left to right, so the providers are called in parameter order,
    // Context first and ReadMarkerSnapshotter last. All nine types differ, so a misordered
    // argument list fails to compile.
    return newInstance(contextProvider.get(), connectionsProvider.get(), buffersProvider.get(), networksProvider.get(), draftsProvider.get(), attachmentsProvider.get(), appearanceProvider.get(), foregroundBufferProvider.get(), readMarkersProvider.get());
  }

  public static GestureActionDispatcher_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionsProvider,
      Provider<BufferRepository> buffersProvider, Provider<NetworkRepository> networksProvider,
      Provider<ComposerDraftStore> draftsProvider,
      Provider<AttachmentRequestStore> attachmentsProvider,
      Provider<AppearancePrefs> appearanceProvider,
      Provider<ForegroundBufferTracker> foregroundBufferProvider,
      Provider<ReadMarkerSnapshotter> readMarkersProvider) {
    return new GestureActionDispatcher_Factory(contextProvider, connectionsProvider, buffersProvider, networksProvider, draftsProvider, attachmentsProvider, appearanceProvider, foregroundBufferProvider, readMarkersProvider);
  }

  /**
   * Lets code that already holds the nine objects build a dispatcher without providers. Adding a
   * constructor parameter means changing this method, get(), create() and the private constructor
   * together.
   */
  public static GestureActionDispatcher newInstance(Context context,
      ConnectionManager connections, BufferRepository buffers, NetworkRepository networks,
      ComposerDraftStore drafts, AttachmentRequestStore attachments, AppearancePrefs appearance,
      ForegroundBufferTracker foregroundBuffer, ReadMarkerSnapshotter readMarkers) {
    return new GestureActionDispatcher(context, connections, buffers, networks, drafts, attachments, appearance, foregroundBuffer, readMarkers);
  }
}
