/*
 * Singleton WebSocket listener that holds at most one chat connection, on ReactiveHttp's
 * OkHttpClient, and forwards its events to one IReceiveMessage. init replaces any earlier socket
 * and receiver. Each callback first checks that it comes from the current socket, so late events
 * from a replaced socket are dropped.
 */
package com.dc.livesocial.util.websocket

import com.base.core.ReactiveHttp
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The one chat connection of the app, on the app's OkHttpClient.
 */
class WebSocketManager private constructor() : WebSocketListener() {
    private var webSocket: WebSocket? = null
    private var receiveMessage: IReceiveMessage? = null

    /**
     * Set from OkHttp's callback threads and read from others, hence volatile.
     */
    @Volatile
    var isConnect = false
        private set

    fun init(url: String, receiveMessage: IReceiveMessage) {
        this.receiveMessage = receiveMessage
        webSocket?.cancel()
        // If ReactiveHttp.init has not run, instance is null: no socket opens and no callback ever
        // comes.
        webSocket = ReactiveHttp.instance?.newWebSocket(Request.Builder().url(url).build(), this)
    }

    fun sendMessage(text: String): Boolean = isConnect && webSocket?.send(text) == true

    fun close() {
        webSocket?.close(1000, null)
        // Clearing webSocket makes this socket's later onClosed fail the identity check, so close
        // sends no onClose to the receiver.
        webSocket = null
        receiveMessage = null
        isConnect = false
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        if (webSocket != this.webSocket) return
        isConnect = true
        receiveMessage?.onConnectSuccess()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (webSocket == this.webSocket) receiveMessage?.onMessage(text)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        if (webSocket != this.webSocket) return
        isConnect = false
        receiveMessage?.onClose()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        if (webSocket != this.webSocket) return
        isConnect = false
        receiveMessage?.onConnectFailed()
    }

    companion object {
        private val manager = WebSocketManager()

        @JvmStatic
        fun getInstance(): WebSocketManager? = manager
    }
}
