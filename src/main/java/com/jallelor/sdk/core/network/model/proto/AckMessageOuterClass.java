package com.jallelor.sdk.core.network.model.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class AckMessageOuterClass {
  public static final class AckMessage extends
      com.google.protobuf.GeneratedMessageLite<
          AckMessage, AckMessage.Builder> implements
      AckMessageOrBuilder {
    private static volatile com.google.protobuf.Parser<AckMessage> PARSER;

    private AckMessage() {
    }
    public static final int SN_FIELD_NUMBER = 1;
    private int sn_;
    /**
     * <code>int32 sn = 1;</code>
     */
    public final int getSn() {
      return sn_;
    }
    /**
     * <code>int32 sn = 1;</code>
     */
    private void setSn(int value) {
      this.sn_ = value;
    }
    public static final int DATA_FIELD_NUMBER = 2;
    private com.google.protobuf.Value data_;
    /**
     * <code>.google.protobuf.Value data = 2;</code>
     */
    public final com.google.protobuf.Value getData() {
      return data_ == null ? com.google.protobuf.Value.getDefaultInstance() : data_;
    }
    /**
     * <code>.google.protobuf.Value data = 2;</code>
     */
    private void setData(com.google.protobuf.Value value) {
      this.data_ = value;
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AckMessage, Builder> implements
        AckMessageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>int32 sn = 1;</code>
       */
      public final Builder setSn(int value) {
        copyOnWrite();
        instance.setSn(value);
        return this;
      }
      /**
       * <code>.google.protobuf.Value data = 2;</code>
       */
      public final Builder setData(com.google.protobuf.Value value) {
        copyOnWrite();
        instance.setData(value);
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AckMessage();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[]{
                "sn_",
                "data_",
            };
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<AckMessage> parser = PARSER;
          if (parser == null) {
            synchronized (AckMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AckMessage>(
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

    private static final AckMessage DEFAULT_INSTANCE;
    static {
      AckMessage ackMessage = new AckMessage();
      DEFAULT_INSTANCE = ackMessage;
      GeneratedMessageLite.registerDefaultInstance(AckMessage.class, ackMessage);
    }

    public static AckMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
  }
}
