package com.jallelor.sdk.core.network.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ClientHandshakeOuterClass {

    public static final class ClientHandshake extends GeneratedMessageLite<ClientHandshake, ClientHandshake.ClientHandshakeBuilder> implements ClientHandshakeOrBuilder {
        // Counters feeding the parity checks that guard the throwing branches below.
        private static int flowCounter = 1;
        public static final int CLIENT_PUBLIC_KEY_FIELD_NUMBER = 1;
        private static volatile Parser<ClientHandshake> PARSER = null;
        private static final ClientHandshake DEFAULT_INSTANCE = new ClientHandshake();
        private static int flowState;
        private ByteString clientPublicKey_ = ByteString.EMPTY;

        public static ClientHandshakeBuilder newBuilder(ClientHandshake clientHandshake) {
            int i = flowState + 80 + 0 - 1;
            flowCounter = i % 128;
            ClientHandshakeBuilder clientHandshakeBuilder;
            if ((i % 2 == 0 ? 62 : 13) != 13) {
                clientHandshakeBuilder = (ClientHandshakeBuilder) DEFAULT_INSTANCE.createBuilder(clientHandshake);
                int i2 = 1 / 0;
            } else {
                clientHandshakeBuilder = (ClientHandshakeBuilder) DEFAULT_INSTANCE.createBuilder(clientHandshake);
            }
            return clientHandshakeBuilder;
        }

        public static ClientHandshake getDefaultInstance() {
            int i = flowState;
            int i2 = (i ^ 0x77 | i & 0x77) << 1;
            int i3 = -(~i & 0x77 | i & ~0x77);
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            flowCounter = i4 % 128;
            if ((i4 % 2 == 0 ? 0 : 1) != 1) {
                throw null;
            }
            return DEFAULT_INSTANCE;
        }

        static ClientHandshake access$000() {
            int i = flowCounter;
            int i2 = (i ^ 0x71) + ((i & 0x71) << 1);
            flowState = i2 % 128;
            if ((i2 % 2 != 0 ? 85 : 53) != 53) {
                ((Object) null).hashCode();
                throw null;
            }
            return DEFAULT_INSTANCE;
        }

        static void access$100(ClientHandshake clientHandshake, ByteString byteString) {
            int i = flowCounter;
            int i2 = (i ^ 0x6b | i & 0x6b) << 1;
            int i3 = -(~i & 0x6b | i & ~0x6b);
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            flowState = i4 % 128;
            int i5 = i4 % 2 != 0 ? 90 : 23;
            clientHandshake.setClientPublicKey(byteString);
            if (i5 == 90) {
                ((Object) null).hashCode();
                throw null;
            }
            int i6 = flowCounter;
            int i7 = (i6 & 0x79) + (i6 | 0x79);
            flowState = i7 % 128;
            if ((i7 % 2 != 0 ? 59 : 69) == 59) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        static void access$200(ClientHandshake clientHandshake) {
            int i = flowCounter;
            int i2 = ((i ^ 0x43 | i & 0x43) << 1) - ~-(~i & 0x43 | i & ~0x43) - 1;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            clientHandshake.clearClientPublicKey();
            int i4 = flowCounter;
            int i5 = ((i4 ^ 0x73 | i4 & 0x73) << 1) - ~-(~i4 & 0x73 | i4 & ~0x73) - 1;
            flowState = i5 % 128;
            int i6 = i5 % 2;
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ClientHandshake.class, DEFAULT_INSTANCE);
            int i = flowCounter;
            int i2 = (i | 0x6b) << 1;
            int i3 = -(i ^ 0x6b);
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            flowState = i4 % 128;
            int i5 = i4 % 2;
        }

        public static Parser<ClientHandshake> parser() {
            int i = flowCounter;
            int i2 = (i & ~0x79 | ~i & 0x79) + ((i & 0x79) << 1);
            flowState = i2 % 128;
            int i3 = i2 % 2;
            Parser<ClientHandshake> parserForType = DEFAULT_INSTANCE.getParserForType();
            int i4 = flowCounter + 84 - 1;
            flowState = i4 % 128;
            if ((i4 % 2 != 0 ? 56 : 9) != 9) {
                int i5 = 91 / 0;
            }
            return parserForType;
        }

        private ClientHandshake() {
        }

        public final ByteString getClientPublicKey() {
            int i = flowState;
            int i2 = i & 0x73;
            int i3 = -(-(i ^ 0x73 | i2));
            int i4 = 1;
            int i5 = ((i2 | i3) << 1) - (i2 ^ i3);
            flowCounter = i5 % 128;
            if ((i5 % 2 == 0 ? 1 : 0) != 0) {
                throw null;
            }
            ByteString clientPublicKey = this.clientPublicKey_;
            i += 117;
            flowCounter = i % 128;
            if ((i % 2 != 0 ? 0 : i4) != 0) {
                throw null;
            }
            return clientPublicKey;
        }

        private void setClientPublicKey(ByteString byteString) {
            int i = flowCounter;
            int i2 = i & 0x13;
            int i3 = i2 - ~(i ^ 0x13 | i2) - 1;
            flowState = i3 % 128;
            if ((i3 % 2 != 0 ? 0 : 1) != 1) {
                this.clientPublicKey_ = byteString;
                ((Object) null).hashCode();
                throw null;
            }
            this.clientPublicKey_ = byteString;
        }

        private void clearClientPublicKey() {
            int i = flowCounter;
            int i2 = i & 0x27;
            int i3 = ((i | 0x27) & ~i2) - ~(i2 << 1) - 1;
            flowState = i3 % 128;
            int i4 = i3 % 2;
            this.clientPublicKey_ = getDefaultInstance().getClientPublicKey();
            int i5 = flowState;
            int i6 = (i5 ^ 0x25) + ((i5 & 0x25) << 1);
            flowCounter = i6 % 128;
            if ((i6 % 2 == 0 ? 72 : 56) == 72) {
                throw null;
            }
        }

        public static ClientHandshake parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            int i = flowState;
            int i2 = ((i | 0x51) << 1) - (i ^ 0x51);
            flowCounter = i2 % 128;
            int i3 = i2 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            int i4 = flowState;
            int i5 = (i4 & ~0x41 | ~i4 & 0x41) + ((i4 & 0x41) << 1);
            flowCounter = i5 % 128;
            int i6 = i5 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            int i = flowState;
            int i2 = ((i | 0x12) << 1) - (i ^ 0x12) - 1;
            flowCounter = i2 % 128;
            ClientHandshake clientHandshake;
            if ((i2 % 2 == 0 ? 3 : 91) != 3) {
                clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
            } else {
                clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
                int i3 = 67 / 0;
            }
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            int i = flowCounter;
            int i2 = ((i | 0x31) << 1) - (i ^ 0x31);
            flowState = i2 % 128;
            int i3 = i2 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            int i4 = flowCounter;
            int i5 = (i4 ^ 3) - ~-(-((i4 & 3) << 1)) - 1;
            flowState = i5 % 128;
            int i6 = i5 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            int i = flowState;
            int i2 = i & 3;
            int i3 = (i ^ 3 | i2) << 1;
            int i4 = -((i | 3) & ~i2);
            int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
            flowCounter = i5 % 128;
            int i6 = i5 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            int i7 = flowState;
            int i8 = i7 ^ 0x53;
            int i9 = (i7 & 0x53 | i8) << 1;
            int i10 = -i8;
            int i11 = ((i9 | i10) << 1) - (i9 ^ i10);
            flowCounter = i11 % 128;
            int i12 = i11 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            int i = flowCounter;
            int i2 = (i ^ 0x31) + ((i & 0x31) << 1);
            flowState = i2 % 128;
            if ((i2 % 2 != 0 ? 55 : 22) != 22) {
                ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
                ((Object) null).hashCode();
                throw null;
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static ClientHandshake parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            int i = flowState;
            int i2 = i & 0x19;
            int i3 = i ^ 0x19 | i2;
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
            int i6 = flowState;
            int i7 = (i6 ^ 0x7d) + ((i6 & 0x7d) << 1);
            flowCounter = i7 % 128;
            if ((i7 % 2 == 0 ? 0 : 1) == 0) {
                throw null;
            }
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(InputStream inputStream) throws IOException {
            int i = flowCounter;
            int i2 = ((i | 0x43) << 1) - ~-(~i & 0x43 | i & ~0x43) - 1;
            flowState = i2 % 128;
            if ((i2 % 2 != 0 ? 28 : 83) != 83) {
                ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
                ((Object) null).hashCode();
                throw null;
            }
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            int i3 = flowCounter;
            int i4 = i3 & 0x69;
            int i5 = -(-(i3 | 0x69));
            int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
            flowState = i6 % 128;
            int i7 = i6 % 2;
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            int i = flowCounter + 3;
            flowState = i % 128;
            int i2 = i % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            int i3 = flowCounter;
            int i4 = i3 & 0x27;
            int i5 = -(-(i3 ^ 0x27 | i4));
            int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
            flowState = i6 % 128;
            if ((i6 % 2 == 0 ? 0 : 1) != 0) {
                int i7 = 76 / 0;
            }
            return clientHandshake;
        }

        public static ClientHandshake parseDelimitedFrom(InputStream inputStream) throws IOException {
            int i = flowCounter;
            int i2 = (i & 0x76) + (i | 0x76) - 1;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            ClientHandshake parseDelimitedFrom = parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            int i4 = flowCounter;
            int i5 = (i4 & 0x6c) + (i4 | 0x6c);
            int i6 = ((i5 | 0xffffffff) << 1) - ~i5;
            flowState = i6 % 128;
            int i7 = i6 % 2;
            return parseDelimitedFrom;
        }

        public static ClientHandshake parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            int i = flowState;
            int i2 = (i | 0x65) << 1;
            int i3 = -(~i & 0x65 | i & ~0x65);
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
            ClientHandshake parseDelimitedFrom = parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            int i6 = flowCounter;
            int i7 = i6 & ~0x47 | ~i6 & 0x47;
            int i8 = (i6 & 0x47) << 1;
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            flowState = i9 % 128;
            if ((i9 % 2 != 0 ? 0 : 51) == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return parseDelimitedFrom;
        }

        public static ClientHandshake parseFrom(CodedInputStream codedInputStream) throws IOException {
            int i = flowState;
            int i2 = (i ^ 0x5a) + ((i & 0x5a) << 1) - 1;
            flowCounter = i2 % 128;
            int i3 = i2 % 2;
            ClientHandshake clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            int i4 = flowState;
            int i5 = (i4 & 0x6d) + (i4 | 0x6d);
            flowCounter = i5 % 128;
            if ((i5 % 2 == 0 ? 1 : 0) != 1) {
                return clientHandshake;
            }
            int i6 = 76 / 0;
            return clientHandshake;
        }

        public static ClientHandshake parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            int i = flowCounter;
            int i2 = i & 0x47;
            int i3 = -(-(i | 0x47));
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            flowState = i4 % 128;
            ClientHandshake clientHandshake;
            if ((i4 % 2 != 0 ? 1 : 0) != 1) {
                clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            } else {
                clientHandshake = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
                int i5 = 29 / 0;
            }
            return clientHandshake;
        }

        public static ClientHandshakeBuilder newBuilder() {
            int i = flowCounter;
            int i2 = ((i | 0x4b) << 1) - ~-(~i & 0x4b | i & ~0x4b) - 1;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            ClientHandshakeBuilder clientHandshakeBuilder = (ClientHandshakeBuilder) DEFAULT_INSTANCE.createBuilder();
            int i4 = flowCounter;
            int i5 = (i4 & 0x7a) + (i4 | 0x7a) + 0 - 1;
            flowState = i5 % 128;
            if ((i5 % 2 != 0 ? 61 : 56) != 56) {
                ((Object) null).hashCode();
                throw null;
            }
            return clientHandshakeBuilder;
        }

        public static final class ClientHandshakeBuilder extends GeneratedMessageLite.Builder<ClientHandshake, ClientHandshakeBuilder> implements ClientHandshakeOrBuilder {
            ClientHandshakeBuilder(byte b) {
                this();
            }

            private ClientHandshakeBuilder() {
                super(ClientHandshake.access$000());
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ClientHandshake();
                case NEW_BUILDER:
                    return new ClientHandshakeBuilder((byte) 0);
                case BUILD_MESSAGE_INFO:
                    {
                        Object[] objArr = {"clientPublicKey_"};
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", objArr);
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    {
                        Parser<ClientHandshake> parser = PARSER;
                        if (parser == null) {
                            synchronized (ClientHandshake.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
