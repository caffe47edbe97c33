/*
 * Marker interface that adds nothing to the inherited MessageLiteOrBuilder members.
 */
package com.jallelor.sdk.core.network.model.proto;

public interface BucketMessageOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
