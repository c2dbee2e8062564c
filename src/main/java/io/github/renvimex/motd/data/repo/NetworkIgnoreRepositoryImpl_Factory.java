/*
 * Builds NetworkIgnoreRepositoryImpl from a NetworkIgnoreDao, a BufferDao and a
 * NetworkIgnoreCache. Each is reached through a provider that get resolves on every call before
 * handing the three values to newInstance.
 */
package io.github.renvimex.motd.data.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.data.db.BufferDao;
import io.github.renvimex.motd.data.db.NetworkIgnoreDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkIgnoreRepositoryImpl_Factory implements Factory<NetworkIgnoreRepositoryImpl> {
  private final Provider<NetworkIgnoreDao> ignoreDaoProvider;

  private final Provider<BufferDao> bufferDaoProvider;

  // NetworkIgnoreCache_Factory implements this same provider type; whether the repository shares
  // its cache with other users depends on whether this provider returns one instance or a new one
  // per call.
  private final Provider<NetworkIgnoreCache> cacheProvider;

  private NetworkIgnoreRepositoryImpl_Factory(Provider<NetworkIgnoreDao> ignoreDaoProvider,
      Provider<BufferDao> bufferDaoProvider, Provider<NetworkIgnoreCache> cacheProvider) {
    this.ignoreDaoProvider = ignoreDaoProvider;
    this.bufferDaoProvider = bufferDaoProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public NetworkIgnoreRepositoryImpl get() {
    // Resolves ignoreDao, then bufferDao, then cache; an exception from any of them aborts before
    // a repository exists.
    return newInstance(ignoreDaoProvider.get(), bufferDaoProvider.get(), cacheProvider.get());
  }

  public static NetworkIgnoreRepositoryImpl_Factory create(
      Provider<NetworkIgnoreDao> ignoreDaoProvider, Provider<BufferDao> bufferDaoProvider,
      Provider<NetworkIgnoreCache> cacheProvider) {
    return new NetworkIgnoreRepositoryImpl_Factory(ignoreDaoProvider, bufferDaoProvider, cacheProvider);
  }

  public static NetworkIgnoreRepositoryImpl newInstance(NetworkIgnoreDao ignoreDao,
      BufferDao bufferDao, NetworkIgnoreCache cache) {
    return new NetworkIgnoreRepositoryImpl(ignoreDao, bufferDao, cache);
  }
}
