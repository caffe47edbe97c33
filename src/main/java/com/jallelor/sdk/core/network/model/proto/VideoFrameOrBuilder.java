/*
 * Read-only view of a lite protobuf message, adding no accessors of its own.
 */
package com.jallelor.sdk.core.network.model.proto;

public interface VideoFrameOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
