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

public final class BucketMessageOuterClass {
   public static final class BucketMessage extends GeneratedMessageLite<BucketMessage, BucketMessage.BucketMessageBuilder> implements BucketMessageOrBuilder {
      // Scrambled on every call; the parity of each new value guards the branches that throw.
      private static int counter = 1;
      private static int cursor;
      public static final int BLOB_PATH_FIELD_NUMBER = 2;
      public static final int BUCKET_NAME_FIELD_NUMBER = 1;
      private static final BucketMessageOuterClass.BucketMessage DEFAULT_INSTANCE;
      private static volatile Parser<BucketMessageOuterClass.BucketMessage> PARSER;
      public static final int SERIALIZED_DATA_FIELD_NUMBER = 5;
      private String bucketName_ = "";
      private String blobPath_ = "";
      private ByteString serializedData_;

      static {
         BucketMessageOuterClass.BucketMessage instance = new BucketMessageOuterClass.BucketMessage();
         DEFAULT_INSTANCE = instance;
         GeneratedMessageLite.registerDefaultInstance(BucketMessageOuterClass.BucketMessage.class, instance);
         int i = counter;
         int i1 = i & 0x15;
         int i2 = ((i ^ 0x15 | i1) << 1) - ((i | 0x15) & ~i1);
         cursor = i2 % 128;
         int i3 = i2 % 2;
      }

      private BucketMessage() {
         this.serializedData_ = ByteString.EMPTY;
      }

      public final String getBucketName() {
         int i = cursor;
         int i1 = i + 4 - 1;
         counter = i1 % 128;
         int i2 = i1 % 2;
         String bucketName = this.bucketName_;
         int i3 = i & 0x23;
         int i4 = (i | 0x23) & ~i3;
         int i5 = -(-(i3 << 1));
         int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
         counter = i6 % 128;
         int i7 = i6 % 2;
         return bucketName;
      }

      public final ByteString getBucketNameBytes() {
         int i = counter;
         int i1 = i | 0x5f;
         int i2 = i1 << 1;
         int i3 = -(~(i & 0x5f) & i1);
         int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
         cursor = i4 % 128;
         int i5 = i4 % 2;
         ByteString bytes = ByteString.copyFromUtf8(this.bucketName_);
         int i6 = counter;
         int i7 = i6 & 0x2b;
         int i8 = i6 ^ 0x2b | i7;
         int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
         cursor = i9 % 128;
         int i10 = i9 % 2;
         return bytes;
      }

