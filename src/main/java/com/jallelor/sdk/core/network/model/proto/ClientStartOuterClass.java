package com.jallelor.sdk.core.network.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Struct;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ClientStartOuterClass {

    public static final class ClientStart extends
            GeneratedMessageLite<ClientStart, ClientStart.ClientStartBuilder> implements
            ClientStartOrBuilder {

        // Counters mixed by the arithmetic in each method; their parity picks the branches taken.
        private static int mutationIndex = 1;
        private static volatile Parser<ClientStart> PARSER;
        public static final int PAYLOAD_FIELD_NUMBER = 1;
        private static final ClientStart DEFAULT_INSTANCE;
        private static int mutationState;

        private Struct payload_;

        static {
            DEFAULT_INSTANCE = new ClientStart();
            GeneratedMessageLite.registerDefaultInstance(ClientStart.class, DEFAULT_INSTANCE);
            int current = mutationIndex;
            int xorPart = current & ~0x4b | ~current & 0x4b;
            int carry = -(-((current & 0x4b) << 1));
            int tempMutationState = ((xorPart | carry) << 1) - (carry ^ xorPart);
            mutationState = tempMutationState % 128;
            int parity = tempMutationState % 2;
        }

        private ClientStart() {
        }

        public final boolean hasPayload() {
            int current = mutationState;
            int andPart = current & 0x3f;
            int tmpMutationIndex = ((current | 0x3f) & ~andPart) - ~-(-(andPart << 1)) - 1;
            int tempMutationState = tmpMutationIndex % 128;
            mutationIndex = tempMutationState;
            if ((tmpMutationIndex % 2 == 0 ? 0 : 1) == 0) {
                throw null;
            }
            if ((payload_ != null ? 94 : 82) != 94) {
                int tempMutationIndex = (tempMutationState & 0x19) + (tempMutationState | 0x19);
                mutationState = tempMutationIndex % 128;
                int parity = tempMutationIndex % 2;
                return false;
            }
            int tempMutationIndex = tempMutationState + 79 - 1 - 1;
            mutationState = tempMutationIndex % 128;
            int parity = tempMutationIndex % 2;
            int andPart2 = tempMutationState & 0x7b;
            int xorPart = (tempMutationState | 0x7b) & ~andPart2;
            int carry = -(-(andPart2 << 1));
            int tempMutationIndex2 = (xorPart & carry) + (carry | xorPart);
            mutationState = tempMutationIndex2 % 128;
            if ((tempMutationIndex2 % 2 != 0 ? 1 : 95) == 1) {
                ((Object) null).hashCode();
                throw null;
            }
            return true;
        }

        public final Struct getPayload() {
            int tempMutationState = mutationState;
            int tempMutationIndex = ((tempMutationState | 0x6b) << 1) - (tempMutationState ^ 0x6b);
            int newIndex = tempMutationIndex % 128;
            mutationIndex = newIndex;
            int i = tempMutationIndex % 2;
            Struct payload = this.payload_;
            if ((payload == null ? 1 : 0) != 0) {
                int tempMutationState2 = (newIndex & 0x34) + (newIndex | 0x34) - 0 - 1;
                mutationState = tempMutationState2 % 128;
                int i2 = tempMutationState2 % 2;
                Struct defaultInstance = Struct.getDefaultInstance();
                int current = mutationIndex;
                int xorPart = current & ~0x39 | ~current & 0x39;
                int carry = -(-((current & 0x39) << 1));
                int tempMutationState3 = (xorPart & carry) + (carry | xorPart);
                mutationState = tempMutationState3 % 128;
                if ((tempMutationState3 % 2 != 0 ? 80 : 62) != 80) {
                    return defaultInstance;
                }
                int i3 = 42 / 0;
                return defaultInstance;
            }
            tempMutationState += 11;
            mutationIndex = tempMutationState % 128;
            if ((tempMutationState % 2 == 0 ? 99 : 97) == 99) {
                ((Object) null).hashCode();
                throw null;
            }
            return payload;
        }

        private void setPayload(Struct value) {
            int tempMutationState = mutationIndex + 11;
            int newState = tempMutationState % 128;
            mutationState = newState;
            if ((tempMutationState % 2 != 0 ? 1 : 0) == 1) {
                this.payload_ = value;
                ((Object) null).hashCode();
                throw null;
            }
            this.payload_ = value;
            int tempMutationState2 = (newState & ~0x1b | ~newState & 0x1b) - ~-(-((newState & 0x1b) << 1)) - 1;
            mutationIndex = tempMutationState2 % 128;
            int i2 = tempMutationState2 % 2;
        }

        private void mergePayload(Struct value) {
            int tempMutationState = mutationState;
            int tempMutationIndex = (tempMutationState ^ 9) + ((tempMutationState & 9) << 1);
            int newIndex = tempMutationIndex % 128;
            mutationIndex = newIndex;
            int i = tempMutationIndex % 2;
            Struct currentPayload = this.payload_;
            int zero = 0;
            merge: {
                if ((currentPayload != null ? 98 : 71) != 71) {
                    int tempMutationIndex3 = ((newIndex ^ 0x37 | newIndex & 0x37) << 1) - (~newIndex & 0x37 | newIndex & ~0x37);
                    mutationState = tempMutationIndex3 % 128;
                    if ((tempMutationIndex3 % 2 != 0 ? 74 : 68) != 68) {
                        Struct defaultInstance = Struct.getDefaultInstance();
                        int i2 = 21 / 0;
                        if ((currentPayload != defaultInstance ? 78 : 96) == 96) {
                            break merge;
                        }
                    } else if ((currentPayload != Struct.getDefaultInstance() ? 55 : 49) != 55) {
                        break merge;
                    }
                    this.payload_ = Struct.newBuilder(this.payload_).mergeFrom(value).buildPartial();
                    int tempMutationState2 = mutationIndex;
                    int tempMutationIndex4 = ((tempMutationState2 | 0x49) << 1) - (~tempMutationState2 & 0x49 | tempMutationState2 & ~0x49);
                    mutationState = tempMutationIndex4 % 128;
                    if ((tempMutationIndex4 % 2 == 0 ? 1 : zero) != 1) {
                        throw null;
                    }
                    return;
                }
            }
            this.payload_ = value;
            int tempMutationState3 = mutationIndex + 120 - 0 - 1;
            mutationState = tempMutationState3 % 128;
            if ((tempMutationState3 % 2 != 0 ? 7 : 85) != 85) {
                int i2 = 40 / 0;
            }
        }

        private void clearPayload() {
            int tempMutationState = mutationState;
            int tempMutationIndex = (tempMutationState ^ 0x39) + ((tempMutationState & 0x39) << 1);
            mutationIndex = tempMutationIndex % 128;
            if ((tempMutationIndex % 2 == 0 ? 1 : 0) == 1) {
                this.payload_ = null;
                throw null;
            }
            this.payload_ = null;
        }

        public static ClientStart parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            int tempMutationState = mutationState + 79;
            mutationIndex = tempMutationState % 128;
            ClientStart clientStart;
            if ((tempMutationState % 2 == 0 ? 0 : 1) != 0) {
                clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            } else {
                clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                int i = 80 / 0;
            }
            int current = mutationIndex;
            int tempMutationState2 = ((current | 0x79) << 1) - (current ^ 0x79);
            mutationState = tempMutationState2 % 128;
            int i2 = tempMutationState2 % 2;
            return clientStart;
        }

        public static ClientStart parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            int current = mutationIndex;
            int tempMutationIndex = ((current | 0x13) << 1) - (current ^ 0x13);
            mutationState = tempMutationIndex % 128;
            int i = tempMutationIndex % 2;
            ClientStart clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            int current2 = mutationState;
            int orPart = (current2 ^ 0x1d | current2 & 0x1d) << 1;
            int negXor = -(~current2 & 0x1d | current2 & ~0x1d);
            int tempMutationIndex2 = (orPart & negXor) + (negXor | orPart);
            mutationIndex = tempMutationIndex2 % 128;
            if ((tempMutationIndex2 % 2 == 0 ? 96 : 53) == 96) {
                throw null;
            }
            return clientStart;
        }

        public static ClientStart parseFrom(ByteString data) throws InvalidProtocolBufferException {
            ClientStart clientStart;
            int current = mutationState;
            int tempMutationIndex = (current & ~0x75 | ~current & 0x75) - ~-(-((current & 0x75) << 1)) - 1;
            mutationIndex = tempMutationIndex % 128;
            if ((tempMutationIndex % 2 == 0 ? 63 : 21) != 21) {
                clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                int i = 76 / 0;
            } else {
                clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            int current2 = mutationIndex;
            int tempMutationIndex2 = ((current2 | 0x1f) << 1) - (current2 ^ 0x1f);
            mutationState = tempMutationIndex2 % 128;
            int i2 = tempMutationIndex2 % 2;
            return clientStart;
        }

        public static ClientStart parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            int current = mutationIndex;
            int tempMutationIndex = (current & 0x1b) - ~(current | 0x1b) - 1;
            mutationState = tempMutationIndex % 128;
            int i = tempMutationIndex % 2;
            ClientStart clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            int tempMutationState = mutationIndex;
            int andPart = tempMutationState & 0x27;
            int orPart = (tempMutationState ^ 0x27 | andPart) << 1;
            int negXor = -((tempMutationState | 0x27) & ~andPart);
            int tempMutationState2 = ((orPart | negXor) << 1) - (negXor ^ orPart);
            mutationState = tempMutationState2 % 128;
            int i2 = tempMutationState2 % 2;
            return clientStart;
        }

        public static ClientStart parseFrom(byte[] data) throws InvalidProtocolBufferException {
            int tempMutationState = mutationIndex;
            int andPart = tempMutationState & 0x39;
            int orPart = tempMutationState ^ 0x39 | andPart;
            int tempMutationIndex = (andPart & orPart) + (orPart | andPart);
            mutationState = tempMutationIndex % 128;
            int i = tempMutationIndex % 2;
            ClientStart clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            int current = mutationState;
            int tempMutationIndex2 = (current & 5) + (current | 5);
            mutationIndex = tempMutationIndex2 % 128;
            int i2 = tempMutationIndex2 % 2;
            return clientStart;
        }

        public static ClientStart parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            int current = mutationIndex;
            int tempMutationIndex = (current & 5) + (current | 5);
            mutationState = tempMutationIndex % 128;
            int i = tempMutationIndex % 2;
            ClientStart clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            int current2 = mutationState;
            int tempMutationIndex2 = (current2 ^ 0x65) - ~-(-((current2 & 0x65) << 1)) - 1;
            mutationIndex = tempMutationIndex2 % 128;
            if ((tempMutationIndex2 % 2 == 0 ? 0 : 1) != 0) {
                return clientStart;
            }
            int i2 = 52 / 0;
            return clientStart;
        }

        public static ClientStart parseFrom(InputStream input) throws IOException {
            int tempMutationIndex = mutationIndex;
            int andPart = tempMutationIndex & 0x5b;
            int orPart = -(-(tempMutationIndex ^ 0x5b | andPart));
            int tempMutationState = (andPart ^ orPart) + ((orPart & andPart) << 1);
            mutationState = tempMutationState % 128;
            int odd = tempMutationState % 2 == 0 ? 0 : 1;
            ClientStart clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            if (odd != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return clientStart;
        }

        public static ClientStart parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int current = mutationIndex;
            int andPart = current & 0xd;
            int orPart = (current ^ 0xd | andPart) << 1;
            int negXor = -((current | 0xd) & ~andPart);
            int tempMutationIndex = (orPart & negXor) + (negXor | orPart);
            mutationState = tempMutationIndex % 128;
            int i = tempMutationIndex % 2;
            ClientStart clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            int tempMutationIndex2 = mutationIndex;
            int andPart2 = tempMutationIndex2 & 0x71;
            int orPart2 = tempMutationIndex2 ^ 0x71 | andPart2;
            int tempMutationState2 = ((andPart2 | orPart2) << 1) - (orPart2 ^ andPart2);
            mutationState = tempMutationState2 % 128;
            int i2 = tempMutationState2 % 2;
            return clientStart;
        }

        public static ClientStart parseDelimitedFrom(InputStream input) throws IOException {
            int current = mutationState;
            int tempMutationState = (current & ~0x57 | ~current & 0x57) + ((current & 0x57) << 1);
            mutationIndex = tempMutationState % 128;
            int i = tempMutationState % 2;
            ClientStart clientStart = parseDelimitedFrom(DEFAULT_INSTANCE, input);
            int tempMutationIndex = mutationIndex;
            int andPart = tempMutationIndex & 0x2b;
            int orPart = (tempMutationIndex ^ 0x2b | andPart) << 1;
            int negXor = -((tempMutationIndex | 0x2b) & ~andPart);
            int tempMutationIndex2 = (orPart & negXor) + (negXor | orPart);
            mutationState = tempMutationIndex2 % 128;
            int i2 = tempMutationIndex2 % 2;
            return clientStart;
        }

        public static ClientStart parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int current = mutationState;
            int orPart = (current | 0x4f) << 1;
            int negXor = -(~current & 0x4f | current & ~0x4f);
            int tempMutationIndex = (orPart ^ negXor) + ((negXor & orPart) << 1);
            mutationIndex = tempMutationIndex % 128;
            int i = tempMutationIndex % 2;
            ClientStart clientStart = parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            int current2 = mutationState;
            int tempMutationIndex2 = ((current2 | 0x55) << 1) - (current2 ^ 0x55);
            mutationIndex = tempMutationIndex2 % 128;
            int i2 = tempMutationIndex2 % 2;
            return clientStart;
        }

        public static ClientStart parseFrom(CodedInputStream input) throws IOException {
            int current = mutationIndex;
            int xorPart = current ^ 0x5b;
            int carry = (current & 0x5b) << 1;
            int tempMutationIndex = (xorPart & carry) + (carry | xorPart);
            mutationState = tempMutationIndex % 128;
            if ((tempMutationIndex % 2 != 0 ? 81 : 55) != 55) {
                ClientStart clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
                ((Object) null).hashCode();
                throw null;
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ClientStart parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int tempMutationIndex = mutationState;
            int andPart = tempMutationIndex & 0x55;
            int tempMutationState = andPart - ~-(-(tempMutationIndex ^ 0x55 | andPart)) - 1;
            mutationIndex = tempMutationState % 128;
            int i = tempMutationState % 2;
            ClientStart clientStart = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            int tempMutationIndex2 = mutationIndex;
            int andPart2 = tempMutationIndex2 & 0x45;
            int tempMutationState2 = andPart2 + (tempMutationIndex2 ^ 0x45 | andPart2);
            mutationState = tempMutationState2 % 128;
            if ((tempMutationState2 % 2 != 0 ? 75 : 64) == 75) {
                ((Object) null).hashCode();
                throw null;
            }
            return clientStart;
        }

        public static ClientStartBuilder newBuilder() {
            int current = mutationIndex;
            int andPart = current & 0x65;
            int orPart = (current ^ 0x65 | andPart) << 1;
            int negXor = -((current | 0x65) & ~andPart);
            int tempMutationIndex = (orPart ^ negXor) + ((negXor & orPart) << 1);
            mutationState = tempMutationIndex % 128;
            if ((tempMutationIndex % 2 != 0 ? 39 : 73) != 73) {
                ClientStartBuilder builder = (ClientStartBuilder) DEFAULT_INSTANCE.createBuilder();
                throw null;
            }
            ClientStartBuilder builder = (ClientStartBuilder) DEFAULT_INSTANCE.createBuilder();
            int current2 = mutationState;
            int orPart2 = current2 | 9;
            int tempMutationIndex2 = (orPart2 << 1) - ~-(~(current2 & 9) & orPart2) - 1;
            mutationIndex = tempMutationIndex2 % 128;
            if ((tempMutationIndex2 % 2 == 0 ? 86 : 64) != 64) {
                throw null;
            }
            return builder;
        }

        public static ClientStartBuilder newBuilder(ClientStart clientStart) {
            int tempMutationState = mutationState + 81;
            mutationIndex = tempMutationState % 128;
            ClientStartBuilder clientStartBuilder;
            if ((tempMutationState % 2 == 0 ? 1 : 0) != 0) {
                clientStartBuilder = (ClientStartBuilder) DEFAULT_INSTANCE.createBuilder(clientStart);
                int i = 85 / 0;
            } else {
                clientStartBuilder = (ClientStartBuilder) DEFAULT_INSTANCE.createBuilder(clientStart);
            }
            int tempMutationIndex2 = mutationState;
            int tempMutationState2 = ((tempMutationIndex2 | 0x46) << 1) - (tempMutationIndex2 ^ 0x46) - 1;
            mutationIndex = tempMutationState2 % 128;
            if ((tempMutationState2 % 2 == 0 ? 71 : 17) == 71) {
                throw null;
            }
            return clientStartBuilder;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ClientStart();
                case NEW_BUILDER:
                    return new ClientStartBuilder((byte) 0);
                case BUILD_MESSAGE_INFO:
                    Object[] objArr = {"payload_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", objArr);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ClientStart> parser = PARSER;
                    if (parser == null) {
                        synchronized (ClientStart.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ClientStart getDefaultInstance() {
            int time = (int) System.currentTimeMillis();
            int mix1 = 0xc24946b1 & time;
            int mix2 = (0xc24946b1 | time) & ~mix1 | mix1;
            int mix3 = (mix2 | 0xffffffff) & ~(mix2 & ~0);
            int mix4 = 0x19b21840 & mix3;
            int mix5 = (mix3 | 0x19b21840) & ~mix4;
            int mix6 = -(-((mix5 & mix4 | mix5 ^ mix4) * -283));
            int mix7 = 0xbaff402 & mix6;
            int mix8 = (0xbaff402 ^ mix6 | mix7) << 1;
            int mix9 = -((mix6 | 0xbaff402) & ~mix7);
            int mix10 = ((mix8 | mix9) << 1) - (mix9 ^ mix8);
            int mix11 = (mix10 ^ 0xfff5371b) + ((~0xac8e4 & mix10) << 1);
            int mix12 = 0xdbfb5ef1 & time;
            int mix13 = (time | 0xdbfb5ef1) & ~mix12;
            int mix14 = mix13 & mix12 | mix13 ^ mix12;
            int mix15 = mix14 & 0;
            int mix16 = (~mix14 & ~0 | mix14 & 0) & ~0;
            int mix17 = (mix16 & mix15 | mix15 ^ mix16) * 283;
            int mix18 = mix11 & mix17;
            int mix19 = mix18 + (mix17 ^ mix11 | mix18);
            int time2 = (int) System.currentTimeMillis();
            int mix21 = 0xa6c1a93b & time2 | 0xa6c1a93b ^ time2;
            int mix22 = ~(mix21 & ~0) & (mix21 | 0xffffffff);
            int mix23 = 0x13c4204 & mix22;
            int mix24 = (0x13c4204 | mix22) & ~mix23;
            int mix25 = 1524280385 + (mix24 & mix23 | mix24 ^ mix23) * -814;
            int mix26 = time2 & ~0;
            int mix27 = (~time2 | mix26) & ~mix26;
            int mix28 = mix27 & 0x588295e3 | 0x588295e3 ^ mix27;
            int mix29 = mix28 & ~0;
            int mix30 = (~mix28 | mix29) & (~(mix29 & ~0) & (mix29 | 0xffffffff));
            int mix31 = mix30 & 0x808123;
            int mix32 = (mix30 | 0x808123) & ~mix31;
            int mix33 = mix32 & mix31 | mix32 ^ mix31;
            int zero = 0;
            int mix35 = mix21 & 0 | mix22 & ~0;
            int mix36 = (mix35 & mix33 | (~mix35 & mix33 | ~mix33 & mix35)) * 407;
            int mix37 = (mix25 & mix36) + (mix36 | mix25);
            int mix38 = 0x593e56c4 & time2 | 0x593e56c4 ^ time2;
            int mix39 = mix38 & 0;
            int mix40 = (~mix38 & ~0 | mix38 & 0) & ~0;
            int mix41 = mix40 & mix39 | mix39 ^ mix40;
            int mix42 = 0x808123 & mix41;
            int mix43 = (mix41 | 0x808123) & ~mix42;
            int mix44 = mix43 & mix42 | mix43 ^ mix42;
            int mix45 = ~(time2 | 0xa77d6a1c);
            int mix46 = mix44 ^ mix45;
            int mix47 = mix45 & mix44;
            int mix48 = (mix47 & mix46 | mix46 ^ mix47) * 407;
            int mix49 = mix37 | mix48;
            int mix50 = mix49 << 1;
            int mix51 = -(~(mix48 & mix37) & mix49);
            if ((mix19 <= (mix50 & mix51) + (mix51 | mix50) ? 1 : zero) != 1) {
                ((Object) null).hashCode();
                throw null;
            }
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClientStart> parser() {
            int current = mutationState;
            int andPart = current & 0x17;
            int orPart = current ^ 0x17 | andPart;
            int tempMutationIndex = (andPart & orPart) + (orPart | andPart);
            mutationIndex = tempMutationIndex % 128;
            if ((tempMutationIndex % 2 == 0 ? 0 : 1) == 0) {
                DEFAULT_INSTANCE.getParserForType();
                ((Object) null).hashCode();
                throw null;
            }
            Parser<ClientStart> parserForType = DEFAULT_INSTANCE.getParserForType();
            int tempMutationState = mutationState + 10 - 1;
            mutationIndex = tempMutationState % 128;
            if ((tempMutationState % 2 == 0 ? 41 : 32) == 41) {
                throw null;
            }
            return parserForType;
        }

        public static final class ClientStartBuilder extends
                GeneratedMessageLite.Builder<ClientStart, ClientStartBuilder> implements ClientStartOrBuilder {

            private static int mutationIndex = 1;
            private static int mutationState;

            public static Object dispatchCall(Object[] argument, int method, int msgId, int flags) {
                return applyPayload(argument);
            }

            ClientStartBuilder(byte unused) {
                this();
            }

            private ClientStartBuilder() {
                super(ClientStart.DEFAULT_INSTANCE);
            }

            private static Object applyPayload(Object[] argument) {
                int zero = 0;
                ClientStartBuilder clientStartBuilder = (ClientStartBuilder) argument[0];
                Struct struct = (Struct) argument[1];
                int current = mutationState;
                int tempMutationIndex = ((current | 0x12) << 1) - (current ^ 0x12) - 1;
                mutationIndex = tempMutationIndex % 128;
                if ((tempMutationIndex % 2 == 0 ? 1 : 0) != 1) {
                    clientStartBuilder.copyOnWrite();
                    clientStartBuilder.instance.setPayload(struct);
                } else {
                    clientStartBuilder.copyOnWrite();
                    clientStartBuilder.instance.setPayload(struct);
                    int i = 56 / 0;
                }
                int current2 = mutationIndex;
                int sum = ((current2 | 0x76) << 1) - (current2 ^ 0x76);
                int tempMutationState = ~sum + ((sum & ~0) << 1);
                mutationState = tempMutationState % 128;
                if ((tempMutationState % 2 == 0 ? 1 : zero) == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return clientStartBuilder;
            }

            public final ClientStartBuilder setPayload(Struct value) {
                return (ClientStartBuilder) dispatchCall(new Object[]{this, value}, 1866894765, -1866894765, System.identityHashCode(this));
            }
        }
    }
}
