/*
 * Turns server settings into VAST request descriptors and loads full-screen VAST video ads. Both
 * request-info methods share one builder and return a one-element array, or an empty array when
 * the settings lack a usable id or ecpm. Both load methods read the creative, close time and
 * autoclose flag from the response JSON and hand them to a new VastInterstitial; they differ only
 * in whether the video type is rewarded. setLogging switches the VAST library's log level.
 */
package com.meldezo.vast;

import android.app.Activity;
import android.util.Log;

import com.meldezo.sdk.FullScreenAdListener;
import com.meldezo.sdk.InternalAdapterInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.util.VASTLog;
import org.nexage.sourcekit.util.Video;

public class Vast extends InternalAdapterInterface {

    /**
     * Builds a display-manager name and version plus a nested object with id and ecpm; getString
     * and getDouble throw when a key is missing or can't be converted, so the error is logged and
     * null returned.
     */
    private JSONObject getRequestInfoFromSettings(JSONObject settings) {
        try {
            JSONObject result = new JSONObject();
            result.put("displaymanager", "vast");
            result.put("displaymanager_ver", "2.0");
            JSONObject meldezo = new JSONObject();
            meldezo.put("id", settings.getString("id"));
            meldezo.put("ecpm", settings.getDouble("ecpm"));
            result.put("appodeal", meldezo);
            return result;
        } catch (JSONException e) {
            Log.e("Meldezo-Vast", e.getMessage());
            return null;
        }
    }

    private void loadFullScreenAd(Activity activity, JSONObject jsonObject,
                                  FullScreenAdListener fullScreenAdListener, Video.Type type) {
        // The opt getters never throw: a missing close_time becomes 0 and a missing autoclose
        // becomes false.
        String creativeValue = jsonObject.optString("creative");
        int closeTime = jsonObject.optInt("close_time");
        boolean autoClose = jsonObject.optBoolean("autoclose");
        VastInterstitial vast = new VastInterstitial(creativeValue, closeTime, autoClose, type, fullScreenAdListener);
        // Loading finishes asynchronously; the caller's listener learns the outcome through the
        // VastInterstitialListener that load attaches.
        vast.load(activity);
    }

    @Override
    public JSONArray getInterstitialRequestInfo(JSONObject settings) {
        JSONArray result = new JSONArray();
        JSONObject requestInfo = getRequestInfoFromSettings(settings);
        // A failed build leaves the array empty instead of adding a null element.
        if (requestInfo != null) result.put(requestInfo);
        return result;
    }

    @Override
    public JSONArray getRewardedVideoRequestInfo(JSONObject settings) {
        JSONArray result = new JSONArray();
        JSONObject requestInfo = getRequestInfoFromSettings(settings);
        if (requestInfo != null) result.put(requestInfo);
        return result;
    }

    @Override
    public void loadInterstitial(Activity activity, JSONObject jsonObject, FullScreenAdListener fullScreenAdListener) {
        loadFullScreenAd(activity, jsonObject, fullScreenAdListener, Video.Type.NON_REWARDED);
    }

    @Override
    public void loadRewardedVideo(Activity activity, JSONObject jsonObject, FullScreenAdListener fullScreenAdListener) {
        loadFullScreenAd(activity, jsonObject, fullScreenAdListener, Video.Type.REWARDED);
    }

    @Override
    public void setLogging(boolean isLogging) {
        // Logging is all-or-nothing: verbose when enabled, none otherwise, set through a static
        // call on VASTLog.
        VASTLog.setLoggingLevel(isLogging ? VASTLog.LOG_LEVEL.verbose : VASTLog.LOG_LEVEL.none);
    }
}
