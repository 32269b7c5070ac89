/*
 * Base for third-party login clients: onDestroy sets a flag that isDestroy reports, and subclasses
 * implement loginAuth.
 */
package com.dc.livesocial.ui.login.third;

/**
 * 基类第三方登录
 *
 */
public abstract class BaseLoginClient {
    protected boolean mDestroy = false;

    public void onDestroy() {
        mDestroy = true;
    }

    public boolean isDestroy() {
        return mDestroy;
    }

    public abstract boolean loginAuth();
}
