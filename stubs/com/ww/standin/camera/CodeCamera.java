package com.ww.standin.camera;

/**
 * Stand-in for the camera that reads bar and QR codes (a device): it reads nothing by itself. A
 * screen that scans opens it with a listener; the code a test hands it (deliverTestCode) goes to
 * the listener of the scan that is open, as if the camera had read it.
 */
public final class CodeCamera {

    /** Told of each code the camera reads. */
    public interface Listener {
        void onCode(String code);
    }

    private static Listener open;

    private CodeCamera() {
    }

    /** Starts reading for listener (replacing a scan that was open). */
    public static synchronized void open(Listener listener) {
        open = listener;
    }

    /** Stops reading for listener (nothing if another scan has been opened since). */
    public static synchronized void close(Listener listener) {
        if (open == listener) {
            open = null;
        }
    }

    /** Whether a scan is open. */
    public static synchronized boolean isOpen() {
        return open != null;
    }

    /** The camera reads code: the open scan's listener gets it. False when no scan is open. */
    public static boolean deliverTestCode(String code) {
        Listener listener;
        synchronized (CodeCamera.class) {
            listener = open;
        }
        if (listener == null) {
            return false;
        }
        listener.onCode(code);
        return true;
    }
}
