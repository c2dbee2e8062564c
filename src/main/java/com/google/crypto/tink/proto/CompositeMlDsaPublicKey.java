/*
 * Holds a composite ML-DSA public key as an immutable protobuf message with a uint32 version, two
 * KeyData entries (the ML-DSA key and a classical key) and a CompositeMlDsaParams entry, and
 * converts it to and from the protobuf wire format. Instances come either from the nested Builder,
 * whose buildPartial copies the set fields into a new message, or from the static PARSER, which
 * runs a CodedInputStream through Builder.mergeFrom and then builds. The message and its Builder
 * each keep a bitField0_ of presence bits with different layouts: the Builder tracks version at
 * 0x1 and the three nested fields at 0x2, 0x4 and 0x8, while the message tracks only the nested
 * fields at 0x1, 0x2 and 0x4. Serialized size and hash code are cached after their first
 * computation, which relies on a built message never changing.
 */
package com.google.crypto.tink.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.google.crypto.tink.proto.CompositeMlDsaPublicKey}
 */
public final class CompositeMlDsaPublicKey extends GeneratedMessage
    implements
    // @@protoc_insertion_point(message_implements:com.google.crypto.tink.proto.CompositeMlDsaPublicKey)
    CompositeMlDsaPublicKeyOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    // Runs once at class load and checks that the protobuf runtime on the classpath matches the
    // version numbers given here, before any instance can be made.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 33,
        /* patch= */ 6,
        /* suffix= */ "",
        "CompositeMlDsaPublicKey");
  }
  // Use CompositeMlDsaPublicKey.newBuilder() to construct.
  private CompositeMlDsaPublicKey(GeneratedMessage.Builder<?> builder) {
    // Unknown fields and the parent link are taken from the builder by the superclass; the
    // declared fields are filled in afterwards by Builder.buildPartial0.
    super(builder);
  }
  private CompositeMlDsaPublicKey() {
    // Only used to create DEFAULT_INSTANCE, so every field of the default instance is zero, null
    // or absent.
    version_ = 0;
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    return CompositeMlDsa.internal_static_google_crypto_tink_CompositeMlDsaPublicKey_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return CompositeMlDsa.internal_static_google_crypto_tink_CompositeMlDsaPublicKey_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            CompositeMlDsaPublicKey.class, CompositeMlDsaPublicKey.Builder.class);
  }

  /**
   * Presence bits for the three message-typed fields only: 0x1 is ml_dsa_public_key, 0x2 is
   * classical_public_key and 0x4 is params. The Builder uses a shifted layout, so these masks must
   * not be copied between the two classes.
   */
  private int bitField0_;
  public static final int VERSION_FIELD_NUMBER = 1;
  /**
   * Has no presence bit, so 0 means both "unset" and "set to 0"; writeTo, equals and mergeFrom all
   * treat it by value alone.
   */
  private int version_ = 0;
  /**
   * <code>uint32 version = 1;</code>
   * @return The version.
   */
  @Override
  public int getVersion() {
    return version_;
  }

  public static final int ML_DSA_PUBLIC_KEY_FIELD_NUMBER = 2;
  private KeyData mlDsaPublicKey_;
  /**
   * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
   * @return Whether the mlDsaPublicKey field is set.
   */
  @Override
  public boolean hasMlDsaPublicKey() {
    // Tests the presence bit rather than null, so a field explicitly set to an empty KeyData still
    // reports true.
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
   * @return The mlDsaPublicKey.
   */
  @Override
  public KeyData getMlDsaPublicKey() {
    // Never returns null: an absent field reads as the shared KeyData default instance, so callers
    // must use hasMlDsaPublicKey to tell absent from empty.
    return mlDsaPublicKey_ == null ? KeyData.getDefaultInstance() : mlDsaPublicKey_;
  }
  /**
   * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
   */
  @Override
  public KeyDataOrBuilder getMlDsaPublicKeyOrBuilder() {
    return mlDsaPublicKey_ == null ? KeyData.getDefaultInstance() : mlDsaPublicKey_;
  }

  public static final int CLASSICAL_PUBLIC_KEY_FIELD_NUMBER = 3;
  private KeyData classicalPublicKey_;
  /**
   * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
   * @return Whether the classicalPublicKey field is set.
   */
  @Override
  public boolean hasClassicalPublicKey() {
    // Bit 0x2 of the message layout; the Builder keeps the same field at 0x4.
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
   * @return The classicalPublicKey.
   */
  @Override
  public KeyData getClassicalPublicKey() {
    // Falls back to the KeyData default instance when absent, the same as the ML-DSA field getter.
    return classicalPublicKey_ == null ? KeyData.getDefaultInstance() : classicalPublicKey_;
  }
  /**
   * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
   */
  @Override
  public KeyDataOrBuilder getClassicalPublicKeyOrBuilder() {
    return classicalPublicKey_ == null ? KeyData.getDefaultInstance() : classicalPublicKey_;
  }

  public static final int PARAMS_FIELD_NUMBER = 4;
  private CompositeMlDsaParams params_;
  /**
   * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
   * @return Whether the params field is set.
   */
  @Override
  public boolean hasParams() {
    // Bit 0x4 of the message layout; the Builder keeps params at 0x8.
    return ((bitField0_ & 0x00000004) != 0);
  }
  /**
   * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
   * @return The params.
   */
  @Override
  public CompositeMlDsaParams getParams() {
    // Absent params read as CompositeMlDsaParams.getDefaultInstance(), never null.
    return params_ == null ? CompositeMlDsaParams.getDefaultInstance() : params_;
  }
  /**
   * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
   */
  @Override
  public CompositeMlDsaParamsOrBuilder getParamsOrBuilder() {
    return params_ == null ? CompositeMlDsaParams.getDefaultInstance() : params_;
  }

  /**
   * Cache of the initialization check: -1 means not yet computed, 1 means true, 0 means false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    // This message has no required fields, so the only value ever stored is 1 and the method
    // returns true on every call; the 0 branch is never reached by the code shown.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A zero version is omitted from the output, following the proto3 rule that default scalars
    // are not written; a reader then sees 0 again.
    if (version_ != 0) {
      output.writeUInt32(1, version_);
    }
    // Message fields are written only when their presence bit is set, in ascending field-number
    // order 2, 3, 4.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeMessage(2, getMlDsaPublicKey());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      output.writeMessage(3, getClassicalPublicKey());
    }
    if (((bitField0_ & 0x00000004) != 0)) {
      output.writeMessage(4, getParams());
    }
    // Unknown fields read during parsing are written back last, so a parse-then-write round trip
    // keeps fields this class does not know about.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first call; the computed size is reused after that because a
    // built message is immutable.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Each term must mirror the matching condition in writeTo, otherwise the length prefix a
    // parent writes for this message would disagree with the bytes written.
    if (version_ != 0) {
      size += CodedOutputStream.computeUInt32Size(1, version_);
    }
    if (((bitField0_ & 0x00000001) != 0)) {
      size += CodedOutputStream.computeMessageSize(2, getMlDsaPublicKey());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      size += CodedOutputStream.computeMessageSize(3, getClassicalPublicKey());
    }
    if (((bitField0_ & 0x00000004) != 0)) {
      size += CodedOutputStream.computeMessageSize(4, getParams());
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of another type are handed to the superclass, which compares by descriptor and field
    // values.
    if (!(obj instanceof CompositeMlDsaPublicKey)) {
      return super.equals(obj);
    }
    CompositeMlDsaPublicKey other = (CompositeMlDsaPublicKey) obj;

    // Version is compared by value only, since it has no presence bit; each message field is
    // compared only after both sides agree on whether it is present.
    if (getVersion()
        != other.getVersion()) return false;
    if (hasMlDsaPublicKey() != other.hasMlDsaPublicKey()) return false;
    if (hasMlDsaPublicKey()) {
      if (!getMlDsaPublicKey()
          .equals(other.getMlDsaPublicKey())) return false;
    }
    if (hasClassicalPublicKey() != other.hasClassicalPublicKey()) return false;
    if (hasClassicalPublicKey()) {
      if (!getClassicalPublicKey()
          .equals(other.getClassicalPublicKey())) return false;
    }
    if (hasParams() != other.hasParams()) return false;
    if (hasParams()) {
      if (!getParams()
          .equals(other.getParams())) return false;
    }
    // Unknown fields take part in equality, so two keys that differ only in unrecognized fields
    // are not equal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // A cached hash of 0 counts as "not computed", so a message whose hash really is 0 is rehashed
    // on every call, with the same result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixes the descriptor, then for each field its number and value with multipliers 37 and 53;
    // version is always mixed in, even when 0, matching equals. For example, from a running hash
    // h, version 5 adds (37*h + 1)*53 + 5.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + VERSION_FIELD_NUMBER;
    hash = (53 * hash) + getVersion();
    // Absent message fields add nothing, so an absent field and a field set to its default
    // instance hash differently, as equals also treats them.
    if (hasMlDsaPublicKey()) {
      hash = (37 * hash) + ML_DSA_PUBLIC_KEY_FIELD_NUMBER;
      hash = (53 * hash) + getMlDsaPublicKey().hashCode();
    }
    if (hasClassicalPublicKey()) {
      hash = (37 * hash) + CLASSICAL_PUBLIC_KEY_FIELD_NUMBER;
      hash = (53 * hash) + getClassicalPublicKey().hashCode();
    }
    if (hasParams()) {
      hash = (37 * hash) + PARAMS_FIELD_NUMBER;
      hash = (53 * hash) + getParams().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload goes through PARSER; the byte-based ones throw
   * InvalidProtocolBufferException on malformed or truncated input.
   */
  public static CompositeMlDsaPublicKey parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CompositeMlDsaPublicKey parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CompositeMlDsaPublicKey parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CompositeMlDsaPublicKey parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CompositeMlDsaPublicKey parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CompositeMlDsaPublicKey parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream overloads use parseWithIOException so that an I/O failure of the stream reaches the
   * caller as an IOException rather than being wrapped as a parse error.
   */
  public static CompositeMlDsaPublicKey parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static CompositeMlDsaPublicKey parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be read in sequence from one stream.
   */
  public static CompositeMlDsaPublicKey parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static CompositeMlDsaPublicKey parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Parses from the current position of an existing CodedInputStream until its end or an end-group
   * tag.
   */
  public static CompositeMlDsaPublicKey parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static CompositeMlDsaPublicKey parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from DEFAULT_INSTANCE, which toBuilder turns into a fresh empty Builder without a
    // merge.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(CompositeMlDsaPublicKey prototype) {
    // The prototype is merged rather than copied, so its zero version is skipped and its message
    // fields are deep-merged into empty slots.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The identity check against DEFAULT_INSTANCE skips a pointless merge of an all-empty message.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // Creates a Builder attached to a parent builder, so edits here mark the parent as changed
    // through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.google.crypto.tink.proto.CompositeMlDsaPublicKey}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.google.crypto.tink.proto.CompositeMlDsaPublicKey)
      CompositeMlDsaPublicKeyOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return CompositeMlDsa.internal_static_google_crypto_tink_CompositeMlDsaPublicKey_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CompositeMlDsa.internal_static_google_crypto_tink_CompositeMlDsaPublicKey_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              CompositeMlDsaPublicKey.class, CompositeMlDsaPublicKey.Builder.class);
    }

    // Construct using com.google.crypto.tink.proto.CompositeMlDsaPublicKey.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When the superclass flag alwaysUseFieldBuilders is set, all three nested field builders
      // are created up front, so reads and writes go through SingleFieldBuilder from the start
      // instead of the plain fields.
      if (com.google.crypto.tink.proto.CompositeMlDsaPublicKey.alwaysUseFieldBuilders) {
        internalGetMlDsaPublicKeyFieldBuilder();
        internalGetClassicalPublicKeyFieldBuilder();
        internalGetParamsFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      // Resets every presence bit at once; each nested builder is disposed so it no longer reports
      // changes to this Builder, then dropped so the next access starts from the plain null field.
      bitField0_ = 0;
      version_ = 0;
      mlDsaPublicKey_ = null;
      if (mlDsaPublicKeyBuilder_ != null) {
        mlDsaPublicKeyBuilder_.dispose();
        mlDsaPublicKeyBuilder_ = null;
      }
      classicalPublicKey_ = null;
      if (classicalPublicKeyBuilder_ != null) {
        classicalPublicKeyBuilder_.dispose();
        classicalPublicKeyBuilder_ = null;
      }
      params_ = null;
      if (paramsBuilder_ != null) {
        paramsBuilder_.dispose();
        paramsBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return CompositeMlDsa.internal_static_google_crypto_tink_CompositeMlDsaPublicKey_descriptor;
    }

    @Override
    public CompositeMlDsaPublicKey getDefaultInstanceForType() {
      return CompositeMlDsaPublicKey.getDefaultInstance();
    }

    @Override
    public CompositeMlDsaPublicKey build() {
      // Throws UninitializedMessageException when the result is not initialized; with the
      // isInitialized shown, that never happens, so build and buildPartial give the same result
      // here.
      CompositeMlDsaPublicKey result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public CompositeMlDsaPublicKey buildPartial() {
      CompositeMlDsaPublicKey result = new CompositeMlDsaPublicKey(this);
      // An untouched Builder (all bits 0) yields a message whose fields keep the constructor's
      // defaults, skipping the copy entirely.
      if (bitField0_ != 0) { buildPartial0(result); }
      // Lets the superclass record that a message was built, so later edits are reported to a
      // parent again.
      onBuilt();
      return result;
    }

    private void buildPartial0(CompositeMlDsaPublicKey result) {
      // Translates the Builder bit layout to the message layout. For example, builder bits 0x9
      // (version and params set) copy version_, copy params and set message bit 0x4, leaving
      // result.bitField0_ equal to 0x4; version gets no bit because the message has none for it.
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.version_ = version_;
      }
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000002) != 0)) {
        // Takes the nested builder's built value when one exists, because creating a field builder
        // nulls the plain field.
        result.mlDsaPublicKey_ = mlDsaPublicKeyBuilder_ == null
            ? mlDsaPublicKey_
            : mlDsaPublicKeyBuilder_.build();
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.classicalPublicKey_ = classicalPublicKeyBuilder_ == null
            ? classicalPublicKey_
            : classicalPublicKeyBuilder_.build();
        to_bitField0_ |= 0x00000002;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.params_ = paramsBuilder_ == null
            ? params_
            : paramsBuilder_.build();
        to_bitField0_ |= 0x00000004;
      }
      // OR-ed in rather than assigned, so any bits the result already had are kept.
      result.bitField0_ |= to_bitField0_;
    }

    @Override
    public Builder mergeFrom(Message other) {
      // Same-type messages take the typed, field-by-field merge below; anything else falls back to
      // the reflective merge in the superclass.
      if (other instanceof CompositeMlDsaPublicKey) {
        return mergeFrom((CompositeMlDsaPublicKey)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(CompositeMlDsaPublicKey other) {
      // Merging the default instance changes nothing, so it returns at once without even calling
      // onChanged.
      if (other == CompositeMlDsaPublicKey.getDefaultInstance()) return this;
      // A zero version in the source cannot be told apart from an unset one, so it never
      // overwrites a non-zero version already in this Builder.
      if (other.getVersion() != 0) {
        setVersion(other.getVersion());
      }
      if (other.hasMlDsaPublicKey()) {
        // Message fields are merged recursively into what is already present, not replaced; for
        // example, a KeyData already set here keeps the fields the source leaves empty.
        mergeMlDsaPublicKey(other.getMlDsaPublicKey());
      }
      if (other.hasClassicalPublicKey()) {
        mergeClassicalPublicKey(other.getClassicalPublicKey());
      }
      if (other.hasParams()) {
        mergeParams(other.getParams());
      }
      // Unknown fields from the source are appended to this Builder's own.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // The registry must be non-null even though no field of this message uses extensions.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Each tag is the field number shifted left by three, OR-ed with the wire type: 8 is
          // field 1 as a varint, and 18, 26 and 34 are fields 2, 3 and 4 as length-delimited
          // messages. A tag of 0 means the input has ended.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              // A repeated occurrence of field 1 simply overwrites the earlier value, so the last
              // one in the input wins; the presence bit is set even for 0.
              version_ = input.readUInt32();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 18: {
              // Reads into the nested builder, so if field 2 appears more than once the
              // occurrences are merged into one KeyData instead of the last one replacing the
              // others.
              input.readMessage(
                  internalGetMlDsaPublicKeyFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000002;
              break;
            } // case 18
            case 26: {
              input.readMessage(
                  internalGetClassicalPublicKeyFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000004;
              break;
            } // case 26
            case 34: {
              input.readMessage(
                  internalGetParamsFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000008;
              break;
            } // case 34
            default: {
              // Unrecognized tags are kept as unknown fields; parseUnknownField returns false only
              // for an end-group tag, which ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // If the parse error wraps an underlying IOException, that IOException is rethrown in its
        // place.
        throw e.unwrapIOException();
      } finally {
        // Runs on success and on failure, so a parent builder learns of any fields already merged
        // before an error.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Builder presence bits: 0x1 version, 0x2 ml_dsa_public_key, 0x4 classical_public_key, 0x8
     * params.
     */
    private int bitField0_;

    /**
     * Unlike the message, the Builder tracks whether version was assigned, through bit 0x1.
     */
    private int version_ ;
    /**
     * <code>uint32 version = 1;</code>
     * @return The version.
     */
    @Override
    public int getVersion() {
      return version_;
    }
    /**
     * <code>uint32 version = 1;</code>
     * @param value The version to set.
     * @return This builder for chaining.
     */
    public Builder setVersion(int value) {

      // Accepts any int; because the field is uint32, negative values stand for the upper half of
      // the unsigned range on the wire. Setting 0 still sets bit 0x1, so buildPartial0 copies it,
      // though writeTo then omits it.
      version_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 version = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearVersion() {
      // Clears the presence bit and restores 0, so a later buildPartial leaves the message's
      // version at its constructor default.
      bitField0_ = (bitField0_ & ~0x00000001);
      version_ = 0;
      onChanged();
      return this;
    }

    /**
     * Each message field is held in one of two forms: the plain value, or a SingleFieldBuilder
     * once a nested builder has been requested. After the field builder exists, the plain field is
     * kept null and the builder is the single source of the value.
     */
    private KeyData mlDsaPublicKey_;
    private SingleFieldBuilder<
        KeyData, KeyData.Builder, KeyDataOrBuilder> mlDsaPublicKeyBuilder_;
    /**
     * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
     * @return Whether the mlDsaPublicKey field is set.
     */
    public boolean hasMlDsaPublicKey() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
     * @return The mlDsaPublicKey.
     */
    public KeyData getMlDsaPublicKey() {
      // Reads from whichever of the two forms is active, falling back to the KeyData default
      // instance when nothing is set.
      if (mlDsaPublicKeyBuilder_ == null) {
        return mlDsaPublicKey_ == null ? KeyData.getDefaultInstance() : mlDsaPublicKey_;
      } else {
        return mlDsaPublicKeyBuilder_.getMessage();
      }
    }
    /**
     * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
     */
    public Builder setMlDsaPublicKey(KeyData value) {
      if (mlDsaPublicKeyBuilder_ == null) {
        // The null check guards only the plain-field path; once a field builder exists, the value
        // is passed to setMessage instead.
        if (value == null) {
          throw new NullPointerException();
        }
        mlDsaPublicKey_ = value;
      } else {
        mlDsaPublicKeyBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
     */
    public Builder setMlDsaPublicKey(
        KeyData.Builder builderForValue) {
      if (mlDsaPublicKeyBuilder_ == null) {
        // The value is built immediately, so later edits to builderForValue do not reach this
        // Builder.
        mlDsaPublicKey_ = builderForValue.build();
      } else {
        mlDsaPublicKeyBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
     */
    public Builder mergeMlDsaPublicKey(KeyData value) {
      if (mlDsaPublicKeyBuilder_ == null) {
        // Merges field by field only when a real, non-default value is already present; otherwise
        // the incoming value simply replaces the empty slot. Merging into a present value switches
        // this field to the nested-builder form through getMlDsaPublicKeyBuilder.
        if (((bitField0_ & 0x00000002) != 0) &&
          mlDsaPublicKey_ != null &&
          mlDsaPublicKey_ != KeyData.getDefaultInstance()) {
          getMlDsaPublicKeyBuilder().mergeFrom(value);
        } else {
          mlDsaPublicKey_ = value;
        }
      } else {
        mlDsaPublicKeyBuilder_.mergeFrom(value);
      }
      if (mlDsaPublicKey_ != null) {
        bitField0_ |= 0x00000002;
        onChanged();
      }
      return this;
    }
    /**
     * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
     */
    public Builder clearMlDsaPublicKey() {
      // Clears the bit and both forms of the value, disposing any nested builder so it stops
      // reporting changes here.
      bitField0_ = (bitField0_ & ~0x00000002);
      mlDsaPublicKey_ = null;
      if (mlDsaPublicKeyBuilder_ != null) {
        mlDsaPublicKeyBuilder_.dispose();
        mlDsaPublicKeyBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
     */
    public KeyData.Builder getMlDsaPublicKeyBuilder() {
      // Marks the field present before handing out the nested builder, because edits made through
      // the returned KeyData.Builder must survive into buildPartial.
      bitField0_ |= 0x00000002;
      onChanged();
      return internalGetMlDsaPublicKeyFieldBuilder().getBuilder();
    }
    /**
     * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
     */
    public KeyDataOrBuilder getMlDsaPublicKeyOrBuilder() {
      // Returns the live nested builder when one exists, letting callers read the current state
      // without building a KeyData.
      if (mlDsaPublicKeyBuilder_ != null) {
        return mlDsaPublicKeyBuilder_.getMessageOrBuilder();
      } else {
        return mlDsaPublicKey_ == null ?
            KeyData.getDefaultInstance() : mlDsaPublicKey_;
      }
    }
    /**
     * <code>.google.crypto.tink.KeyData ml_dsa_public_key = 2;</code>
     */
    private SingleFieldBuilder<
        KeyData, KeyData.Builder, KeyDataOrBuilder>
        internalGetMlDsaPublicKeyFieldBuilder() {
      if (mlDsaPublicKeyBuilder_ == null) {
        // The new field builder is seeded with the current value (or the default instance),
        // reports changes through this Builder's parent link and starts clean if this Builder is
        // clean.
        mlDsaPublicKeyBuilder_ = new SingleFieldBuilder<>(
            getMlDsaPublicKey(),
            getParentForChildren(),
            isClean());
        // Nulled so the value is not held in two places; from here on every read and write goes
        // through the field builder.
        mlDsaPublicKey_ = null;
      }
      return mlDsaPublicKeyBuilder_;
    }

    /**
     * Classical key slot, using the same plain-value or field-builder scheme as the ML-DSA slot,
     * with Builder bit 0x4.
     */
    private KeyData classicalPublicKey_;
    private SingleFieldBuilder<
        KeyData, KeyData.Builder, KeyDataOrBuilder> classicalPublicKeyBuilder_;
    /**
     * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
     * @return Whether the classicalPublicKey field is set.
     */
    public boolean hasClassicalPublicKey() {
      // Bit 0x4 here corresponds to bit 0x2 in the built message, as translated by buildPartial0.
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
     * @return The classicalPublicKey.
     */
    public KeyData getClassicalPublicKey() {
      // Prefers the field builder's current message when one exists, since the plain field is null
      // from then on.
      if (classicalPublicKeyBuilder_ == null) {
        return classicalPublicKey_ == null ? KeyData.getDefaultInstance() : classicalPublicKey_;
      } else {
        return classicalPublicKeyBuilder_.getMessage();
      }
    }
    /**
     * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
     */
    public Builder setClassicalPublicKey(KeyData value) {
      if (classicalPublicKeyBuilder_ == null) {
        // Rejects null in the plain-field path; otherwise the value replaces whatever the nested
        // builder holds.
        if (value == null) {
          throw new NullPointerException();
        }
        classicalPublicKey_ = value;
      } else {
        classicalPublicKeyBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
     */
    public Builder setClassicalPublicKey(
        KeyData.Builder builderForValue) {
      if (classicalPublicKeyBuilder_ == null) {
        // Builds builderForValue once and stores the snapshot, so the caller may go on changing or
        // reusing that builder.
        classicalPublicKey_ = builderForValue.build();
      } else {
        classicalPublicKeyBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
     */
    public Builder mergeClassicalPublicKey(KeyData value) {
      if (classicalPublicKeyBuilder_ == null) {
        // A value that is absent, null or the KeyData default instance is replaced outright; only
        // a real existing value is merged into through the nested builder.
        if (((bitField0_ & 0x00000004) != 0) &&
          classicalPublicKey_ != null &&
          classicalPublicKey_ != KeyData.getDefaultInstance()) {
          getClassicalPublicKeyBuilder().mergeFrom(value);
        } else {
          classicalPublicKey_ = value;
        }
      } else {
        classicalPublicKeyBuilder_.mergeFrom(value);
      }
      if (classicalPublicKey_ != null) {
        bitField0_ |= 0x00000004;
        onChanged();
      }
      return this;
    }
    /**
     * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
     */
    public Builder clearClassicalPublicKey() {
      // Disposes the nested builder, if any, so a later access creates a fresh one seeded from the
      // default instance.
      bitField0_ = (bitField0_ & ~0x00000004);
      classicalPublicKey_ = null;
      if (classicalPublicKeyBuilder_ != null) {
        classicalPublicKeyBuilder_.dispose();
        classicalPublicKeyBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
     */
    public KeyData.Builder getClassicalPublicKeyBuilder() {
      // Sets bit 0x4 first so an empty KeyData obtained this way is still written out as present.
      bitField0_ |= 0x00000004;
      onChanged();
      return internalGetClassicalPublicKeyFieldBuilder().getBuilder();
    }
    /**
     * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
     */
    public KeyDataOrBuilder getClassicalPublicKeyOrBuilder() {
      // Avoids building a KeyData when only a read-only view is needed.
      if (classicalPublicKeyBuilder_ != null) {
        return classicalPublicKeyBuilder_.getMessageOrBuilder();
      } else {
        return classicalPublicKey_ == null ?
            KeyData.getDefaultInstance() : classicalPublicKey_;
      }
    }
    /**
     * <code>.google.crypto.tink.KeyData classical_public_key = 3;</code>
     */
    private SingleFieldBuilder<
        KeyData, KeyData.Builder, KeyDataOrBuilder>
        internalGetClassicalPublicKeyFieldBuilder() {
      if (classicalPublicKeyBuilder_ == null) {
        // Seeds the field builder from getClassicalPublicKey before the plain field is cleared, so
        // the current value is carried over.
        classicalPublicKeyBuilder_ = new SingleFieldBuilder<>(
            getClassicalPublicKey(),
            getParentForChildren(),
            isClean());
        classicalPublicKey_ = null;
      }
      return classicalPublicKeyBuilder_;
    }

    /**
     * Params slot, held either as a plain CompositeMlDsaParams or through paramsBuilder_, tracked
     * by Builder bit 0x8.
     */
    private CompositeMlDsaParams params_;
    private SingleFieldBuilder<
        CompositeMlDsaParams, CompositeMlDsaParams.Builder, CompositeMlDsaParamsOrBuilder> paramsBuilder_;
    /**
     * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
     * @return Whether the params field is set.
     */
    public boolean hasParams() {
      // Maps to bit 0x4 in the built message's layout.
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
     * @return The params.
     */
    public CompositeMlDsaParams getParams() {
      // Reads from the field builder when present, else from the plain field, else the
      // CompositeMlDsaParams default instance.
      if (paramsBuilder_ == null) {
        return params_ == null ? CompositeMlDsaParams.getDefaultInstance() : params_;
      } else {
        return paramsBuilder_.getMessage();
      }
    }
    /**
     * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
     */
    public Builder setParams(CompositeMlDsaParams value) {
      if (paramsBuilder_ == null) {
        // Null is refused when no field builder exists; with one, the value goes to setMessage.
        if (value == null) {
          throw new NullPointerException();
        }
        params_ = value;
      } else {
        paramsBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
     */
    public Builder setParams(
        CompositeMlDsaParams.Builder builderForValue) {
      if (paramsBuilder_ == null) {
        // Stores a built snapshot of builderForValue rather than keeping a reference to the
        // builder itself.
        params_ = builderForValue.build();
      } else {
        paramsBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
     */
    public Builder mergeParams(CompositeMlDsaParams value) {
      if (paramsBuilder_ == null) {
        // Present, non-default params are merged into through getParamsBuilder; absent or default
        // params are overwritten by the incoming value.
        if (((bitField0_ & 0x00000008) != 0) &&
          params_ != null &&
          params_ != CompositeMlDsaParams.getDefaultInstance()) {
          getParamsBuilder().mergeFrom(value);
        } else {
          params_ = value;
        }
      } else {
        paramsBuilder_.mergeFrom(value);
      }
      if (params_ != null) {
        bitField0_ |= 0x00000008;
        onChanged();
      }
      return this;
    }
    /**
     * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
     */
    public Builder clearParams() {
      // Drops bit 0x8, the plain value and any nested builder together, so none of them leaks into
      // the next build.
      bitField0_ = (bitField0_ & ~0x00000008);
      params_ = null;
      if (paramsBuilder_ != null) {
        paramsBuilder_.dispose();
        paramsBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
     */
    public CompositeMlDsaParams.Builder getParamsBuilder() {
      // Marking presence first means params obtained through this builder are included by
      // buildPartial0 even if the caller leaves them empty.
      bitField0_ |= 0x00000008;
      onChanged();
      return internalGetParamsFieldBuilder().getBuilder();
    }
    /**
     * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
     */
    public CompositeMlDsaParamsOrBuilder getParamsOrBuilder() {
      // Gives a read-only view of the current params without building a message.
      if (paramsBuilder_ != null) {
        return paramsBuilder_.getMessageOrBuilder();
      } else {
        return params_ == null ?
            CompositeMlDsaParams.getDefaultInstance() : params_;
      }
    }
    /**
     * <code>.google.crypto.tink.CompositeMlDsaParams params = 4;</code>
     */
    private SingleFieldBuilder<
        CompositeMlDsaParams, CompositeMlDsaParams.Builder, CompositeMlDsaParamsOrBuilder>
        internalGetParamsFieldBuilder() {
      if (paramsBuilder_ == null) {
        // Creates the params field builder lazily from the current value and nulls params_, after
        // which paramsBuilder_ alone holds the value.
        paramsBuilder_ = new SingleFieldBuilder<>(
            getParams(),
            getParentForChildren(),
            isClean());
        params_ = null;
      }
      return paramsBuilder_;
    }

    // @@protoc_insertion_point(builder_scope:com.google.crypto.tink.proto.CompositeMlDsaPublicKey)
  }

  // @@protoc_insertion_point(class_scope:com.google.crypto.tink.proto.CompositeMlDsaPublicKey)
  private static final CompositeMlDsaPublicKey DEFAULT_INSTANCE;
  static {
    // Built once at class load with the private no-argument constructor; newBuilder, toBuilder and
    // mergeFrom compare against this exact instance by identity.
    DEFAULT_INSTANCE = new CompositeMlDsaPublicKey();
  }

  /**
   * Returns the shared empty message that the getters fall back to for absent fields of a parent
   * message.
   */
  public static CompositeMlDsaPublicKey getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<CompositeMlDsaPublicKey>
      PARSER = new AbstractParser<CompositeMlDsaPublicKey>() {
    @Override
    public CompositeMlDsaPublicKey parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Parses into a fresh Builder and returns buildPartial, so the parser itself never fails on
      // missing fields.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the fields read so far are attached to the exception as an unfinished
        // message, letting callers inspect partial input.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // An initialization failure is reported as an InvalidProtocolBufferException, so callers
        // of parsePartialFrom face a single checked parse error type.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Any other I/O failure is wrapped into InvalidProtocolBufferException with the partial
        // message attached as well.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      return builder.buildPartial();
    }
  };

  /**
   * Exposes the same singleton parser that every static parseFrom overload uses.
   */
  public static Parser<CompositeMlDsaPublicKey> parser() {
    return PARSER;
  }

  @Override
  public Parser<CompositeMlDsaPublicKey> getParserForType() {
    return PARSER;
  }

  @Override
  public CompositeMlDsaPublicKey getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
