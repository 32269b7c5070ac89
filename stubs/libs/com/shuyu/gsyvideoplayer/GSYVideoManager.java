// Stand-in for GSYVideoPlayer's GSYVideoManager (not served on Maven Central): tracks the
// created players and releases them all at once.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
  private static final List<WeakReference<StandardGSYVideoPlayer>> players = new ArrayList<>();

  /** Called by each player's constructor. */
  public static void track(StandardGSYVideoPlayer player) { players.add(new WeakReference<>(player)); }

  public static void releaseAllVideos() {
    for (WeakReference<StandardGSYVideoPlayer> ref : players) {
      StandardGSYVideoPlayer p = ref.get();
      if (p != null) p.release();
    }
    players.clear();
  }
}
