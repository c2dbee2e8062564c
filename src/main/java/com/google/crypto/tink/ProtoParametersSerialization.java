/*
 * Holds one parameters serialization as three values: a type URL, an output prefix type and a
 * byte-string value. The constructor is private, so instances come only from create, which checks
 * the type URL first; the getters return the stored fields unchanged.
 */
package com.google.crypto.tink;

import com.google.errorprone.annotations.Immutable;
import com.google.protobuf.ByteString;

import java.security.GeneralSecurityException;

@Immutable
public final class ProtoParametersSerialization {
    private final ByteString value;
    private final String typeUrl;
    private final ProtoKeySerialization.OutputPrefixType outputPrefixType;

    private ProtoParametersSerialization(ByteString value, String typeUrl, ProtoKeySerialization.OutputPrefixType outputPrefixType) {
        this.value = value;
        this.typeUrl = typeUrl;
        this.outputPrefixType = outputPrefixType;
    }

    public static ProtoParametersSerialization create(String typeUrl, ProtoKeySerialization.OutputPrefixType outputPrefixType, ByteString value) throws GeneralSecurityException {
        // The converted bytes are discarded; the call only serves as a check, so a failure here
        // throws before any instance exists.
        com.google.crypto.tink.internal.Util.checkedToBytesFromPrintableAscii(typeUrl);
        return new ProtoParametersSerialization(value, typeUrl, outputPrefixType);
    }

    public ProtoKeySerialization.OutputPrefixType getOutputPrefixType() {
        return this.outputPrefixType;
    }

    public String getTypeUrl() {
        return this.typeUrl;
    }

    public ByteString getValue() {
        return this.value;
    }
}
