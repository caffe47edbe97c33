/*
 * Common type of AckMessage and its Builder, with no members beyond MessageLiteOrBuilder's.
 */
package com.jallelor.sdk.core.network.model.proto;

public interface AckMessageOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
