package io.github.renvimex.motd.ai.whisper;

public final class R {
  private R() {
  }
}
