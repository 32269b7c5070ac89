package com.dc.livesocial.ui.live.publish.pojo

/**
 * One chat line of a live room, as the chat server sends it: its type and, by type, the
 * sender's name, the text or the like count.
 */
class MsgBean {
    var type: String? = null
    var name: String? = null
    var msg: String? = null
    var like: String? = null
}
