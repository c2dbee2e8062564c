/*
 * Creates UnifiedPushApiImpl from a Context provider. get() reads the Context on each call and
 * passes it to the constructor through newInstance.
 */
package io.github.renvimex.motd.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UnifiedPushApiImpl_Factory implements Factory<UnifiedPushApiImpl> {
  private final Provider<Context> contextProvider;

  private UnifiedPushApiImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UnifiedPushApiImpl get() {
    return newInstance(contextProvider.get());
  }

  public static UnifiedPushApiImpl_Factory create(Provider<Context> contextProvider) {
    return new UnifiedPushApiImpl_Factory(contextProvider);
  }

  /**
   * Builds the implementation directly from a Context, with no factory or provider involved.
   */
  public static UnifiedPushApiImpl newInstance(Context context) {
    return new UnifiedPushApiImpl(context);
  }
}
