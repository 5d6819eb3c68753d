package com.baidu.navisdk.adapter;

import android.os.Handler;

/**
 * Stand-in for the Baidu navigation SDK's IBNTTSManager (the SDK is not served): voice prompt
 * state listeners. Nothing is spoken, so the listener and handler are only kept.
 */
public interface IBNTTSManager {

    void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener);

    void setOnTTSStateChangedHandler(Handler handler);

    interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }
}
