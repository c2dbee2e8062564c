/*
 * Supplies LlamaTextModelRuntime to Dagger with no dependencies: there is one shared factory, but
 * each get() builds a new runtime.
 */
package io.github.renvimex.motd.ai;

import dagger.internal.Factory;

public final class LlamaTextModelRuntime_Factory implements Factory<LlamaTextModelRuntime> {
  @Override
  public LlamaTextModelRuntime get() {
    return newInstance();
  }

  public static LlamaTextModelRuntime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LlamaTextModelRuntime newInstance() {
    return new LlamaTextModelRuntime();
  }

  /**
   * JVM class initialization creates INSTANCE once, on the first create() call.
   */
  private static final class InstanceHolder {
    static final LlamaTextModelRuntime_Factory INSTANCE = new LlamaTextModelRuntime_Factory();
  }
}
