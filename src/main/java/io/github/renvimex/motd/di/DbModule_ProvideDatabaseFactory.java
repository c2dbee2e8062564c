/*
 * Supplies MotdDatabase from DbModule using the injected application Context.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import android.content.Context;

import io.github.renvimex.motd.data.db.MotdDatabase;

public final class DbModule_ProvideDatabaseFactory implements Factory<MotdDatabase> {
  private final Provider<Context> contextProvider;

  private DbModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MotdDatabase get() {
    // Each call runs the Room builder again, so one shared database depends on the component
    // caching this @Singleton binding.
    return provideDatabase(contextProvider.get());
  }

  public static DbModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DbModule_ProvideDatabaseFactory(contextProvider);
  }

  public static MotdDatabase provideDatabase(Context context) {
    // Throws NullPointerException if the builder yields null.
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideDatabase(context));
  }
}
