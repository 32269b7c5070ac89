package com.dc.livesocial

import com.base.core.viewmodel.GotoLoginEvent
import com.dc.livesocial.ui.live.viewmodel.LiveViewModel
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.ui.login.viewmodel.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ServerTest : AppTest() {
    @Test
    fun signedGetAndPostAreAcceptedAndAStaleTokenIsRefused() {
        launch().signIn()
        // GET: FilterInterceptor signs the sorted query
        val live = LiveViewModel()
        live.getLiveUserInfo(101)
        waitUntil("anchor info") { live.anchorInfoLiveData.value != null }
        assertEquals(server.state.user(101).fuserName, live.anchorInfoLiveData.value!!.fuserName)
        // POST: FilterInterceptor signs the sorted form fields
        val user = UserViewModel()
        user.changeUserInfo("新名字", "新的介绍", 2)
        waitUntil("edited profile") { user.userInfoLiveData.value != null }
        assertEquals("新名字", server.state.user(1).fuserName)
        assertEquals(2, server.state.user(1).fgender)
        // a token the server does not know: 401 clears the stored user and asks for login
        UserBeanManager.setToken("stale")
        user.getUserInfo()
        waitUntil("401") { user.vmActionEvent.value == GotoLoginEvent }
        assertNull(UserBeanManager.getUserInfo())
    }
}
