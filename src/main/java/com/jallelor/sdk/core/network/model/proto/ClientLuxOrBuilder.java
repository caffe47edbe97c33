/*
 * Empty extension of MessageLiteOrBuilder; implementers expose only the inherited read methods.
 */
package com.jallelor.sdk.core.network.model.proto;

public interface ClientLuxOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
