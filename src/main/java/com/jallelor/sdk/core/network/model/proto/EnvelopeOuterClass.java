package com.jallelor.sdk.core.network.model.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class EnvelopeOuterClass {
  /**
   * Protobuf enum {@code ErrorCode}
   */
  public enum ErrorCode
      implements com.google.protobuf.Internal.EnumLite {
    UNKNOWN_ERROR(0),
    CLIENT_ABORT(1),
    ;

    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    private final int value;

    private ErrorCode(int value) {
      this.value = value;
    }
  }

  public static final class VideoFrame extends
      com.google.protobuf.GeneratedMessageLite<
          VideoFrame, VideoFrame.Builder> implements
      VideoFrameOrBuilder {
    private static volatile com.google.protobuf.Parser<VideoFrame> PARSER;

    private VideoFrame() {
      data_ = com.google.protobuf.ByteString.EMPTY;
    }
    public static final int METADATA_FIELD_NUMBER = 1;
    private com.google.protobuf.Struct metadata_;
    /**
     * <code>.google.protobuf.Struct metadata = 1;</code>
     */
    public final com.google.protobuf.Struct getMetadata() {
      return metadata_ == null ? com.google.protobuf.Struct.getDefaultInstance() : metadata_;
    }
    /**
     * <code>.google.protobuf.Struct metadata = 1;</code>
     */
    private void setMetadata(com.google.protobuf.Struct value) {
      this.metadata_ = value;
    }
    public static final int DATA_FIELD_NUMBER = 2;
    private com.google.protobuf.ByteString data_;
    /**
     * <code>bytes data = 2;</code>
     */
    public final com.google.protobuf.ByteString getData() {
      return data_;
    }
    /**
     * <code>bytes data = 2;</code>
     */
    private void setData(com.google.protobuf.ByteString value) {
      this.data_ = value;
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VideoFrame, Builder> implements
        VideoFrameOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>.google.protobuf.Struct metadata = 1;</code>
       */
      public final Builder setMetadata(com.google.protobuf.Struct value) {
        copyOnWrite();
        instance.setMetadata(value);
        return this;
      }
      /**
       * <code>bytes data = 2;</code>
       */
      public final Builder setData(com.google.protobuf.ByteString value) {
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
          return new VideoFrame();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[]{
                "metadata_",
                "data_",
            };
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\n";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VideoFrame> parser = PARSER;
          if (parser == null) {
            synchronized (VideoFrame.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VideoFrame>(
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

    private static final VideoFrame DEFAULT_INSTANCE;
    static {
      VideoFrame videoFrame = new VideoFrame();
      DEFAULT_INSTANCE = videoFrame;
      GeneratedMessageLite.registerDefaultInstance(VideoFrame.class, videoFrame);
    }

    public static VideoFrame getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
  }
  public static final class Envelope extends
      com.google.protobuf.GeneratedMessageLite<
          Envelope, Envelope.Builder> implements
      EnvelopeOrBuilder {
    private static volatile com.google.protobuf.Parser<Envelope> PARSER;

    private Envelope() {
    }
    private int messageCase_ = 0;
    private java.lang.Object message_;
    public enum MessageCase {
      CLIENT_START(2),
      CLIENT_LUX(3),
      VIDEO(4),
      JSON(5),
      LOG(6),
      MOTION(7),
      NOTE(8),
      ACK(9),
      RESULT(10),
      PROGRESS(11),
      ABORT(12),
      MESSAGE_NOT_SET(0);
      private final int value;
      private MessageCase(int value) {
        this.value = value;
      }
      public static MessageCase forNumber(int value) {
        switch (value) {
          case 2: return CLIENT_START;
          case 3: return CLIENT_LUX;
          case 4: return VIDEO;
          case 5: return JSON;
          case 6: return LOG;
          case 7: return MOTION;
          case 8: return NOTE;
          case 9: return ACK;
          case 10: return RESULT;
          case 11: return PROGRESS;
          case 12: return ABORT;
          case 0: return MESSAGE_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    public final MessageCase getMessageCase() {
      return MessageCase.forNumber(
          messageCase_);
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
    /**
     * <code>ClientStart client_start = 2;</code>
     */
    public final ClientStartOuterClass.ClientStart getClientStart() {
      if (messageCase_ == 2) {
         return (ClientStartOuterClass.ClientStart) message_;
      }
      return ClientStartOuterClass.ClientStart.getDefaultInstance();
    }
    /**
     * <code>ClientStart client_start = 2;</code>
     */
    private void setClientStart(ClientStartOuterClass.ClientStart value) {
      messageCase_ = 2;
      message_ = value;
    }
    /**
     * <code>ClientLux client_lux = 3;</code>
     */
    public final ClientLuxOuterClass.ClientLux getClientLux() {
      if (messageCase_ == 3) {
         return (ClientLuxOuterClass.ClientLux) message_;
      }
      return ClientLuxOuterClass.ClientLux.getDefaultInstance();
    }
    /**
     * <code>ClientLux client_lux = 3;</code>
     */
    private void setClientLux(ClientLuxOuterClass.ClientLux value) {
      messageCase_ = 3;
      message_ = value;
    }
    /**
     * <code>VideoFrame video = 4;</code>
     */
    public final VideoFrame getVideo() {
      if (messageCase_ == 4) {
         return (VideoFrame) message_;
      }
      return VideoFrame.getDefaultInstance();
    }
    /**
     * <code>VideoFrame video = 4;</code>
     */
    private void setVideo(VideoFrame value) {
      messageCase_ = 4;
      message_ = value;
    }
    /**
     * <code>.google.protobuf.Struct json = 5;</code>
     */
    public final com.google.protobuf.Struct getJson() {
      if (messageCase_ == 5) {
         return (com.google.protobuf.Struct) message_;
      }
      return com.google.protobuf.Struct.getDefaultInstance();
    }
    /**
     * <code>.google.protobuf.Struct json = 5;</code>
     */
    private void setJson(com.google.protobuf.Struct value) {
      messageCase_ = 5;
      message_ = value;
    }
    /**
     * <code>.google.protobuf.Struct log = 6;</code>
     */
    public final com.google.protobuf.Struct getLog() {
      if (messageCase_ == 6) {
         return (com.google.protobuf.Struct) message_;
      }
      return com.google.protobuf.Struct.getDefaultInstance();
    }
    /**
     * <code>.google.protobuf.Struct log = 6;</code>
     */
    private void setLog(com.google.protobuf.Struct value) {
      messageCase_ = 6;
      message_ = value;
    }
    /**
     * <code>.google.protobuf.Struct motion = 7;</code>
     */
    public final com.google.protobuf.Struct getMotion() {
      if (messageCase_ == 7) {
         return (com.google.protobuf.Struct) message_;
      }
      return com.google.protobuf.Struct.getDefaultInstance();
    }
    /**
     * <code>.google.protobuf.Struct motion = 7;</code>
     */
    private void setMotion(com.google.protobuf.Struct value) {
      messageCase_ = 7;
      message_ = value;
    }
    /**
     * <code>string note = 8;</code>
     */
    public final java.lang.String getNote() {
      if (messageCase_ == 8) {
         return (java.lang.String) message_;
      }
      return "";
    }
    /**
     * <code>string note = 8;</code>
     */
    private void setNote(java.lang.String value) {
      messageCase_ = 8;
      message_ = value;
    }
    /**
     * <code>AckMessage ack = 9;</code>
     */
    public final AckMessageOuterClass.AckMessage getAck() {
      if (messageCase_ == 9) {
         return (AckMessageOuterClass.AckMessage) message_;
      }
      return AckMessageOuterClass.AckMessage.getDefaultInstance();
    }
    /**
     * <code>AckMessage ack = 9;</code>
     */
    private void setAck(AckMessageOuterClass.AckMessage value) {
      messageCase_ = 9;
      message_ = value;
    }
    /**
     * <code>.google.protobuf.Struct result = 10;</code>
     */
    public final com.google.protobuf.Struct getResult() {
      if (messageCase_ == 10) {
         return (com.google.protobuf.Struct) message_;
      }
      return com.google.protobuf.Struct.getDefaultInstance();
    }
    /**
     * <code>.google.protobuf.Struct result = 10;</code>
     */
    private void setResult(com.google.protobuf.Struct value) {
      messageCase_ = 10;
      message_ = value;
    }
    /**
     * <code>int32 progress = 11;</code>
     */
    public final int getProgress() {
      if (messageCase_ == 11) {
         return (java.lang.Integer) message_;
      }
      return 0;
    }
    /**
     * <code>int32 progress = 11;</code>
     */
    private void setProgress(int value) {
      messageCase_ = 11;
      message_ = value;
    }
    /**
     * <code>string abort = 12;</code>
     */
    public final java.lang.String getAbort() {
      if (messageCase_ == 12) {
         return (java.lang.String) message_;
      }
      return "";
    }
    /**
     * <code>string abort = 12;</code>
     */
    private void setAbort(java.lang.String value) {
      messageCase_ = 12;
      message_ = value;
    }

    public static Envelope parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Envelope, Builder> implements
        EnvelopeOrBuilder {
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
      public final Builder setClientStart(ClientStartOuterClass.ClientStart value) {
        copyOnWrite();
        instance.setClientStart(value);
        return this;
      }
      public final Builder setClientLux(ClientLuxOuterClass.ClientLux value) {
        copyOnWrite();
        instance.setClientLux(value);
        return this;
      }
      public final Builder setVideo(VideoFrame value) {
        copyOnWrite();
        instance.setVideo(value);
        return this;
      }
      public final Builder setJson(com.google.protobuf.Struct value) {
        copyOnWrite();
        instance.setJson(value);
        return this;
      }
      public final Builder setLog(com.google.protobuf.Struct value) {
        copyOnWrite();
        instance.setLog(value);
        return this;
      }
      public final Builder setMotion(com.google.protobuf.Struct value) {
        copyOnWrite();
        instance.setMotion(value);
        return this;
      }
      public final Builder setNote(java.lang.String value) {
        copyOnWrite();
        instance.setNote(value);
        return this;
      }
      public final Builder setAck(AckMessageOuterClass.AckMessage value) {
        copyOnWrite();
        instance.setAck(value);
        return this;
      }
      public final Builder setResult(com.google.protobuf.Struct value) {
        copyOnWrite();
        instance.setResult(value);
        return this;
      }
      public final Builder setProgress(int value) {
        copyOnWrite();
        instance.setProgress(value);
        return this;
      }
      public final Builder setAbort(java.lang.String value) {
        copyOnWrite();
        instance.setAbort(value);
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
          return new Envelope();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[]{
                "message_",
                "messageCase_",
                "sn_",
                ClientStartOuterClass.ClientStart.class,
                ClientLuxOuterClass.ClientLux.class,
                VideoFrame.class,
                com.google.protobuf.Struct.class,
                com.google.protobuf.Struct.class,
                com.google.protobuf.Struct.class,
                AckMessageOuterClass.AckMessage.class,
                com.google.protobuf.Struct.class,
            };
            String info =
                "\u0000\f\u0001\u0000\u0001\f\f\u0000\u0000\u0000\u0001\u0004\u0002<\u0000\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000\u0007<\u0000\b\u023b\u0000\t<\u0000\n<\u0000\u000b7\u0000\f\u023b\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Envelope> parser = PARSER;
          if (parser == null) {
            synchronized (Envelope.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Envelope>(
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

    private static final Envelope DEFAULT_INSTANCE;
    static {
      Envelope envelope = new Envelope();
      DEFAULT_INSTANCE = envelope;
      GeneratedMessageLite.registerDefaultInstance(Envelope.class, envelope);
    }

    public static Envelope getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
  }
}
