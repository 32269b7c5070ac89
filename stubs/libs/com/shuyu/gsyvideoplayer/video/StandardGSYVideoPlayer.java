// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served on Maven Central): a
// FrameLayout with a back button, title and fullscreen button (plus an optional cover view)
// that keeps what the calls set (url, title, playing, paused, released); it decodes nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
  private TextView titleTextView;
  private ImageView backButton, fullscreenButton;
  private View thumbImageView;
  private VideoAllCallBack videoAllCallBack;
  private String url, title;
  private boolean cacheWithPlay, touchWiget = true, playing, paused, released;

  public StandardGSYVideoPlayer(Context context) { this(context, null); }

  /**
   * Builds its three controls in code. The library's player inflates a layout that holds many more
   * controls, such as the progress bar and start button.
   */
  public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    backButton = new ImageView(context);
    titleTextView = new TextView(context);
    fullscreenButton = new ImageView(context);
    addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    GSYVideoManager.track(this);
  }

  public boolean setUp(String url, boolean cacheWithPlay, String title) {
    this.url = url;
    this.cacheWithPlay = cacheWithPlay;
    this.title = title;
    titleTextView.setText(title);
    playing = paused = released = false;
    return true;
  }

  /**
   * Marks the player as playing at once without opening the url. In the library, this call starts
   * loading the media, and playback begins only after the media is prepared.
   */
  public void startPlayLogic() {
    playing = true;
    paused = released = false;
  }

  public void onVideoPause() { paused = true; }

  public void onVideoResume() { paused = false; }

  /** Marks the player released and stopped (GSYVideoManager.releaseAllVideos). */
  public void release() {
    released = true;
    playing = paused = false;
  }

  /** Puts the cover view behind the controls, replacing any earlier one. */
  public void setThumbImageView(View view) {
    if (thumbImageView != null) removeView(thumbImageView);
    thumbImageView = view;
    addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public View getThumbImageView() { return thumbImageView; }
  public TextView getTitleTextView() { return titleTextView; }
  public ImageView getBackButton() { return backButton; }
  public ImageView getFullscreenButton() { return fullscreenButton; }
  public void setIsTouchWiget(boolean touchWiget) { this.touchWiget = touchWiget; }
  public boolean isTouchWiget() { return touchWiget; }
  public void setVideoAllCallBack(VideoAllCallBack callBack) { videoAllCallBack = callBack; }
  public VideoAllCallBack getVideoAllCallBack() { return videoAllCallBack; }
  public String getUrl() { return url; }
  public String getTitle() { return title; }
  public boolean isCacheWithPlay() { return cacheWithPlay; }
  public boolean isPlaying() { return playing; }
  public boolean isPaused() { return paused; }
  public boolean isReleased() { return released; }
}
