/*
 * Builds a MessageChannel for a URL and client options.
 */
package com.jallelor.sdk.core.channel;

import com.jallelor.sdk.core.flow2.NativeBridge.ClientOptions;

public interface ChannelFactory {

    MessageChannel createChannel(String url, ClientOptions options);
}
