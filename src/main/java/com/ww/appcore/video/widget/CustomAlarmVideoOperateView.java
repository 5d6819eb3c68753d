package com.ww.appcore.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ww.track.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import videoplayer.VideoInterfaceAdapter;

/**
 * The video recorded with an alarm: a player of the alarm's clips (one slot per clip, the first
 * one shown) with play/pause, download and full-screen buttons. A download tap and the full-screen
 * changes go to the screen's VideoInterfaceAdapter; full screen turns the screen to landscape and
 * back. The permission requester is what the view asks before an action needing the microphone
 * (type 1) or the camera; playing and downloading a clip need neither.
 */
public class CustomAlarmVideoOperateView extends FrameLayout {

    private final VideoView videoView;
    private final TextView playButton;
    private final TextView downloadButton;
    private final TextView fullScreenButton;

    private String[] urls = new String[1];
    private VideoInterfaceAdapter listener;
    private Function3<Integer, ArrayList<String>, Function1<? super Boolean, Unit>, Unit> permissionRequester;
    private boolean fullScreen;
    private ViewGroup.LayoutParams normalParams;
    private int normalWidth;
    private int normalHeight;

    public CustomAlarmVideoOperateView(Context context) {
        this(context, null);
    }

    public CustomAlarmVideoOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_alarm_video, this, true);
        videoView = findViewById(R.id.alarm_video_player);
        playButton = findViewById(R.id.alarm_video_play);
        downloadButton = findViewById(R.id.alarm_video_download);
        fullScreenButton = findViewById(R.id.alarm_video_full_screen);
        playButton.setOnClickListener(v -> togglePlay());
        downloadButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDownloadRequest(true, currentUrl());
            }
        });
        fullScreenButton.setOnClickListener(v -> setFullScreen(!fullScreen));
        videoView.setOnCompletionListener(mp -> playButton.setText(R.string.video_play));
    }

    public void setPermissionRequester(
            Function3<Integer, ArrayList<String>, Function1<? super Boolean, Unit>, Unit> requester) {
        this.permissionRequester = requester;
    }

    /** How many clips the view holds (at least one). */
    public void setMaxVideoNum(int count) {
        String[] next = new String[Math.max(1, count)];
        System.arraycopy(urls, 0, next, 0, Math.min(urls.length, next.length));
        urls = next;
    }

    /** The address of the clip in slot index; slot 0 is the one shown. */
    public void setVideoUrl(int index, String url) {
        if (index < 0 || index >= urls.length) {
            return;
        }
        urls[index] = url;
        if (index == 0 && !TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            playButton.setText(R.string.video_play);
        }
    }

    public void setVideoInterfaceForUser(VideoInterfaceAdapter listener) {
        this.listener = listener;
    }

    /** The address of the shown clip. */
    public String currentUrl() {
        return urls[0];
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Fills the screen in landscape (true) or goes back to its place in portrait (false). */
    public void setFullScreen(boolean full) {
        if (full == fullScreen) {
            return;
        }
        fullScreen = full;
        Activity activity = activity();
        if (full) {
            normalParams = getLayoutParams();
            if (normalParams != null) {
                normalWidth = normalParams.width;
                normalHeight = normalParams.height;
                normalParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                normalParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(normalParams);
            }
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (normalParams != null) {
                normalParams.width = normalWidth;
                normalParams.height = normalHeight;
                setLayoutParams(normalParams);
            }
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        fullScreenButton.setText(full ? R.string.video_exit_full_screen : R.string.video_full_screen);
        if (listener != null) {
            listener.onFullScreenChanged(full);
        }
    }

    private void togglePlay() {
        if (TextUtils.isEmpty(currentUrl())) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setText(R.string.video_play);
        } else {
            videoView.start();
            playButton.setText(R.string.video_pause);
        }
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
