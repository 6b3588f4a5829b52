package com.dradalin.chatsdk.exceptions

/**
 * Exception signalling that the web socket has been disconnected.
 */
class WebSocketDisconnectedException(message: String = "Web Socket Disconnected") :
    java.lang.Exception(message)
