/*
 * Gives MainActivity its Hilt wiring. It lazily builds one ActivityComponentManager per activity
 * instance and injects MainActivity's fields once, when the activity's context becomes available.
 * It ties the manager's saved-state handle holders to onCreate and onDestroy. Both inject() and
 * generatedComponent() go through componentManager(), so the manager always exists before
 * injection. ViewModels requested without an explicit factory go through Hilt's activity factory,
 * which receives ComponentActivity's own default factory to use for the rest.
 */
package io.github.renvimex.motd;

import android.os.Bundle;
import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** What Hilt's Gradle plugin would generate as MainActivity's superclass (Hilt 2.60 shape). */
public abstract class Hilt_MainActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked lock in componentManager() hands other threads a fully
   * built manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  protected Hilt_MainActivity() {
    super();
    // ComponentActivity dispatches context-available listeners inside its onCreate, so injection
    // finishes during super.onCreate, before a subclass's own onCreate body runs.
    addOnContextAvailableListener(context -> inject());
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    componentManager().initSavedStateHandleHolders();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    componentManager().clearSavedStateHandleHolders();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second context-available dispatch does nothing.
      injected = true;
      ((MainActivity_GeneratedInjector) generatedComponent()).injectMainActivity((MainActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
