package io.github.renvimex.motd.ui.components;

public final class CertPromptViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the CertPromptViewModel class name, the same as the BindsModule key string.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.components.CertPromptViewModel";

  /**
   * Keeps a reference to the view model type behind the lazy class key.
   */
  static CertPromptViewModel keepFieldType;
}
