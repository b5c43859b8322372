/*
 * Turns Umeng online configuration parameters into static ad and promotion settings and exposes
 * them through small getters. initUmengOnlineParam keeps the context as an Activity, parses the
 * parameters the agent currently holds through initPluginConfig, then starts an online update and
 * calls AdInst.initConfig. The update listener only logs the data it receives; the static fields
 * change only when the init methods here run. initWeightInfo ensures every placement in
 * sOnlineWeight is non-null, and the getters return fixed fallbacks when their source object was
 * never parsed.
 */
package com.torrario.ad.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.GamerUtils;
import com.torrario.ad.AdInst;
import com.torrario.ad.adapter.operation.LocalWeightStrategy;
import com.torrario.ad.json.AppInfo;
import com.torrario.ad.json.OnlineWeight;
import com.torrario.ad.json.OpFile;
import com.torrario.ad.json.OpInfo;
import com.torrario.ad.json.Weight;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class UmengParamUtils {

    public static final String UMENG_APP_INFO = "app_info";
    public static final String UMENG_APP_INFO_ENCRYPT = "app_info_en";
    public static final String UMENG_APP_INFO_ENCRYPT1 = "app_info_en1";
    public static final String UMENG_APP_INFO_NEW = "app_info_new";
    public static final String UMENG_OP_FILE = "op_file";
    public static final String UMENG_OP_FILE_ENCRYPT = "op_file_en";
    public static final String UMENG_ONLINE_WEIGHT = "online_weight";

    public static String sAppInfoEnJson;
    public static JSONObject sAppInfoEnJsonObject;
    public static String sOpFileJson;
    public static AppInfo sAppInfoNew;
    public static String sAppInfoNewJson;
    public static OnlineWeight sOnlineWeight;
    public static String sWeightInfoJson;
    public static OpFile sOpFile;
    public static Activity mActivity;
    public static OpInfo sOpInfo;
    /**
     * Default share templates; initAppInfoNew replaces each one only when app_info_new supplies a
     * non-empty value.
     */
    public static String sShareTitle = "%s - Best game to Play!";
    public static String sShareText = "Tap %u download from %n.";
    public static final boolean FB_TEST = false;
    private static final String TAG = "UmengParamUtils";

    /**
     * The cast throws ClassCastException unless the context is an Activity. Parsing runs before
     * the online update is requested, so it uses the values already held when this is called.
     */
    public static void initUmengOnlineParam(Context context) {
        mActivity = (Activity) context;
        initPluginConfig(context);
        updateUmengOnlineConfig(context);
        AdInst.inst().initConfig();
    }

    public static void updateUmengOnlineConfig(Context context) {
        // The listener only logs what arrives and does not reparse, so new values are not applied
        // to the static fields here.
        OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {
                LogUtil.d(TAG, "onDataReceived, new data: " + (data == null? "null" : data.toString()));
            }
        });
        OnlineConfigAgent.getInstance().updateOnlineConfig(context);
    }

    public static void initPluginConfig(Context context) {
        initWeightInfo(context);
        initAppInfo(context);
        initAppInfoNew(context);
        initOpFile(context);
    }

    /**
     * A missing app_info_new object counts as off; otherwise any non-zero flag turns banners on.
     * The two checks below follow the same rule.
     */
    public static boolean isShowBanner() {
        return null != sAppInfoNew && 0 != sAppInfoNew.banner_on;
    }

    public static boolean isShowInterstitial() {
        return null != sAppInfoNew && 0 != sAppInfoNew.interstitial_on;
    }

    public static boolean isShowSplash() {
        return null != sAppInfoNew && 0 != sAppInfoNew.splash_on;
    }

    public static int getPublishedMarket() {
        return null == sOpFile? 0: sOpFile.market;
    }

    public static int getInterstitialWeightStrategy() {
        return null == sAppInfoNew? 0: sAppInfoNew.interstitial_ws;
    }

    public static int getInterstitialDisplayStrategy() {
        return null == sAppInfoNew? 0: sAppInfoNew.interstitial_ds;
    }

    /**
     * Falls back to 2 when no app_info_new was parsed; the display type below falls back to 3.
     */
    public static int getInterstitialDisplayCount() {
        return null == sAppInfoNew? 2: sAppInfoNew.interstitial_count;
    }

    public static int getInterstitialDisplayType() {
        return null == sAppInfoNew? 3: sAppInfoNew.interstitial_type;
    }

    /**
     * Has no null guard, so it depends on initWeightInfo having run first; that method always
     * leaves sOnlineWeight.interstitial non-null.
     */
    public static Weight.AdsWeight[] getInterstitialAdsWeight() {
        return sOnlineWeight.interstitial.ads_weight;
    }

    /**
     * Decodes two parameters and merges them: entries in the "ads" array of app_info_en1 overwrite
     * keys on the app_info_en entry with the same "ad" name. For example, base
     * [{ad:admob,weight:1}] and override [{ad:admob,weight:3},{ad:fb}] give admob weight "3", and
     * fb is not added because it has no match. If only app_info_en1 is present, it is used whole.
     * Any exception, including a null parameter, is caught and logged, leaving the fields as far
     * as they were set.
     */
    private static void initAppInfo(Context context) {
        sAppInfoEnJson = OnlineConfigAgent.getInstance().getConfigParams(context, UMENG_APP_INFO_ENCRYPT);
        try {
            if (!sAppInfoEnJson.isEmpty()) {
                sAppInfoEnJson = GamerUtils.stringDecode(sAppInfoEnJson);
                sAppInfoEnJsonObject = new JSONObject(sAppInfoEnJson);
            }
            JSONObject jsonInfo1 = null;
            String info1 = OnlineConfigAgent.getInstance().getConfigParams(context, UMENG_APP_INFO_ENCRYPT1);
            if (!info1.isEmpty()) {
                info1 = GamerUtils.stringDecode(info1);
                jsonInfo1 = new JSONObject(info1);
            }
            if (sAppInfoEnJsonObject == null) {
                sAppInfoEnJsonObject = jsonInfo1;
            }
            else if (jsonInfo1 != null) {
                JSONArray infoAds = sAppInfoEnJsonObject.getJSONArray("ads");
                JSONArray ads1 = jsonInfo1.getJSONArray("ads");
                if (infoAds != null && ads1 != null) {
                    for (int i = 0; i < ads1.length(); i++) {
                        JSONObject jo = ads1.getJSONObject(i);
                        String name = jo.getString("ad");
                        // Only the first base entry with a matching name is updated; the break
                        // stops the scan. Override values are copied back as strings through
                        // getString.
                        for (int j = 0; j < infoAds.length(); j++) {
                            JSONObject ijo = infoAds.getJSONObject(j);
                            if (ijo.getString("ad").equals(name)) {
                                for(Iterator<String> iterator = jo.keys(); iterator.hasNext();) {
                                    String key = iterator.next();
                                    String value = jo.getString(key);
                                    ijo.put(key, value);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "initAppInfo invalid app info: " + e.getMessage());
        }
    }

    /**
     * A JSON syntax error leaves sAppInfoNew and the share templates unchanged, and only the
     * exception is logged.
     */
    private static void initAppInfoNew(Context context) {
        sAppInfoNewJson = OnlineConfigAgent.getInstance().getConfigParams(context, UMENG_APP_INFO_NEW);
        LogUtil.d(TAG, "sAppInfoEnJsonNew:" + sAppInfoNewJson);
        if (!TextUtils.isEmpty(sAppInfoNewJson)) {
            Gson gson = new Gson();
            try {
                sAppInfoNew = gson.fromJson(sAppInfoNewJson, AppInfo.class);
                LogUtil.i(TAG, String.valueOf(sAppInfoNew));
                if (sAppInfoNew != null) {
                    if (!TextUtils.isEmpty(sAppInfoNew.share_title)) {
                        sShareTitle = sAppInfoNew.share_title;
                    }
                    if (!TextUtils.isEmpty(sAppInfoNew.share_text)) {
                        sShareText = sAppInfoNew.share_text;
                    }
                }
            } catch (JsonSyntaxException je) {
                LogUtil.e(TAG, "invalid json: " + je.getMessage());
            }
        }
    }

    private static void initWeightInfo(Context context) {
        String defJson = "{\"vedio\":{\"op\":\"0\",\"ad\":\"5\",\"ads_weight\":[{\"ad\":\"fb3\",\"weight\":\"5\"},{\"ad\":\"vungle\",\"weight\":\"5\"},{\"ad\":\"unity\",\"weight\":\"5\"}],\"interstitial\":{\"op\":\"5\",\"ad\":\"0\",\"ads_weight\":[{\"ad\":\"admob\",\"weight\":\"5\"},{\"ad\":\"chartboost\",\"weight\":\"5\"}]}}}";
        // The remote weight JSON is parsed only when non-empty; on a syntax error sOnlineWeight
        // keeps its earlier value, which is null on the first call.
        sWeightInfoJson = OnlineConfigAgent.getInstance().getConfigParams(context, UMENG_ONLINE_WEIGHT);
        LogUtil.d(TAG, "sWeightInfoJson:" + sWeightInfoJson);
        try {
            Gson gson = new Gson();
            OnlineWeight weight = gson.fromJson(defJson, OnlineWeight.class);
            if (!TextUtils.isEmpty(sWeightInfoJson)) {
                sOnlineWeight = gson.fromJson(sWeightInfoJson, OnlineWeight.class);
            }
        } catch (JsonSyntaxException je) {
            LogUtil.e(TAG, "initWeightInfo invalid json: " + je.getMessage());
        }

        // From here on, each placement missing from the parsed config gets built-in providers with
        // weight 1, while placements that are present keep their parsed values untouched.
        if (null == sOnlineWeight) {
            sOnlineWeight = new OnlineWeight();
        }

        if (null == sOnlineWeight.interstitial) {
            Weight.AdsWeight admob = new Weight.AdsWeight();
            admob.id = "admob";
            admob.weight = 1;

            Weight.AdsWeight chartboost = new Weight.AdsWeight();
            chartboost.id = "chartboost";
            chartboost.weight = 1;

            sOnlineWeight.interstitial = new Weight();
            sOnlineWeight.interstitial.ads_weight = new Weight.AdsWeight[] { admob, chartboost };
            // Only the interstitial default also sets ad and op; the other placements leave them
            // at their default field values.
            sOnlineWeight.interstitial.ad = 7;
            sOnlineWeight.interstitial.op = 1;
        }

        if (null == sOnlineWeight.vedio) {
            Weight.AdsWeight vungle = new Weight.AdsWeight();
            vungle.id = "vungle";
            vungle.weight = 1;

            Weight.AdsWeight unity = new Weight.AdsWeight();
            unity.id = "unity";
            unity.weight = 1;

            sOnlineWeight.vedio = new Weight();
            sOnlineWeight.vedio.ads_weight = new Weight.AdsWeight[] { vungle, unity };
        }

        if (null == sOnlineWeight.banner) {
            Weight.AdsWeight admob = new Weight.AdsWeight();
            admob.id = "admob";
            admob.weight = 1;

            Weight.AdsWeight fb = new Weight.AdsWeight();
            fb.id = "fb";
            fb.weight = 1;
            sOnlineWeight.banner = new Weight();
            sOnlineWeight.banner.ads_weight = new Weight.AdsWeight[] { admob, fb };
        }

        if (null == sOnlineWeight.quit) {
            Weight.AdsWeight admob = new Weight.AdsWeight();
            admob.id = "admob";
            admob.weight = 1;

            Weight.AdsWeight fb = new Weight.AdsWeight();
            fb.id = "fb";
            fb.weight = 1;
            sOnlineWeight.quit = new Weight();
            // Quit and native defaults list fb before admob, the reverse of the banner order.
            sOnlineWeight.quit.ads_weight = new Weight.AdsWeight[] { fb, admob };
        }

        if (null == sOnlineWeight.nativead) {
            Weight.AdsWeight admob = new Weight.AdsWeight();
            admob.id = "admob";
            admob.weight = 1;

            Weight.AdsWeight fb = new Weight.AdsWeight();
            fb.id = "fb";
            fb.weight = 1;
            sOnlineWeight.nativead = new Weight();
            sOnlineWeight.nativead.ads_weight = new Weight.AdsWeight[] { fb, admob };
        }
    }

    /**
     * Parses op_file_en directly with Gson, with no decoding step. It then checks two stored
     * preferences. With no stored op_file_json, it calls ResourceUtil.initOpInfo. Otherwise it
     * reloads LocalWeightStrategy and calls initOpInfo only when the stored op_version is missing
     * (-1) or older than the remote one. For example, local 3 with remote 4 calls it, while local
     * 4 with remote 4 does not. In both paths the call is skipped while
     * ResourceUtil.sOpInfoInRequest is set.
     */
    private static void initOpFile(Context context) {
        sOpFileJson = OnlineConfigAgent.getInstance().getConfigParams(context, UMENG_OP_FILE_ENCRYPT);
        if (!TextUtils.isEmpty(sOpFileJson)) {
            Gson gson = new Gson();
            try {
                sOpFile = gson.fromJson(sOpFileJson, OpFile.class);
                LogUtil.i(TAG, String.valueOf(sOpFile));
                // Gson can produce null from a non-empty string such as the JSON literal null;
                // this return stops before the version checks would read the missing fields.
                if (sOpFile == null) return;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                int localOpVersion = preferences.getInt("op_version", -1);
                String jsonText = preferences.getString("op_file_json", null);
                if (TextUtils.isEmpty(jsonText)) {
                    if (!ResourceUtil.sOpInfoInRequest) {
                        ResourceUtil.initOpInfo(context, sOpFile);
                    }
                } else {
                    LocalWeightStrategy.getInst().reload(context);
                    if ((-1 == localOpVersion || localOpVersion < sOpFile.op_version) && !ResourceUtil.sOpInfoInRequest) {
                        ResourceUtil.initOpInfo(context, sOpFile);
                    }
                }
            } catch (JsonSyntaxException je) {
                LogUtil.e(TAG, "invalid json: " + je.getMessage());
            }
        }
    }
}
