package com.dc.livesocial.util.websocket

/**
 * What WebSocketManager tells its screen about the chat connection.
 */
interface IReceiveMessage {
    fun onConnectSuccess()

    fun onConnectFailed()

    fun onClose()

    fun onMessage(text: String?)
}
