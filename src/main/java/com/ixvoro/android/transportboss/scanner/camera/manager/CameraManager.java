package com.ixvoro.android.transportboss.scanner.camera.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera. There is no camera hardware here: the preview frames come from a
 * {@link FrameSource} that a test or the app's start sets with {@link #setFrameSource}. Frames are
 * handed upright, as the screen shows them; {@link #getCameraResolution()} reports the size in the
 * sensor's landscape orientation (x = frame height, y = frame width), the way a phone's back
 * camera is mounted, which is what CaptureActivity expects when it maps its scan box onto the frame.
 * Without a frame source, or when it gives no first frame, openDriver fails as a missing camera
 * does.
 */
public class CameraManager {

    /**
     * Supplies preview frames. nextFrame may return null while no picture is available; the
     * scanner then tries the next frame.
     */
    public interface FrameSource {
        Bitmap nextFrame();
    }

    /** Preview frames come at most this often, as from a camera at 10 frames a second. */
    private static final long FRAME_INTERVAL_MS = 100L;

    private static volatile FrameSource frameSource;

    public static void setFrameSource(FrameSource source) {
        frameSource = source;
    }

    private FrameSource source;
    private Point cameraResolution;
    private Bitmap firstFrame;
    private boolean previewing;
    private boolean lightOn;
    private long lastFrameTime = -FRAME_INTERVAL_MS;

    /**
     * The context is not needed: frames come from the frame source.
     */
    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return source != null;
    }

    /**
     * Opens the camera for the given preview surface (nothing is drawn into it). The first frame
     * fixes the resolution.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        FrameSource s = frameSource;
        if (s == null) {
            throw new IOException("No camera available");
        }
        Bitmap frame = s.nextFrame();
        if (frame == null) {
            throw new IOException("The camera gives no preview frame");
        }
        source = s;
        firstFrame = frame;
        cameraResolution = new Point(frame.getHeight(), frame.getWidth());
    }

    public synchronized void closeDriver() {
        previewing = false;
        lightOn = false;
        source = null;
        firstFrame = null;
    }

    public synchronized Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void startPreview() {
        if (source != null) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * Sends the next preview frame to handler as message (obj = the frame's Bitmap, or null when the
     * source has none right now), no sooner than one frame interval after the previous frame.
     * Nothing is sent while the preview is stopped.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (!previewing) {
            return;
        }
        Bitmap bitmap;
        if (firstFrame != null) {
            bitmap = firstFrame;
            firstFrame = null;
        } else {
            bitmap = source.nextFrame();
        }
        long now = SystemClock.uptimeMillis();
        long delay = Math.max(0L, lastFrameTime + FRAME_INTERVAL_MS - now);
        lastFrameTime = now + delay;
        handler.sendMessageDelayed(handler.obtainMessage(message, bitmap), delay);
    }

    public synchronized void openLight() {
        lightOn = true;
    }

    public synchronized void offLight() {
        lightOn = false;
    }

    /**
     * The torch state that openLight/offLight set (the stand-in camera has no torch to light).
     */
    public synchronized boolean isLightOn() {
        return lightOn;
    }
}
