// Stand-in for the RTMP camera library's ConnectCheckerRtmp (not served on Maven Central):
// the connection callbacks the app implements.
package net.ossrs.rtmp;

public interface ConnectCheckerRtmp {
  void onConnectionSuccessRtmp();
  void onConnectionFailedRtmp(String reason);
  void onDisconnectRtmp();
  void onAuthErrorRtmp();
  void onAuthSuccessRtmp();
  void onNewBitrateRtmp(long bitrate);
}
