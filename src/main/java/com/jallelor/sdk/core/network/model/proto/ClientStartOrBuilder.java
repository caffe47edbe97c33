/*
 * Adds no accessors; everything available comes from the inherited MessageLiteOrBuilder.
 */
package com.jallelor.sdk.core.network.model.proto;

public interface ClientStartOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
