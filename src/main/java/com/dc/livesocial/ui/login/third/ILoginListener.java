package com.dc.livesocial.ui.login.third;

/**
 * Reports a third-party login's outcome: the user info, an error message, or cancel.
 */
public interface ILoginListener {

    /**
     * 登录成功
     */
    void login(String userInfoJson);

    /**
     * 登陆失败
     */
    void loginFailed(String errorMsg);

    /**
     * 登录被取消
     */
    void loginCancel();
}
