/*
 * Builds VoiceTranscriptionCalls for Dagger from five providers, which create() stores once and
 * get() resolves on every call. get() reads each provider in constructor order and passes the
 * results to newInstance, which invokes the constructor. Callers holding ready objects can call
 * newInstance directly. Nothing is cached here, so each get() yields a new instance.
 */
package io.github.renvimex.motd.ui.chat;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.renvimex.motd.ai.AiExecutionCoordinator;
import io.github.renvimex.motd.ai.AiLabsRepository;
import io.github.renvimex.motd.ai.AiTranscriptCache;
import io.github.renvimex.motd.audio.AudioInputMaterializer;
import io.github.renvimex.motd.audio.PcmAudioDecoder;

public final class VoiceTranscriptionCalls_Factory implements Factory<VoiceTranscriptionCalls> {
  /**
   * There is one provider per constructor argument. None is read when the factory is built, so
   * create() does not bring the repository, decoder, cache or coordinator into being.
   */
  private final Provider<AiLabsRepository> aiLabsRepositoryProvider;

  private final Provider<AudioInputMaterializer> inputMaterializerProvider;

  private final Provider<PcmAudioDecoder> pcmAudioDecoderProvider;

  private final Provider<AiTranscriptCache> transcriptCacheProvider;

  private final Provider<AiExecutionCoordinator> executionCoordinatorProvider;

  /**
   * Private; create() is the only way to obtain a factory, and the providers are kept without null
   * checks.
   */
  private VoiceTranscriptionCalls_Factory(Provider<AiLabsRepository> aiLabsRepositoryProvider,
      Provider<AudioInputMaterializer> inputMaterializerProvider,
      Provider<PcmAudioDecoder> pcmAudioDecoderProvider,
      Provider<AiTranscriptCache> transcriptCacheProvider,
      Provider<AiExecutionCoordinator> executionCoordinatorProvider) {
    this.aiLabsRepositoryProvider = aiLabsRepositoryProvider;
    this.inputMaterializerProvider = inputMaterializerProvider;
    this.pcmAudioDecoderProvider = pcmAudioDecoderProvider;
    this.transcriptCacheProvider = transcriptCacheProvider;
    this.executionCoordinatorProvider = executionCoordinatorProvider;
  }

  @Override
  public VoiceTranscriptionCalls get() {
    // Provider order mirrors the constructor: repository, materializer, decoder, cache,
    // coordinator. If any provider throws, the later ones are not read and no instance is
    // returned.
    return newInstance(aiLabsRepositoryProvider.get(), inputMaterializerProvider.get(), pcmAudioDecoderProvider.get(), transcriptCacheProvider.get(), executionCoordinatorProvider.get());
  }

  public static VoiceTranscriptionCalls_Factory create(
      Provider<AiLabsRepository> aiLabsRepositoryProvider,
      Provider<AudioInputMaterializer> inputMaterializerProvider,
      Provider<PcmAudioDecoder> pcmAudioDecoderProvider,
      Provider<AiTranscriptCache> transcriptCacheProvider,
      Provider<AiExecutionCoordinator> executionCoordinatorProvider) {
    return new VoiceTranscriptionCalls_Factory(aiLabsRepositoryProvider, inputMaterializerProvider, pcmAudioDecoderProvider, transcriptCacheProvider, executionCoordinatorProvider);
  }

  /**
   * The five parameter types all differ, so wrong ordering here would not compile.
   */
  public static VoiceTranscriptionCalls newInstance(AiLabsRepository aiLabsRepository,
      AudioInputMaterializer inputMaterializer, PcmAudioDecoder pcmAudioDecoder,
      AiTranscriptCache transcriptCache, AiExecutionCoordinator executionCoordinator) {
    return new VoiceTranscriptionCalls(aiLabsRepository, inputMaterializer, pcmAudioDecoder, transcriptCache, executionCoordinator);
  }
}
