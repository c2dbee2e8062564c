/*
 * Builds DirectConnectionsViewModel from a single DccTransferController. The create method wraps
 * its provider. On each call, get asks the provider for a controller and passes it to newInstance,
 * which calls the view model constructor.
 */
package io.github.renvimex.motd.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.dcc.DccTransferController;

public final class DirectConnectionsViewModel_Factory implements Factory<DirectConnectionsViewModel> {
  private final Provider<DccTransferController> controllerProvider;

  private DirectConnectionsViewModel_Factory(Provider<DccTransferController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public DirectConnectionsViewModel get() {
    return newInstance(controllerProvider.get());
  }

  public static DirectConnectionsViewModel_Factory create(
      Provider<DccTransferController> controllerProvider) {
    return new DirectConnectionsViewModel_Factory(controllerProvider);
  }

  /**
   * Used directly when a controller is already at hand, bypassing the provider.
   */
  public static DirectConnectionsViewModel newInstance(DccTransferController controller) {
    return new DirectConnectionsViewModel(controller);
  }
}