      private void setBucketName(String value) {
         int identityHashCode = System.identityHashCode(this);
         int i = 0xa01584d8 & identityHashCode;
         int i1 = ~i & (0xa01584d8 | identityHashCode);
         int i2 = ~identityHashCode;
         int i3 = i & i1 | i1 ^ i;
         int i4 = i3 & 0;
         int i5 = (i3 | 0xffffffff) & ~(i3 & ~0) & ~0;
         int i6 = i5 & i4 | i4 ^ i5;
         int i7 = (i6 & 0xa024101 | 0xa024101 ^ i6) * 305;
         int i8 = 0x4f4d627e & i7;
         int i9 = (i7 | 0x4f4d627e) & ~i8;
         int i10 = i8 << 1;
         int i11 = (i9 & i10) + (i9 | i10);
         int i12 = i2 & 0xa01584d8 | 0xa01584d8 ^ i2;
         int i13 = i12 & ~0;
         int i14 = (i12 | 0xffffffff) & (~i13 & ~0 | i13 & 0);
         int i15 = 0xa12c199 & i14;
         int i16 = (i14 | 0xa12c199) & ~i15;
         int i17 = -(-((i16 & i15 | i16 ^ i15) * 305));
         int i18 = (~i17 & i11 | ~i11 & i17) - ~((i17 & i11) << 1) - 1;
         int identityHashCode1 = System.identityHashCode(this);
         int i19 = ~identityHashCode1;
         int i20 = 0xe46d3846 & i19 | 0x1b92c7b9 & identityHashCode1;
         int i21 = 0xe46d3846 & identityHashCode1;
         int i22 = i20 & i21 | i20 ^ i21;
         int i23 = i22 & ~0;
         int i24 = ((~i22 | i23) & (~(i23 & ~0) & (i23 | 0xffffffff))) * 420;
         int i25 = -((i24 | 0xffffffff) & ~(i24 & ~0));
         int i26 = ((0x4364f9cd | i25) << 1) - (i25 ^ 0x4364f9cd);
         int i27 = ((i26 | 0xffffffff) << 1) - ~i26;
         int i28 = (i27 & 0xb1125f28) + (i27 | 0xb1125f28);
         int i29 = identityHashCode1 & 0 | i19 & ~0;
         int i30 = i29 & 0xe46d3846;
         int i31 = (i29 | 0xe46d3846) & ~i30;
         int i32 = i31 & i30 | i31 ^ i30;
         int i33 = ~i32 & ~0 | i32 & 0;
         int i34 = -(-((i33 & 0x80251842 | 0x80251842 ^ i33) * 420));
         int i35 = (i28 ^ i34 | i28 & i34) << 1;
         int i36 = -(i34 & ~i28 | ~i34 & i28);
         if ((i18 > (i35 ^ i36) + ((i36 & i35) << 1) ? 68 : 13) != 13) {
            this.bucketName_ = value;
            throw null;
         }
         this.bucketName_ = value;
         int i37 = counter;
         int i38 = (i37 & 0x5a) + (i37 | 0x5a);
         int i39 = (i38 & ~0) + (i38 | 0xffffffff);
         cursor = i39 % 128;
         int i40 = i39 % 2;
      }

      private void clearBucketName() {
         int i = counter + 124 - 1;
         cursor = i % 128;
         if ((i % 2 != 0 ? 1 : 0) == 1) {
            this.bucketName_ = getDefaultInstance().getBucketName();
            throw null;
         }
         this.bucketName_ = getDefaultInstance().getBucketName();
         int i1 = counter;
         int i2 = i1 & 0x21;
         int i3 = i1 ^ 0x21 | i2;
         int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
         cursor = i4 % 128;
         int i5 = i4 % 2;
      }

      private void setBucketNameBytes(ByteString value) {
         int i = cursor;
         int i1 = (i | 0x23) << 1;
         int i2 = -(~i & 0x23 | i & ~0x23);
         int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
         counter = i3 % 128;
         if ((i3 % 2 == 0 ? 71 : 22) != 22) {
            checkByteStringIsUtf8(value);
            this.bucketName_ = value.toStringUtf8();
            ((Object) null).hashCode();
            throw null;
         }
         checkByteStringIsUtf8(value);
         this.bucketName_ = value.toStringUtf8();
         int i4 = counter + 121;
         cursor = i4 % 128;
         int i5 = i4 % 2;
      }

      public final String getBlobPath() {
         int i = counter;
         int i1 = (i & ~0x51 | ~i & 0x51) - ~((i & 0x51) << 1) - 1;
         cursor = i1 % 128;
         String blobPath;
         if ((i1 % 2 != 0 ? 65 : 37) != 65) {
            blobPath = this.blobPath_;
         } else {
            blobPath = this.blobPath_;
            int i2 = 17 / 0;
         }
         int i2 = (i & 0x65) + (i | 0x65);
         cursor = i2 % 128;
         if ((i2 % 2 != 0 ? 42 : 11) == 42) {
            ((Object) null).hashCode();
            throw null;
         }
         return blobPath;
      }

      public final ByteString getBlobPathBytes() {
         int i = cursor + 87;
         counter = i % 128;
         int i1 = i % 2;
         ByteString bytes = ByteString.copyFromUtf8(this.blobPath_);
         int i2 = cursor;
         int i3 = i2 ^ 0x29;
         int i4 = (i2 & 0x29 | i3) << 1;
         int i5 = -i3;
         int i6 = (i4 & i5) + (i4 | i5);
         counter = i6 % 128;
         int i7 = i6 % 2;
         return bytes;
      }

