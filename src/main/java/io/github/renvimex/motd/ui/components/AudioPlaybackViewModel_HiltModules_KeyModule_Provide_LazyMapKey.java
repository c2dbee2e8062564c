package io.github.renvimex.motd.ui.components;

public final class AudioPlaybackViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the AudioPlaybackViewModel class name, the same as the BindsModule key.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.components.AudioPlaybackViewModel";

  /**
   * Keeps a reference to the view model type behind the lazy class key.
   */
  static AudioPlaybackViewModel keepFieldType;
}
