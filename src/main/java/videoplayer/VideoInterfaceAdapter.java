package videoplayer;

/**
 * What a video view tells its screen: a download asked for (with the video's address) and a change
 * of full screen. A screen overrides what it handles; the rest do nothing.
 */
public class VideoInterfaceAdapter {

    /** The user asked to download the video at url (fromUser: by a tap). */
    public void onDownloadRequest(boolean fromUser, String url) {
    }

    /** The view went into (true) or out of (false) full screen. */
    public void onFullScreenChanged(boolean fullScreen) {
    }
}