      private void setBlobPath(String value) {
         int i = cursor;
         int i1 = ((i | 0x5c) << 1) - (i ^ 0x5c);
         int i2 = (i1 & ~0) + (i1 | 0xffffffff);
         int i3 = counter = i2 % 128;
         int i4 = i2 % 2;
         this.blobPath_ = value;
         int i5 = i3 + 5;
         cursor = i5 % 128;
         if ((i5 % 2 != 0 ? 0 : 1) != 0) {
            return;
         }
         int i6 = 16 / 0;
      }

      private void clearBlobPath() {
         int i = cursor;
         int i1 = (i ^ 0x21) + ((i & 0x21) << 1);
         counter = i1 % 128;
         int i2 = i1 % 2;
         this.blobPath_ = getDefaultInstance().getBlobPath();
         int i3 = counter + 22;
         int i4 = ~i3 + ((i3 & ~0) << 1);
         cursor = i4 % 128;
         int i5 = i4 % 2;
      }

      private void setBlobPathBytes(ByteString value) {
         int i = counter;
         int i1 = ((i | 0x38) << 1) - (i ^ 0x38) - 1;
         cursor = i1 % 128;
         int i2 = i1 % 2;
         checkByteStringIsUtf8(value);
         this.blobPath_ = value.toStringUtf8();
         int i3 = counter + 44 - 1;
         cursor = i3 % 128;
         int i4 = i3 % 2;
      }

      public final ByteString getSerializedData() {
         int i = cursor;
         int i1 = i + 73 - 1 + 0 - 1;
         counter = i1 % 128;
         ByteString serializedData;
         if ((i1 % 2 == 0 ? 36 : 37) != 36) {
            serializedData = this.serializedData_;
         } else {
            serializedData = this.serializedData_;
            int i2 = 81 / 0;
         }
         int i2 = ((i | 0x2a) << 1) - (i ^ 0x2a);
         int i3 = ((i2 | 0xffffffff) << 1) - ~i2;
         counter = i3 % 128;
         int i4 = i3 % 2;
         return serializedData;
      }

      private void setSerializedData(ByteString value) {
         int i = cursor;
         int i1 = i & 0x55;
         int i2 = i ^ 0x55 | i1;
         int i3 = (i1 & i2) + (i1 | i2);
         counter = i3 % 128;
         int i4 = i3 % 2;
         this.serializedData_ = value;
         int i5 = (i & 5) - ~-(-(i | 5)) - 1;
         counter = i5 % 128;
         int i6 = i5 % 2;
      }

