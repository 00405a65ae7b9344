/*
 * Three connection states of a WebSocket link, as plain constants.
 */
package com.veltatix.net.tts.config;

public enum WebSocketState {
    OFFLINE, CONNECTED, CONNECTING
}
