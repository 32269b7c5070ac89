package com.dc.livesocial.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dc.livesocial.ui.login.third.TencentSdkUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * The screen WeChat calls back: passes a sign-in answer on as a MsgWxLogin event and closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent that is not WeChat's answer leaves nothing to wait for.
        if (!TencentSdkUtil.getWXApi(this).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        TencentSdkUtil.getWXApi(this).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            val bundle = Bundle()
            bundle.putInt("wx_login_err_code", resp.errCode)
            bundle.putString("wx_login_code", resp.code)
            EventBus.getDefault().post(MsgWxLogin(bundle))
        }
        finish()
    }
}
