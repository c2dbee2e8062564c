/*
 * Builds AttachmentUploaderImpl objects from a Context, a ConnectionManager and a
 * MediaRouteResolver. create stores three providers, get resolves them in that order, and
 * newInstance passes the values straight to the uploader constructor.
 */
package io.github.renvimex.motd.attachment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.audio.MediaRouteResolver;
import io.github.renvimex.motd.service.ConnectionManager;

public final class AttachmentUploaderImpl_Factory implements Factory<AttachmentUploaderImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Named routeProvider, this field holds a provider of MediaRouteResolver, while newInstance uses
   * the same name for the resolved resolver itself.
   */
  private final Provider<MediaRouteResolver> routeProvider;

  private AttachmentUploaderImpl_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<MediaRouteResolver> routeProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.routeProvider = routeProvider;
  }

  @Override
  public AttachmentUploaderImpl get() {
    // Each call resolves all three dependencies anew and returns a new uploader.
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), routeProvider.get());
  }

  public static AttachmentUploaderImpl_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<MediaRouteResolver> routeProvider) {
    return new AttachmentUploaderImpl_Factory(contextProvider, connectionManagerProvider, routeProvider);
  }

  public static AttachmentUploaderImpl newInstance(Context context,
      ConnectionManager connectionManager, MediaRouteResolver routeProvider) {
    return new AttachmentUploaderImpl(context, connectionManager, routeProvider);
  }
}
