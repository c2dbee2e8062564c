package io.github.renvimex.motd.ui.components;

public final class CertPromptViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the fully qualified name of CertPromptViewModel for the lazy key to resolve.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.components.CertPromptViewModel";

  /**
   * Keeps a reference to the view model type behind the lazy class key.
   */
  static CertPromptViewModel keepFieldType;
}
