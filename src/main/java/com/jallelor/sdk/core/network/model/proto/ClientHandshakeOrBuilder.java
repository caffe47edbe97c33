/*
 * Declares no members of its own; only MessageLiteOrBuilder's inherited ones apply.
 */
package com.jallelor.sdk.core.network.model.proto;

public interface ClientHandshakeOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
