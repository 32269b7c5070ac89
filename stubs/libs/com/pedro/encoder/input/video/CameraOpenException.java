// Stand-in for the RTMP camera library's CameraOpenException (not served on Maven Central); the stand-in never throws it.
package com.pedro.encoder.input.video;

public class CameraOpenException extends RuntimeException {
}
