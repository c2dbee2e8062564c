package io.github.renvimex.motd.ui.onboarding;

/**
 * Holds the view model's class name as a constant key for Hilt's lazy class key map.
 */
public final class OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Refers to the view model type, so that type is still referenced from this holder.
   */
  static OnboardingViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name, or the lazy lookup misses.
   */
  public static String lazyClassKeyName = "io.github.renvimex.motd.ui.onboarding.OnboardingViewModel";
}
