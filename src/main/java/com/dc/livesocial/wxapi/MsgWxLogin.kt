package com.dc.livesocial.wxapi

import android.os.Bundle

/**
 * WeChat's sign-in answer, posted on the EventBus: wx_login_err_code and wx_login_code.
 */
class MsgWxLogin(val bundle: Bundle)
