/*
 * Builds ChannelWatchImpl instances for Dagger from a coroutine scope, a Context, an AppClock,
 * MotdNotifications and a BufferDao. create only records the five providers. get() resolves them
 * once per call in constructor order and passes them to newInstance, so each get() returns a new
 * ChannelWatchImpl.
 */
package io.github.renvimex.motd.service;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.BufferDao;
import io.github.renvimex.motd.di.AppClock;

import kotlinx.coroutines.CoroutineScope;

public final class ChannelWatchImpl_Factory implements Factory<ChannelWatchImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppClock> clockProvider;

  private final Provider<MotdNotifications> notificationsProvider;

  private final Provider<BufferDao> bufferDaoProvider;

  private ChannelWatchImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<Context> contextProvider, Provider<AppClock> clockProvider,
      Provider<MotdNotifications> notificationsProvider, Provider<BufferDao> bufferDaoProvider) {
    this.scopeProvider = scopeProvider;
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.notificationsProvider = notificationsProvider;
    this.bufferDaoProvider = bufferDaoProvider;
  }

  @Override
  public ChannelWatchImpl get() {
    // Nothing is cached between calls here; any sharing of the scope, clock or DAO across
    // ChannelWatchImpl instances comes from how those providers are bound.
    return newInstance(scopeProvider.get(), contextProvider.get(), clockProvider.get(), notificationsProvider.get(), bufferDaoProvider.get());
  }

  public static ChannelWatchImpl_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<Context> contextProvider, Provider<AppClock> clockProvider,
      Provider<MotdNotifications> notificationsProvider, Provider<BufferDao> bufferDaoProvider) {
    return new ChannelWatchImpl_Factory(scopeProvider, contextProvider, clockProvider, notificationsProvider, bufferDaoProvider);
  }

  /**
   * Constructs directly from already-resolved values; the parameter order must match
   * ChannelWatchImpl's constructor.
   */
  public static ChannelWatchImpl newInstance(CoroutineScope scope, Context context, AppClock clock,
      MotdNotifications notifications, BufferDao bufferDao) {
    return new ChannelWatchImpl(scope, context, clock, notifications, bufferDao);
  }
}
