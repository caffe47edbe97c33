package com.jallelor.sdk.core.network.model.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ClientLuxOuterClass {
  public  static final class ClientLux extends
      com.google.protobuf.GeneratedMessageLite<
          ClientLux, ClientLux.Builder> implements
      ClientLuxOrBuilder {
    // Opaque-predicate counters; their parity never lets the throwing branches run.
    private static int stateIndex = 1;
    private static volatile com.google.protobuf.Parser<ClientLux> PARSER;
    private static int savedState;

    private ClientLux() {
    }
    public static final int PAYLOAD_FIELD_NUMBER = 1;
    private com.google.protobuf.Struct payload_;
    /**
     * <code>.google.protobuf.Struct payload = 1;</code>
     */
    public final boolean hasPayload() {
      int i = stateIndex;
      int i2 = (i ^ 61) + ((i & 61) << 1);
      int i3 = i2 % 128;
      savedState = i3;
      int i4 = i2 % 2;
      if (payload_ == null) {
        int i5 = (i3 ^ 77) + ((i3 & 77) << 1);
        stateIndex = i5 % 128;
        if (i5 % 2 == 0) {
          int i6 = 77 / 0;
        }
        return false;
      }
      int i7 = ((i & -38) | ((~i) & 37)) + ((i & 37) << 1);
      savedState = i7 % 128;
      int i8 = i7 % 2;
      return true;
    }
    /**
     * <code>.google.protobuf.Struct payload = 1;</code>
     */
    public final com.google.protobuf.Struct getPayload() {
      int i2 = stateIndex;
      int i3 = i2 & 13;
      int i4 = (((i2 ^ 13) | i3) << 1) - (~(-((~i3) & (i2 | 13)))) - 1;
      savedState = i4 % 128;
      int i = 1;
      if (i4 % 2 != 0) {
        com.google.protobuf.Struct current = this.payload_;
        int i5 = 82 / 0;
        if (!(current == null)) {
          i = 0;
        }
      } else if (!(this.payload_ == null)) {
        i = 0;
      }
      if (i != 1) {
        com.google.protobuf.Struct struct = this.payload_;
        int i6 = i2 & 39;
        int i7 = -(-((i2 ^ 39) | i6));
        int i8 = (i6 & i7) + (i7 | i6);
        savedState = i8 % 128;
        int i9 = i8 % 2;
        return struct;
      }
      com.google.protobuf.Struct defaultInstance = com.google.protobuf.Struct.getDefaultInstance();
      int i10 = stateIndex;
      int i11 = (i10 ^ 41) + ((i10 & 41) << 1);
      savedState = i11 % 128;
      int i12 = i11 % 2;
      return defaultInstance;
    }
    /**
     * <code>.google.protobuf.Struct payload = 1;</code>
     */
    private void setPayload(com.google.protobuf.Struct value) {
      int i = savedState + 17 - 1 - 1;
      int i2 = i % 128;
      stateIndex = i2;
      int i4 = i % 2;
      this.payload_ = value;
      int i6 = ((i2 | 45) << 1) - (i2 ^ 45);
      savedState = i6 % 128;
      if (i6 % 2 != 0) {
        int i7 = 3 / 0;
      }
    }
    /**
     * <code>.google.protobuf.Struct payload = 1;</code>
     */
    private void mergePayload(com.google.protobuf.Struct value) {
      int i = savedState;
      int i1 = (i & -18) | ((~i) & 17);
      int i2 = 1;
      int i3 = -(-((i & 17) << 1));
      int i4 = ((i1 | i3) << 1) - (i1 ^ i3);
      stateIndex = i4 % 128;
      boolean z;
      if (i4 % 2 != 0) {
        z = this.payload_ == null;
      } else {
        com.google.protobuf.Struct current = this.payload_;
        int i5 = 54 / 0;
        z = current == null;
      }
      if (!z) {
        int i6 = i ^ 29;
        int i7 = (i & 29) << 1;
        int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
        stateIndex = i8 % 128;
        if (i8 % 2 == 0) {
          com.google.protobuf.Struct.getDefaultInstance();
          ((Object) null).hashCode();
          throw null;
        }
        if (this.payload_ != com.google.protobuf.Struct.getDefaultInstance()) {
          this.payload_ = com.google.protobuf.Struct.newBuilder(this.payload_).mergeFrom((com.google.protobuf.Struct) value).buildPartial();
          int i9 = savedState;
          int i10 = i9 & 79;
          int i11 = ((i9 ^ 79) | i10) << 1;
          int i12 = -((i9 | 79) & (~i10));
          int i13 = (i11 ^ i12) + ((i12 & i11) << 1);
          stateIndex = i13 % 128;
          if ((i13 % 2 != 0 ? 0 : i2) != 0) {
            throw null;
          }
          return;
        }
      }
      this.payload_ = value;
      int i14 = stateIndex;
      int i15 = i14 & 121;
      int i16 = (i14 | 121) & (~i15);
      int i17 = i15 << 1;
      int i18 = (i16 ^ i17) + ((i16 & i17) << 1);
      savedState = i18 % 128;
      if ((i18 % 2 == 0 ? 0 : i2) != 0) {
        ((Object) null).hashCode();
        throw null;
      }
    }
    /**
     * <code>.google.protobuf.Struct payload = 1;</code>
     */
    private void clearPayload() {
      int i = stateIndex;
      int i1 = i + 21 - 1;
      int i2 = ((i1 | -1) << 1) - (~i1);
      savedState = i2 % 128;
      int i3 = i2 % 2;
      this.payload_ = null;
      int i4 = ((i | 21) << 1) - (i ^ 21);
      savedState = i4 % 128;
      if (i4 % 2 != 0) {
        int i5 = 61 / 0;
      }
    }
    public static ClientLux parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      int i = stateIndex;
      int i1 = i & 77;
      int i2 = (i | 77) & (~i1);
      int i3 = -(-(i1 << 1));
      int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
      savedState = i4 % 128;
      int i5 = i4 % 2;
      ClientLux clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      int i6 = stateIndex;
      int i7 = (i6 ^ 4) + ((i6 & 4) << 1);
      int i8 = ((i7 | -1) << 1) - (~i7);
      savedState = i8 % 128;
      int i9 = i8 % 2;
      return clientLux;
    }
    public static ClientLux parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      int i = stateIndex + 80 - 1;
      savedState = i % 128;
      int i1 = i % 2;
      ClientLux clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      int i2 = savedState;
      int i3 = (i2 & 115) + (i2 | 115);
      stateIndex = i3 % 128;
      int i4 = i3 % 2;
      return clientLux;
    }
    public static ClientLux parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      int i2 = savedState;
      int i3 = i2 & 47;
      int i4 = i2 | 47;
      int i5 = (i3 & i4) + (i4 | i3);
      stateIndex = i5 % 128;
      ClientLux clientLux;
      if (i5 % 2 == 0) {
        clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        int i6 = 49 / 0;
      } else {
        clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }
      int i7 = savedState + 120;
      int i8 = ((i7 | -1) << 1) - (~i7);
      stateIndex = i8 % 128;
      if (i8 % 2 == 0) {
        throw null;
      }
      return clientLux;
    }
    public static ClientLux parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      int i = stateIndex;
      int i4 = (((i & -98) | ((~i) & 97)) - (~(-(-((i & 97) << 1))))) - 1;
      savedState = i4 % 128;
      ClientLux clientLux;
      if (i4 % 2 != 0) {
        clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        int i5 = 94 / 0;
      } else {
        clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }
      int i6 = savedState;
      int i7 = i6 & 103;
      int i8 = (i6 ^ 103) | i7;
      int i9 = (i7 & i8) + (i8 | i7);
      stateIndex = i9 % 128;
      if (i9 % 2 == 0) {
        int i10 = 45 / 0;
      }
      return clientLux;
    }
    public static ClientLux parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      int i = savedState;
      int i1 = i & 27;
      int i2 = i1 - (~((i ^ 27) | i1)) - 1;
      stateIndex = i2 % 128;
      int i5 = i2 % 2;
      ClientLux clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      int i3 = savedState;
      int i4 = ((((i3 ^ 25) | (i3 & 25)) << 1)) - (((~i3) & 25) | (i3 & -26));
      stateIndex = i4 % 128;
      if (i4 % 2 == 0) {
        throw null;
      }
      return clientLux;
    }
    public static ClientLux parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      int i = savedState;
      int i1 = i & 83;
      int i2 = -(-((i ^ 83) | i1));
      int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
      stateIndex = i3 % 128;
      int i6 = i3 % 2;
      ClientLux parseFrom = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      int i4 = savedState;
      int i7 = i4 & 93;
      int i8 = (i4 | 93) & (~i7);
      int i9 = i7 << 1;
      int i5 = (i8 & i9) + (i8 | i9);
      stateIndex = i5 % 128;
      if (i5 % 2 != 0) {
        return parseFrom;
      }
      int i10 = 68 / 0;
      return parseFrom;
    }
    public static ClientLux parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      int i2 = savedState;
      int i3 = i2 & 5;
      int i4 = ((i2 ^ 5) | i3) << 1;
      int i5 = -((i2 | 5) & (~i3));
      int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
      stateIndex = i6 % 128;
      ClientLux clientLux;
      if (i6 % 2 == 0) {
        clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        int i7 = 64 / 0;
      } else {
        clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }
      int i8 = stateIndex;
      int i9 = i8 & 85;
      int i10 = ((i8 | 85) & (~i9)) + (i9 << 1);
      savedState = i10 % 128;
      if (i10 % 2 != 0) {
        throw null;
      }
      return clientLux;
    }
    public static ClientLux parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      int i = savedState;
      int i1 = (i ^ 124) + ((i & 124) << 1);
      int i2 = (i1 & ~0) + (i1 | -1);
      stateIndex = i2 % 128;
      if (i2 % 2 == 0) {
        ClientLux parseFrom = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        throw null;
      }
      ClientLux clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      int i3 = ((stateIndex + 83) - 1) - 1;
      savedState = i3 % 128;
      int i4 = i3 % 2;
      return clientLux;
    }
    public static ClientLux parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      int i = savedState;
      int i2 = i & 33;
      int i3 = ((i ^ 33) | i2) << 1;
      int i4 = -((i | 33) & (~i2));
      int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
      stateIndex = i5 % 128;
      if (i5 % 2 == 0) {
        ClientLux parseDelimitedFrom = (ClientLux) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        ((Object) null).hashCode();
        throw null;
      }
      return (ClientLux) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ClientLux parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      int i = stateIndex;
      int i2 = i & 5;
      int i7 = (i ^ 5) | i2;
      int i3 = ((i2 | i7) << 1) - (i7 ^ i2);
      savedState = i3 % 128;
      int i4 = i3 % 2;
      ClientLux clientLux = (ClientLux) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      int i8 = savedState;
      int i9 = i8 & 87;
      int i10 = (i8 | 87) & (~i9);
      int i11 = i9 << 1;
      int i5 = ((i10 | i11) << 1) - (i10 ^ i11);
      stateIndex = i5 % 128;
      int i6 = i5 % 2;
      return clientLux;
    }
    public static ClientLux parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      int i = stateIndex + 123;
      savedState = i % 128;
      int i1 = i % 2;
      ClientLux clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      int i2 = savedState;
      int i3 = i2 & 9;
      int i4 = (((i2 ^ 9) | i3) << 1) - ((i2 | 9) & (~i3));
      stateIndex = i4 % 128;
      if (i4 % 2 == 0) {
        ((Object) null).hashCode();
        throw null;
      }
      return clientLux;
    }
    public static ClientLux parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      int i2 = savedState;
      int i3 = (i2 ^ 3) + ((i2 & 3) << 1);
      stateIndex = i3 % 128;
      if (i3 % 2 == 0) {
        ClientLux clientLux = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        ((Object) null).hashCode();
        throw null;
      }
      ClientLux clientLux2 = (ClientLux) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      int i4 = stateIndex;
      int i5 = i4 & 67;
      int i6 = -(-((i4 ^ 67) | i5));
      int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
      savedState = i7 % 128;
      int i8 = i7 % 2;
      return clientLux2;
    }

    public static Builder newBuilder() {
      int i = stateIndex;
      int i2 = (i & 126) + (i | 126) - 1;
      savedState = i2 % 128;
      int i4 = i2 % 2;
      Builder builder = (Builder) DEFAULT_INSTANCE.createBuilder();
      int i3 = (stateIndex + 50) - 1;
      savedState = i3 % 128;
      if (i3 % 2 != 0) {
        ((Object) null).hashCode();
        throw null;
      }
      return builder;
    }

    public static Builder newBuilder(ClientLux message) {
      int i = stateIndex;
      int i1 = ((i ^ 67) | (i & 67)) << 1;
      int i2 = -(((~i) & 67) | (i & -68));
      int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
      savedState = i3 % 128;
      if (i3 % 2 != 0) {
        Builder created = (Builder) DEFAULT_INSTANCE.createBuilder(message);
        ((Object) null).hashCode();
        throw null;
      }
      Builder builder = (Builder) DEFAULT_INSTANCE.createBuilder(message);
      int i4 = stateIndex;
      int i5 = (i4 ^ 120) + ((i4 & 120) << 1);
      int i6 = (i5 & ~0) + (i5 | -1);
      savedState = i6 % 128;
      if (i6 % 2 != 0) {
        throw null;
      }
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ClientLux, Builder> implements
        ClientLuxOrBuilder {
      private static int stateIndex = 1;
      private static int savedState;

      public static Object dispatch(Object[] objArr, int i, int i1, int i2) {
        return applySetPayload(objArr);
      }

      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>.google.protobuf.Struct payload = 1;</code>
       */
      public final Builder setPayload(com.google.protobuf.Struct value) {
        return (Builder) dispatch(new Object[]{this, value}, -1741444824, 1741444824, System.identityHashCode(this));
      }
      private static Object applySetPayload(Object[] objArr) {
        Builder builder = (Builder) objArr[0];
        com.google.protobuf.Struct value = (com.google.protobuf.Struct) objArr[1];
        int i = (savedState + 122) - 1;
        stateIndex = i % 128;
        if (!(i % 2 == 0)) {
            builder.copyOnWrite();
            builder.instance.setPayload(value);
        } else {
            builder.copyOnWrite();
            builder.instance.setPayload(value);
            int i2 = 25 / 0;
        }
        int i5 = stateIndex;
        int i3 = ((i5 | 51) << 1) - (i5 ^ 51);
        savedState = i3 % 128;
        int i4 = i3 % 2;
        return builder;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ClientLux();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[]{
                "payload_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ClientLux> parser = PARSER;
          if (parser == null) {
            synchronized (ClientLux.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ClientLux>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final ClientLux DEFAULT_INSTANCE;
    static {
      ClientLux clientLux = new ClientLux();
      DEFAULT_INSTANCE = clientLux;
      GeneratedMessageLite.registerDefaultInstance(ClientLux.class, clientLux);
      int i = stateIndex;
      int i1 = i & 47;
      int i2 = i1 - (~(-(-((i ^ 47) | i1)))) - 1;
      savedState = i2 % 128;
      int i3 = i2 % 2;
    }

    public static ClientLux getDefaultInstance() {
      int i = stateIndex;
      int i2 = i & 31;
      int i3 = (~i2) & (i | 31);
      int i4 = -(-(i2 << 1));
      int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
      savedState = i5 % 128;
      int i6 = i5 % 2;
      ClientLux clientLux = DEFAULT_INSTANCE;
      int i9 = i & 115;
      int i12 = (((i ^ 115) | i9) << 1) - ((i | 115) & (~i9));
      savedState = i12 % 128;
      if (i12 % 2 == 0) {
        return clientLux;
      }
      int i13 = 63 / 0;
      return clientLux;
    }

    public static Parser<ClientLux> parser() {
      int i = stateIndex + 90 - 1;
      savedState = i % 128;
      int i1 = i % 2;
      Parser<ClientLux> parserForType = DEFAULT_INSTANCE.getParserForType();
      int i2 = stateIndex;
      int i3 = i2 & 11;
      int i4 = ((i2 | 11) & (~i3)) - (~(-(-(i3 << 1)))) - 1;
      savedState = i4 % 128;
      int i5 = i4 % 2;
      return parserForType;
    }
  }
}