      private void clearSerializedData() {
         int i = counter + 60 - 1;
         cursor = i % 128;
         if ((i % 2 != 0 ? 1 : 0) == 1) {
            this.serializedData_ = getDefaultInstance().getSerializedData();
            ((Object) null).hashCode();
            throw null;
         }
         this.serializedData_ = getDefaultInstance().getSerializedData();
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         int i = counter;
         int i1 = (i ^ 0x39) + ((i & 0x39) << 1);
         cursor = i1 % 128;
         int i2 = i1 % 2;
         BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
         int i3 = counter;
         int i4 = ((i3 | 0x15) << 1) - (i3 ^ 0x15);
         cursor = i4 % 128;
         if ((i4 % 2 != 0 ? 51 : 16) == 51) {
            throw null;
         }
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         int i = counter;
         int i1 = i & 0x75;
         int i2 = ((i | 0x75) & ~i1) + (i1 << 1);
         cursor = i2 % 128;
         if ((i2 % 2 != 0 ? 74 : 3) != 3) {
            BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            throw null;
         }
         BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         int i3 = counter;
         int i4 = i3 ^ 0x43;
         int i5 = (i3 & 0x43 | i4) << 1;
         int i6 = -i4;
         int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
         cursor = i7 % 128;
         int i8 = i7 % 2;
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
         int i = counter;
         int i1 = i & 0x53;
         int i2 = ((i | 0x53) & ~i1) + (i1 << 1);
         cursor = i2 % 128;
         int i3 = i2 % 2;
         BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
         int i4 = cursor;
         int i5 = i4 & 0x79;
         int i6 = i4 ^ 0x79 | i5;
         int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
         counter = i7 % 128;
         int i8 = i7 % 2;
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         int i = cursor;
         int i1 = i & 0x5b;
         int i2 = i1 + (i ^ 0x5b | i1);
         counter = i2 % 128;
         if ((i2 % 2 == 0 ? 1 : 0) != 0) {
            BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            throw null;
         }
         BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
         int i3 = cursor;
         int i4 = (i3 ^ 0xe) + ((i3 & 0xe) << 1);
         int i5 = ((i4 | 0xffffffff) << 1) - ~i4;
         counter = i5 % 128;
         int i6 = i5 % 2;
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
         int i = counter;
         int i1 = i & ~0x69 | ~i & 0x69;
         int i2 = -(-((i & 0x69) << 1));
         int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
         cursor = i3 % 128;
         if ((i3 % 2 != 0 ? 95 : 7) == 95) {
            BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            ((Object) null).hashCode();
            throw null;
         }
         BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
         int i4 = counter;
         int i5 = i4 & 0x19;
         int i6 = ((i4 ^ 0x19 | i5) << 1) - ~-((i4 | 0x19) & ~i5) - 1;
         cursor = i6 % 128;
         if ((i6 % 2 != 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
         }
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         int i = counter;
         int i1 = i & 0x4f;
         int i2 = (i | 0x4f) & ~i1;
         int i3 = i1 << 1;
         int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
         cursor = i4 % 128;
         if ((i4 % 2 != 0 ? 76 : 83) == 76) {
            BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            ((Object) null).hashCode();
            throw null;
         }
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(InputStream input) throws IOException {
         int i = cursor;
         int i1 = i | 0x6b;
         int i2 = i1 << 1;
         int i3 = -(~(i & 0x6b) & i1);
         int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
         counter = i4 % 128;
         int i5 = i4 % 2;
         BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
         int i6 = counter;
         int i7 = (i6 & ~0x61 | ~i6 & 0x61) + ((i6 & 0x61) << 1);
         cursor = i7 % 128;
         if ((i7 % 2 != 0 ? 0 : 1) != 0) {
            return message;
         }
         int i8 = 60 / 0;
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         int i = cursor + 109;
         counter = i % 128;
         int i1 = i % 2;
         BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         int i2 = counter;
         int i3 = i2 & 0x35;
         int i4 = (i2 | 0x35) & ~i3;
         int i5 = i3 << 1;
         int i6 = ((i4 | i5) << 1) - (i4 ^ i5);
         cursor = i6 % 128;
         int i7 = i6 % 2;
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseDelimitedFrom(InputStream input) throws IOException {
         int i = cursor;
         int i1 = i & 9;
         int i2 = -(-(i ^ 9 | i1));
         int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
         counter = i3 % 128;
         if ((i3 % 2 == 0 ? 0 : 1) == 0) {
            BucketMessageOuterClass.BucketMessage message = parseDelimitedFrom(DEFAULT_INSTANCE, input);
            ((Object) null).hashCode();
            throw null;
         }
         BucketMessageOuterClass.BucketMessage message = parseDelimitedFrom(DEFAULT_INSTANCE, input);
         int i4 = counter;
         int i5 = i4 ^ 0x7b;
         int i6 = (i4 & 0x7b | i5) << 1;
         int i7 = -i5;
         int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
         cursor = i8 % 128;
         if ((i8 % 2 != 0 ? 57 : 8) == 57) {
            throw null;
         }
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         int i = counter + 63;
         cursor = i % 128;
         int i1 = i % 2;
         BucketMessageOuterClass.BucketMessage message = parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         int i2 = cursor;
         int i3 = (i2 & ~0x7b | ~i2 & 0x7b) + ((i2 & 0x7b) << 1);
         counter = i3 % 128;
         if ((i3 % 2 == 0 ? 0 : 1) != 1) {
            throw null;
         }
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(CodedInputStream input) throws IOException {
         int i = cursor;
         int i1 = i & 0x2b;
         int i2 = i ^ 0x2b | i1;
         int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
         counter = i3 % 128;
         int i4 = i3 % 2;
         BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
         int i5 = cursor;
         int i6 = (i5 & 0x33) - ~-(-(i5 | 0x33)) - 1;
         counter = i6 % 128;
         int i7 = i6 % 2;
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         int i = cursor;
         int i1 = (i ^ 0x1d) + ((i & 0x1d) << 1);
         counter = i1 % 128;
         int i2 = i1 % 2 == 0 ? 0 : 1;
         BucketMessageOuterClass.BucketMessage message = GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
         if (i2 == 0) {
            throw null;
         }
         return message;
      }

      public static BucketMessageOuterClass.BucketMessage.BucketMessageBuilder newBuilder() {
         int i = cursor;
         int i1 = (i ^ 0x2b) + ((i & 0x2b) << 1);
         counter = i1 % 128;
         int i2 = i1 % 2;
         BucketMessageOuterClass.BucketMessage.BucketMessageBuilder builder = (BucketMessageOuterClass.BucketMessage.BucketMessageBuilder) DEFAULT_INSTANCE.createBuilder();
         int i3 = counter;
         int i4 = i3 & 0x35;
         int i5 = i3 | 0x35;
         int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
         cursor = i6 % 128;
         int i7 = i6 % 2;
         return builder;
      }

      public static BucketMessageOuterClass.BucketMessage.BucketMessageBuilder newBuilder(BucketMessageOuterClass.BucketMessage prototype) {
         int i = counter + 83;
         cursor = i % 128;
         if ((i % 2 != 0 ? 0 : 1) != 1) {
            BucketMessageOuterClass.BucketMessage.BucketMessageBuilder builder = (BucketMessageOuterClass.BucketMessage.BucketMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
            throw null;
         }
         return (BucketMessageOuterClass.BucketMessage.BucketMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      @Override
      protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new BucketMessageOuterClass.BucketMessage();
            case NEW_BUILDER:
               return new BucketMessageOuterClass.BucketMessage.BucketMessageBuilder((byte) 0);
            case BUILD_MESSAGE_INFO: {
               Object[] fields = new Object[]{"bucketName_", "blobPath_", "serializedData_"};
               return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0005\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0005\n", fields);
            }
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER: {
               Parser<BucketMessageOuterClass.BucketMessage> parser = PARSER;
               if (parser == null) {
                  synchronized (BucketMessageOuterClass.BucketMessage.class) {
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

      public static BucketMessageOuterClass.BucketMessage getDefaultInstance() {
         int i = cursor;
         int i1 = i & 0x57;
         int i2 = (i | 0x57) & ~i1;
         int i3 = i1 << 1;
         int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
         counter = i4 % 128;
         if ((i4 % 2 == 0 ? 0 : 1) == 0) {
            ((Object) null).hashCode();
            throw null;
         }
         return DEFAULT_INSTANCE;
      }

      public static Parser<BucketMessageOuterClass.BucketMessage> parser() {
         int i = counter;
         int i1 = ((i | 0x57) << 1) - (i ^ 0x57);
         cursor = i1 % 128;
         int i2 = i1 % 2;
         Parser<BucketMessageOuterClass.BucketMessage> parserForType = DEFAULT_INSTANCE.getParserForType();
         int i3 = cursor;
         int i4 = i3 & 0x49;
         int i5 = -(-(i3 ^ 0x49 | i4));
         int i6 = (i4 & i5) + (i5 | i4);
         counter = i6 % 128;
         if ((i6 % 2 == 0 ? 81 : 26) != 26) {
            int i7 = 94 / 0;
         }
         return parserForType;
      }

      public static final class BucketMessageBuilder extends Builder<BucketMessageOuterClass.BucketMessage, BucketMessageOuterClass.BucketMessage.BucketMessageBuilder> implements BucketMessageOrBuilder {
         private BucketMessageBuilder() {
            super(DEFAULT_INSTANCE);
         }

         // Reached from dynamicMethod through the private constructor.
         BucketMessageBuilder(byte unused) {
            this();
         }
      }
   }
}
