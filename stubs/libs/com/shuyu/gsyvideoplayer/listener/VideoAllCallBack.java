// Stand-in for GSYVideoPlayer's VideoAllCallBack (not served on Maven Central): the callback
// type setVideoAllCallBack takes; the app only clears it, so it declares no methods.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
