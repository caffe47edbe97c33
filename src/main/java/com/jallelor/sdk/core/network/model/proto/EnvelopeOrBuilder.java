/*
 * Common type of Envelope and its Builder, with no members beyond MessageLiteOrBuilder's.
 */
package com.jallelor.sdk.core.network.model.proto;

public interface EnvelopeOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
