/*
 * Owns the application-wide Dagger component through an ApplicationComponentManager and injects
 * MotdApplication's fields at the start of onCreate. The manager's supplier builds the singleton
 * component with this application as its context module. Injection and generatedComponent() share
 * that one manager.
 */
package io.github.renvimex.motd;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** What Hilt's Gradle plugin would generate as MotdApplication's superclass (it names the Dagger component). */
public abstract class Hilt_MotdApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerMotdApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MotdApplication.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before Application.onCreate, so a subclass that calls super.onCreate() first
    // can use its injected fields right afterwards. The injected flag turns a repeat call into a
    // no-op.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((MotdApplication_GeneratedInjector) generatedComponent()).injectMotdApplication((MotdApplication) this);
    }
  }
}
