/*
 * Keeps the context, app ids and secret for the Tencent SDKs in static fields, and offers helpers
 * built on them. init must run first, because isQQInstall, isWXInstall and getWXApi read the
 * stored context or WeChat app id. getWXApi creates one IWXAPI on first use and returns that same
 * instance afterwards. launchMiniProgram instead makes a new API for the app id it is given and
 * sends a request to open a released mini program.
 */
package com.dc.livesocial.ui.login.third;

import android.content.Context;

import com.dc.livesocial.util.CommonUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TencentSdkUtil {

    private static final String WX_PKG_NAME = "com.tencent.mm";
    private static final String QQ_PKG_NAME = "com.tencent.mobileqq";
    private static IWXAPI sWXApi;
    private static Context sContext;
    private static String sWXAppId, sWXSecret, sQQAppId;


    public static void init(Context context, String wxAppId, String wxSecret, String qqAppId) {
        sContext = context;
        sWXAppId = wxAppId;
        sWXSecret = wxSecret;
        sQQAppId = qqAppId;
    }

    public static boolean isQQInstall() {
        return CommonUtil.isAppInstalled(sContext, QQ_PKG_NAME, 0);
    }

    public static boolean isWXInstall() {
        return CommonUtil.isAppInstalled(sContext, WX_PKG_NAME, 0);
    }

    public static String getWXAppId() {
        return sWXAppId;
    }

    public static String getWXSecret() {
        return sWXSecret;
    }

    public static String getQQAppId() {
        return sQQAppId;
    }

    public static IWXAPI getWXApi(Context context) {
        // The context passed on the first call is the one used to build the cached API; later
        // calls get that same instance whatever context they pass.
        if (sWXApi == null) {
            sWXApi = WXAPIFactory.createWXAPI(context, TencentSdkUtil.getWXAppId(), false);
        }
        return sWXApi;
    }

    public static void launchMiniProgram(Context context, String appId, String miniProgramId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
