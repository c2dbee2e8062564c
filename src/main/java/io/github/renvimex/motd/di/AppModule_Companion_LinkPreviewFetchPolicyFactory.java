/*
 * Hands Dagger a LinkPreviewFetchPolicy by calling the companion's provider method on every get(),
 * so no instance is cached here.
 */
package io.github.renvimex.motd.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.github.renvimex.motd.data.repo.LinkPreviewFetchPolicy;

public final class AppModule_Companion_LinkPreviewFetchPolicyFactory implements Factory<LinkPreviewFetchPolicy> {
  @Override
  public LinkPreviewFetchPolicy get() {
    return linkPreviewFetchPolicy();
  }

  public static AppModule_Companion_LinkPreviewFetchPolicyFactory create() {
    // The factory holds no state, so one lazily created instance in InstanceHolder serves every
    // caller.
    return InstanceHolder.INSTANCE;
  }

  public static LinkPreviewFetchPolicy linkPreviewFetchPolicy() {
    // Throws NullPointerException if the provider method returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.linkPreviewFetchPolicy());
  }

  private static final class InstanceHolder {
    static final AppModule_Companion_LinkPreviewFetchPolicyFactory INSTANCE = new AppModule_Companion_LinkPreviewFetchPolicyFactory();
  }
}
