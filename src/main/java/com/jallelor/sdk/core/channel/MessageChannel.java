/*
 * Two-way channel carrying text and byte messages, reporting open, close, error and incoming data
 * to the listener set through setListener.
 */
package com.jallelor.sdk.core.channel;

public interface MessageChannel {
    void setListener(ChannelListener l);
    boolean isOpen();
    void sendText(String text);
    void sendBytes(byte[] bytes);

    interface ChannelListener {
        void onOpened();
        void onClosed();
        void onError(String description);
        void onTextReceived(String text);
        void onBytesReceived(byte[] bytes);
    }
}
