package io.github.renvimex.motd.ui.components;

public final class AudioPlaybackViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must be the exact fully qualified name of AudioPlaybackViewModel, or the lazy key will not
   * resolve to the class.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.components.AudioPlaybackViewModel";

  /**
   * Keeps a reference to the view model type behind the lazy class key.
   */
  static AudioPlaybackViewModel keepFieldType;
}
