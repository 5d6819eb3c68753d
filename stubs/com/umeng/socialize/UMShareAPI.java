package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI (the social sign-in service is not served). No
 * platform app is opened: a sign-in reports, at once and on the calling thread, that the user
 * CANCELLED — unless a test has handed the stand-in an identity for that platform with
 * {@link #setTestIdentity(SHARE_MEDIA, Map)}, which is then returned as the signed-in profile.
 * A platform counts as authorised after such a sign-in until deleteOauth.
 */
public class UMShareAPI {

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> testIdentities = new EnumMap<>(SHARE_MEDIA.class);
    private static final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    /**
     * Signs in and fetches the profile: onStart, then onComplete with a copy of the test identity
     * (action ACTION_GET_PROFILE) if one is set for the platform, else onCancel.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        Map<String, String> identity = testIdentities.get(platform);
        if (identity != null) {
            authorized.add(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(identity));
        } else {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    /**
     * Forgets the platform's authorisation: onStart, then onComplete with an empty map
     * (action ACTION_DELETE).
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /**
     * No platform screen is ever opened, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Test hook (stand-in only): the profile the next sign-ins with this platform return, e.g.
     * {"uid": "...", "name": "...", "iconurl": "..."}; null removes it, so sign-ins are
     * cancelled again.
     */
    public static void setTestIdentity(SHARE_MEDIA platform, Map<String, String> identity) {
        if (identity == null) {
            testIdentities.remove(platform);
        } else {
            testIdentities.put(platform, new HashMap<>(identity));
        }
    }

    /**
     * Test hook (stand-in only): removes every test identity and authorisation.
     */
    public static void clearTestIdentities() {
        testIdentities.clear();
        authorized.clear();
    }
}
