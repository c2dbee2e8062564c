package io.github.renvimex.motd.ui.ai;

/**
 * Stores the Map key for {@link AiTextViewModel}.
 * Will be passed as a String to clients via {@link dagger.multibindings.LazyClassKey}.
 */
public final class AiTextViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the type of the Map key.
   */
  static AiTextViewModel keepFieldType;

  /**
   * This is the value that will be used for the String name of a {@link dagger.multibindings.LazyClassKey}.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.ai.AiTextViewModel";
}
