package org.java_websocket.client;

/** The shrinker's name for an interface of the WebSocket client; nothing calls it through this type. */
public interface a_2 {
}
