package io.github.renvimex.motd.ai.text;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "io.github.renvimex.motd.ai.text";

  public static final String BUILD_TYPE = "release";

  public static final String TEXT_MODEL_REPOSITORY = "unsloth/Qwen3.5-2B-GGUF";

  public static final String TEXT_MODEL_REVISION = "f6d5376be1edb4d416d56da11e5397a961aca8ae";

  public static final String TEXT_MODEL_FILE = "Qwen3.5-2B-Q4_K_M.gguf";

  public static final String TEXT_MODEL_SHA256 = "aaf42c8b7c3cab2bf3d69c355048d4a0ee9973d48f16c731c0520ee914699223";

  public static final long TEXT_MODEL_BYTES = 1280835840L;

  public static final String TEXT_MODEL_LICENSE = "Apache-2.0";

  public static final String TEXT_TEMPLATE_ID = "qwen35-nonthinking-v1";

  public static final String LLAMA_COMMIT = "7fe450e19305b828c199d602c23a8337aaa1f03b";

  public static final String LLAMA_REPOSITORY = "https://github.com/ggml-org/llama.cpp.git";

  public static final String LLAMA_LICENSE = "MIT";

  public static final String LLAMA_LICENSE_FILE = "third_party/llama.cpp/source/LICENSE";

  public static final String TEXT_MODEL_URL = "https://huggingface.co/unsloth/Qwen3.5-2B-GGUF/resolve/f6d5376be1edb4d416d56da11e5397a961aca8ae/Qwen3.5-2B-Q4_K_M.gguf";
}
