// Stand-in for the RTMP camera library's RtmpCamera1 (not served on Maven Central): no camera,
// encoder or network. It keeps preview, camera, quality, stream and recording state; startStream
// reports on the main thread success for rtmp://host/path URLs and failure otherwise; a recording
// is a small file written at the given path.
package com.pedro.rtplibrary.rtmp;

import android.os.Handler;
import android.os.Looper;
import com.pedro.encoder.input.video.CameraHelper;
import com.pedro.rtplibrary.view.OpenGlView;
import java.io.FileOutputStream;
import java.io.IOException;
import net.ossrs.rtmp.ConnectCheckerRtmp;

public class RtmpCamera1 {
  private final OpenGlView openGlView;
  private final ConnectCheckerRtmp connectChecker;
  private boolean onPreview, streaming, recording, recordPaused, audioPrepared, videoPrepared;
  private CameraHelper.Facing facing = CameraHelper.Facing.BACK;
  private int previewWidth, previewHeight, streamWidth = 1280, streamHeight = 720, reTries, retryCount;
  private String qualityType = "hd", streamUrl, recordPath, lastRetryReason;
  private long lastRetryDelay;

  public RtmpCamera1(OpenGlView openGlView, ConnectCheckerRtmp connectChecker) {
    this.openGlView = openGlView;
    this.connectChecker = connectChecker;
  }

  public OpenGlView getGlInterface() { return openGlView; }

  /** sd 640x360, hd 1280x720, fhd 1920x1080; anything else keeps the current size. */
  public void setQualityType(String type) {
    qualityType = type;
    if ("sd".equals(type)) { streamWidth = 640; streamHeight = 360; }
    else if ("hd".equals(type)) { streamWidth = 1280; streamHeight = 720; }
    else if ("fhd".equals(type)) { streamWidth = 1920; streamHeight = 1080; }
  }

  /**
   * Always returns true here. In the library, prepareAudio and prepareVideo return false when the
   * encoder cannot be set up on the device.
   */
  public boolean prepareAudio() { return audioPrepared = true; }

  public boolean prepareVideo() { return videoPrepared = true; }

  /**
   * Only records facing and size here. The library's startPreview opens the camera and renders its
   * frames into the OpenGlView.
   */
  public void startPreview(CameraHelper.Facing facing, int width, int height) {
    this.facing = facing;
    previewWidth = width;
    previewHeight = height;
    onPreview = true;
  }

  public void stopPreview() { onPreview = false; }

  public void switchCamera() {
    facing = facing == CameraHelper.Facing.BACK ? CameraHelper.Facing.FRONT : CameraHelper.Facing.BACK;
  }

  /** Camera1 id: 0 back, 1 front. */
  public int getCameraSelect() { return facing == CameraHelper.Facing.FRONT ? 1 : 0; }

  public void startStream(final String url) {
    streamUrl = url;
    streaming = true;
    String rest = url != null && url.startsWith("rtmp://") ? url.substring(7) : "";
    int slash = rest.indexOf('/');
    final boolean ok = slash > 0 && slash < rest.length() - 1;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        if (ok) connectChecker.onConnectionSuccessRtmp();
        else connectChecker.onConnectionFailedRtmp("Endpoint malformed, should be rtmp://host/path: " + url);
      }
    });
  }

  public void stopStream() { streaming = false; }

  public void setReTries(int reTries) { this.reTries = reTries; }

  /** Counts one retry while any of the setReTries budget is left; no reconnect is made. */
  public boolean reTry(long delay, String reason) {
    lastRetryDelay = delay;
    lastRetryReason = reason;
    if (retryCount >= reTries) return false;
    retryCount++;
    return true;
  }

  /**
   * Only creates an empty file. In the library, recording muxes the encoder output into an MP4 at
   * this path.
   */
  public void startRecord(String path) throws IOException {
    new FileOutputStream(path).close();
    recordPath = path;
    recording = true;
    recordPaused = false;
  }

  /** Finishes the file with a few bytes. */
  public void stopRecord() {
    if (!recording) return;
    recording = false;
    recordPaused = false;
    try (FileOutputStream out = new FileOutputStream(recordPath, true)) {
      out.write("stub recording\n".getBytes());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public void pauseRecord() { if (recording) recordPaused = true; }

  public void resumeRecord() { recordPaused = false; }

  public boolean isOnPreview() { return onPreview; }
  public boolean isStreaming() { return streaming; }
  public boolean isRecording() { return recording; }
  public boolean isRecordPaused() { return recordPaused; }
  public boolean isAudioPrepared() { return audioPrepared; }
  public boolean isVideoPrepared() { return videoPrepared; }
  public CameraHelper.Facing getFacing() { return facing; }
  public int getPreviewWidth() { return previewWidth; }
  public int getPreviewHeight() { return previewHeight; }
  public int getStreamWidth() { return streamWidth; }
  public int getStreamHeight() { return streamHeight; }
  public String getQualityType() { return qualityType; }
  public String getStreamUrl() { return streamUrl; }
  public String getRecordPath() { return recordPath; }
  public int getReTries() { return reTries; }
  public int getRetryCount() { return retryCount; }
  public long getLastRetryDelay() { return lastRetryDelay; }
  public String getLastRetryReason() { return lastRetryReason; }
}
