/*
 * Builds the protobuf file descriptor for composite ML-DSA key formats, parameters, public keys
 * and private keys once, when the class loads, and exposes it to reflection-based message code. A
 * first static block checks the generated code against the protobuf runtime. A second parses the
 * embedded serialized descriptor, links it to the MlDsa and Tink descriptors, and then builds an
 * accessor table for each of the four message types. The package-private static fields are for
 * code in the same package and hold values only after the static initializer has finished.
 */
package com.google.crypto.tink.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedFile;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.RuntimeVersion;

/**
 * Protos for Composite ML-DSA.
 */
public final class CompositeMlDsa extends GeneratedFile {
  private CompositeMlDsa() {}

  public static void registerAllExtensions(ExtensionRegistry registry) {
    // ExtensionRegistry is a subclass of ExtensionRegistryLite, so this cast always succeeds and
    // both overloads share one body.
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Registers nothing: the body is empty, so any registry passed in is left unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {}

  static {
    // If the protobuf runtime on the classpath is incompatible with the version this code was
    // generated for, this check throws and class initialization fails, instead of failing later
    // during parsing.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 6,
      /* suffix= */ "",
      "CompositeMlDsa");
  }
  /**
   * Each message has a descriptor and accessor-table pair, assigned exactly once in the static
   * block below.
   */
  static final Descriptors.Descriptor internal_static_google_crypto_tink_CompositeMlDsaKeyFormat_descriptor;
  static final
      GeneratedMessage.FieldAccessorTable
      internal_static_google_crypto_tink_CompositeMlDsaKeyFormat_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_google_crypto_tink_CompositeMlDsaParams_descriptor;
  static final
      GeneratedMessage.FieldAccessorTable
      internal_static_google_crypto_tink_CompositeMlDsaParams_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_google_crypto_tink_CompositeMlDsaPublicKey_descriptor;
  static final
      GeneratedMessage.FieldAccessorTable
      internal_static_google_crypto_tink_CompositeMlDsaPublicKey_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_google_crypto_tink_CompositeMlDsaPrivateKey_descriptor;
  static final
      GeneratedMessage.FieldAccessorTable
      internal_static_google_crypto_tink_CompositeMlDsaPrivateKey_fieldAccessorTable;

  /**
   * The static initializer has assigned the descriptor before any outside caller can reach this
   * method, so outside callers never see null.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // This is the serialized descriptor of the .proto file, written as escaped string literals and
    // parsed by the runtime below. Hand edits to it would break parsing, so it should change only
    // through regeneration.
    String[] descriptorData = {
      "\n\034proto/composite_ml_dsa.proto\022\022google.crypto.tink\032\022proto/ml_" +
      "dsa.proto\032\020proto/tink.proto\"d\n\027Composite" +
      "MlDsaKeyFormat\022\017\n\007version\030\001 \001(\r\0228\n\006param" +
      "s\030\002 \001(\0132(.google.crypto.tink.CompositeMl" +
      "DsaParams\"\245\001\n\024CompositeMlDsaParams\022:\n\017ml" +
      "_dsa_instance\030\001 \001(\0162!.google.crypto.tink" +
      ".MlDsaInstance\022Q\n\023classical_algorithm\030\002 " +
      "\001(\01624.google.crypto.tink.CompositeMlDsaC" +
      "lassicalAlgorithm\"\327\001\n\027CompositeMlDsaPubl" +
      "icKey\022\017\n\007version\030\001 \001(\r\0226\n\021ml_dsa_public" +
      "_key\030\002 \001(\0132\033.google.crypto.tink.KeyData\022" +
      "9\n\024classical_public_key\030\003 \001(\0132\033.google.c" +
      "rypto.tink.KeyData\0228\n\006params\030\004 \001(\0132(.goo" +
      "gle.crypto.tink.CompositeMlDsaParams\"\332\001\n" +
      "\030CompositeMlDsaPrivateKey\022\017\n\007version\030\001 \001" +
      "(\r\0227\n\022ml_dsa_private_key\030\002 \001(\0132\033.google." +
      "crypto.tink.KeyData\022:\n\025classical_private_" +
      "key\030\003 \001(\0132\033.google.crypto.tink.KeyData\0228\n" +
      "\006params\030\004 \001(\0132(.google.crypto.tink.Compo" +
      "siteMlDsaParams*\350\002\n CompositeMlDsaClassi" +
      "calAlgorithm\022\037\n\033CLASSICAL_ALGORITHM_UNKN" +
      "OWN\020\000\022\037\n\033CLASSICAL_ALGORITHM_ED25519\020\001\022\"\n\036" +
      "CLASSICAL_ALGORITHM_ECDSA_P256\020\002\022\"\n\036" +
      "CLASSICAL_ALGORITHM_ECDSA_P384\020\003\022\"\n\036CLAS" +
      "SICAL_ALGORITHM_ECDSA_P521\020\004\022#\n\037CLASSICA" +
      "L_ALGORITHM_RSA3072_PSS\020\005\022#\n\037CLASSICAL_A" +
      "LGORITHM_RSA4096_PSS\020\006\022%\n!CLASSICAL_ALGO" +
      "RITHM_RSA3072_PKCS1\020\007\022%\n!CLASSICAL_ALGOR" +
      "ITHM_RSA4096_PKCS1\020\010Bc\n\034com.google.crypt" +
      "o.tink.protoP\001ZAgithub.com/tink-crypto/ti" +
      "nk-go/v2/proto/composite_ml_dsa_go_protob" +
      "\006proto3"
    };
    // The dependency array lets references to types defined in the MlDsa and Tink descriptors
    // resolve while this descriptor is built.
    descriptor =
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
            descriptorData,
            new Descriptors.FileDescriptor[] {
              MlDsa.getDescriptor(),
              Tink.getDescriptor(),
            });
    // The indices 0 to 3 follow the order in which the messages are declared in the serialized
    // descriptor. A wrong index would attach one message's field names to another message.
    internal_static_google_crypto_tink_CompositeMlDsaKeyFormat_descriptor =
      getDescriptor().getMessageType(0);
    // The accessor table looks up accessor methods by reflection using these camel-case field
    // names. The names must match the message's fields and stay in declaration order: Version
    // first, then Params.
    internal_static_google_crypto_tink_CompositeMlDsaKeyFormat_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_google_crypto_tink_CompositeMlDsaKeyFormat_descriptor,
        new String[] { "Version", "Params", });
    internal_static_google_crypto_tink_CompositeMlDsaParams_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_google_crypto_tink_CompositeMlDsaParams_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_google_crypto_tink_CompositeMlDsaParams_descriptor,
        new String[] { "MlDsaInstance", "ClassicalAlgorithm", });
    internal_static_google_crypto_tink_CompositeMlDsaPublicKey_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_google_crypto_tink_CompositeMlDsaPublicKey_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_google_crypto_tink_CompositeMlDsaPublicKey_descriptor,
        new String[] { "Version", "MlDsaPublicKey", "ClassicalPublicKey", "Params", });
    internal_static_google_crypto_tink_CompositeMlDsaPrivateKey_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_google_crypto_tink_CompositeMlDsaPrivateKey_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_google_crypto_tink_CompositeMlDsaPrivateKey_descriptor,
        new String[] { "Version", "MlDsaPrivateKey", "ClassicalPrivateKey", "Params", });
    // Runs only after every descriptor and accessor table is built, so that feature resolution
    // covers the whole file and then leaves it immutable.
    descriptor.resolveAllFeaturesImmutable();
    MlDsa.getDescriptor();
    Tink.getDescriptor();
  }
}
