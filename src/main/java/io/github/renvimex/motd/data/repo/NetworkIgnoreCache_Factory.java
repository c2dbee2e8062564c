/*
 * Supplies NetworkIgnoreCache objects backed by a NetworkIgnoreDao: create holds the DAO provider,
 * and each get resolves it and builds a cache through newInstance.
 */
package io.github.renvimex.motd.data.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.NetworkIgnoreDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkIgnoreCache_Factory implements Factory<NetworkIgnoreCache> {
  private final Provider<NetworkIgnoreDao> daoProvider;

  private NetworkIgnoreCache_Factory(Provider<NetworkIgnoreDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public NetworkIgnoreCache get() {
    // Each call makes a separate cache, so callers share cached state only if they reuse one
    // result.
    return newInstance(daoProvider.get());
  }

  public static NetworkIgnoreCache_Factory create(Provider<NetworkIgnoreDao> daoProvider) {
    return new NetworkIgnoreCache_Factory(daoProvider);
  }

  public static NetworkIgnoreCache newInstance(NetworkIgnoreDao dao) {
    return new NetworkIgnoreCache(dao);
  }
}
