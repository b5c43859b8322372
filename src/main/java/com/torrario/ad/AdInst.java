/*
 * A single shared instance connects several ad networks to one activity and chooses among them at
 * show time. `init` reads the on/off switches, records the launch time and adds a full-screen
 * native container. `initConfig` then turns the "ads" JSON array held by `UmengParamUtils` into
 * banner, interstitial, video and native adapters. The show methods pick among those adapters by
 * the online weight lists or by the op (own-promotion) schedule. Interstitial and video adapters
 * sit in static lists and maps, so every caller shares them. `init` must run before any other call
 * because almost every method uses `mActivity`, and most view work is posted to the activity's UI
 * thread.
 */
package com.torrario.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torrario.ad.adapter.AdInterface;
import com.torrario.ad.adapter.ApplovinAdapter;
import com.torrario.ad.adapter.BannerAdapter;
import com.torrario.ad.adapter.ChartBoostAdapter;
import com.torrario.ad.adapter.FbAdapter;
import com.torrario.ad.adapter.FbBannerAdapter;
import com.torrario.ad.adapter.FbIntersitialAdapter;
import com.torrario.ad.adapter.UnityAdapter;
import com.torrario.ad.adapter.VungleAdapter;
import com.torrario.ad.adapter.admob.AdMobBannerAdapter;
import com.torrario.ad.adapter.admob.AdMobInterstitialAdapter;
import com.torrario.ad.adapter.admob.AdMobMRectAdapter;
import com.torrario.ad.adapter.admob.AdmobNativeAdapter;
import com.torrario.ad.adapter.operation.LocalWeightStrategy;
import com.torrario.ad.adapter.operation.OpAdapter;
import com.torrario.ad.interstitial.ShowLogic;
import com.torrario.ad.interstitial.ShowLogicFacade;
import com.torrario.ad.json.Weight;
import com.torrario.ad.json.op.App;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.DateTimeUtil;
import com.torrario.ad.util.LogUtil;
import com.torrario.ad.util.PhoneUtil;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.UmengParamUtils;
import com.torrario.ad.view.MoreAppView;
import com.torrario.ad.view.QuitView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class keeps one eager instance, handed out by `inst()`, and its instance fields hold the
 * per-activity state that `init` and `initConfig` fill in.
 */
public class AdInst {
	/**
	 * Interstitial adapters in creation order; the lifecycle methods walk this list. The map holds
	 * the same adapters keyed by network name ("admob", "chartboost", "fb") and also op adapters
	 * keyed by content id, and weight entries are looked up in it by id.
	 */
	public static List<AdInterface> sAdInterstitialList = new ArrayList<AdInterface>();
	public static Map<String,AdInterface> sInterstitialMap = new HashMap<String,AdInterface>();
	
	/**
	 * Video adapters from the unity, applovin and vungle entries, with the map keyed by network
	 * name so that the video weight list can find them.
	 */
	public static List<AdInterface> sAdVedioList = new ArrayList<AdInterface>();
	public static Map<String,AdInterface> sVedioMap = new HashMap<String,AdInterface>();
	
	public static boolean sCancelInterstitial = false;
	private static AdInst inst = new AdInst();
	
	/**
	 * When set, this replaces the strategy from `ShowLogicFacade` in deciding whether an
	 * interstitial may show now.
	 */
	protected AdPlugin.InterstitialShowLogic mInterstitialShowLogic;
	
	public Activity mActivity;

	/**
	 * The more-apps view is added hidden; the MRect view comes from the AdMob entry and is the
	 * fallback content of the quit view.
	 */
	View mMoreAppsView; 
	View mQuitView;
	View mRectAdsView;
	AdmobNativeAdapter _admobNative;
	private FbAdapter _fbAdapter;
	
	public AdPlugin.FbNativeAdLoad fbNativeAdLoad;
	
	/**
	 * -1 means no position was requested yet; `setBannerPos` stores values here when no banner
	 * adapter exists, and `initAdBanner` applies them after it creates one.
	 */
	int bannerPos = -1;
	int bannerAlign = -1;
	
	BannerAdapter mBannerAdapter;
	AdMobMRectAdapter mAdMobMRectAdapter;
	/**
	 * Both flags are passed only to `AdMobBannerAdapter`, and `init` can overwrite either of them
	 * from the controls table.
	 */
	boolean mShowBanner=true;
	boolean mIsSmartBanner = true;
	
	public String mFbUid;
	
	/**
	 * Every switch defaults to on and gates its matching init and show paths; for example, with
	 * `isInterOpen` false, `canShowInterstitial` returns false and `initConfig` creates no
	 * interstitial or video adapters.
	 */
	public boolean isBannerOpen = true;
	public boolean isSplashOpen = true;
	public boolean isInterOpen = true;
	public boolean isVedioOpen = true;
	public boolean isExitAdOpen = true;
	public boolean isNativeAdOpen = true;
	
	/**
	 * A switch changes only when its key is present: a value of 0 turns it on and any other value
	 * turns it off. For example, {"openInter": 1} turns off interstitials and leaves all other
	 * switches on. The switches are set before `showDebugInfo` runs so that the log reports their
	 * final values.
	 */
	public void init(Activity activity, Hashtable<String,Integer> controls) {
		mActivity = activity;
		if (controls != null) {
			if (controls.get("showBanner")!=null) {
				 mShowBanner = controls.get("showBanner")==0;
			}
			if (controls.get("smartBanner")!=null) {
				mIsSmartBanner = controls.get("smartBanner")==0;
			}
			if (controls.get("openBanner")!=null) {
				isBannerOpen = controls.get("openBanner")==0;
			}
			if (controls.get("openSplash")!=null) {
				isSplashOpen = controls.get("openSplash")==0;
			}
			if (controls.get("openInter")!=null) {
				isInterOpen = controls.get("openInter")==0;
			}
			if (controls.get("openVedio")!=null) {
				isVedioOpen = controls.get("openVedio")==0;
			}
			if (controls.get("openExit")!=null) {
				isExitAdOpen = controls.get("openExit")==0;
			}
			if (controls.get("openNative")!=null) {
				isNativeAdOpen = controls.get("openNative")==0;
			}
		}
		showDebugInfo(activity);
		init(activity);
	}
	
	public static AdInst inst() {
		return inst;
	}
	
	/**
	 * Creates the AdMob and Facebook native adapters and a match-parent container laid over the
	 * activity content for native ads. It stores the open time under "latest.open" with `commit`,
	 * which writes synchronously, and then prepares the cache directory, phone data and online
	 * parameters.
	 */
	private void init(Activity activity) {
		_fbAdapter = new FbAdapter(activity);
		_admobNative = new AdmobNativeAdapter(activity);
		nativeContainer = new RelativeLayout(mActivity);
		nativeContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mActivity.addContentView(nativeContainer, 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		preferences.edit().putLong("latest.open", System.currentTimeMillis()).commit();
		
		ResourceUtil.initCacheDir(activity);
		PhoneUtil.load(mActivity);
		UmengParamUtils.initUmengOnlineParam(mActivity);
	}
	
	/**
	 * Level 0 turns on both debug and tip logging, 1 only tips, 3 only debug; any other level, 2
	 * included, turns both off.
	 */
	public void setLogLevel(int level) {
		if(0 == level) {
			LogUtil.DEBUG = true;
			LogUtil.TIP = true;
		} else if(1 == level) {
				LogUtil.DEBUG = false;
				LogUtil.TIP = true;
		} else if(3 == level) {
			LogUtil.DEBUG = true;
			LogUtil.TIP = false;
		} else {
			LogUtil.DEBUG = false;
			LogUtil.TIP = false;
		}
	}

	/**
	 * Builds one multi-line report of the app label, package, target SDK, meta-data keys and
	 * switch states. If the app's own package cannot be found, only the exception message is
	 * logged.
	 */
	private void showDebugInfo(Context context) {
		StringBuffer buffer = new StringBuffer();
	    buffer.append("AdPlugin version:").append("4.0.10");
	    try {
	        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        buffer.append("\r\n    App Name:").append(ai.loadLabel(context.getPackageManager()));
	        buffer.append("\r\n    Package Name:").append(ai.packageName);
	        buffer.append("\r\n    android:targetSdkVersion:").append(ai.targetSdkVersion);
	        // metaData is null when the manifest has no meta-data.
	        Bundle metaData = ai.metaData == null ? Bundle.EMPTY : ai.metaData;
	        buffer.append("\r\n    Umeng ID:").append(metaData.getString("UMENG_APPKEY"));
	        buffer.append("\r\n    Play Games App ID:")
	            .append(metaData.getString("com.google.android.gms.games.APP_ID"));
	        buffer.append("\r\n    ----open-----:");
	        buffer.append("\r\n    isBannerOpen:").append(isBannerOpen);
	        buffer.append("\r\n    isSplashOpen:").append(isSplashOpen);
	        buffer.append("\r\n    isInterOpen:").append(isInterOpen);
	        buffer.append("\r\n    isVedioOpen:").append(isVedioOpen);
	        buffer.append("\r\n    isExitAdOpen:").append(isExitAdOpen);
	        buffer.append("\r\n    isNativeAdOpen:").append(isNativeAdOpen);
	        buffer.append("\r\n    ----test-----:");
	        buffer.append("\r\n    fb test:").append(false);
	        buffer.append("\r\n    debug:").append(LogUtil.DEBUG);
	        LogUtil.i(buffer.toString());
	        
	    } catch (PackageManager.NameNotFoundException e) {
	    	LogUtil.e("AdPlugin", e.getMessage());
	    }
	}
	
	/**
	 * Does nothing until the online app info JSON has been loaded. The banner is built first
	 * because it also yields the MRect view used by the quit view; the more-apps view needs the op
	 * info and is added hidden above the content.
	 */
	public void initConfig() {
		if(null != UmengParamUtils.sAppInfoEnJsonObject) {
			if(isBannerOpen)
				mRectAdsView = initAdBanner(UmengParamUtils.sAppInfoEnJsonObject);
			
			if(isExitAdOpen && null != UmengParamUtils.sOpInfo) {
				ResourceUtil.initOpMaterial(mActivity, UmengParamUtils.sOpInfo);
				mMoreAppsView = initMoreAppsView(UmengParamUtils.sOpInfo.more);
				if(null != mMoreAppsView)
					mActivity.addContentView(mMoreAppsView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
			
			if(isInterOpen)
				initAdInter(UmengParamUtils.sAppInfoEnJsonObject);
			if(isNativeAdOpen) {
				try {
					// One exception ends the loop, so any entries after a malformed one never
					// reach their native adapter.
					JSONArray jsa = UmengParamUtils.sAppInfoEnJsonObject.getJSONArray("ads");
					for(int j = 0; j < jsa.length(); j++){
						JSONObject jo = jsa.getJSONObject(j);
						String name = jo.getString("ad");
						if(name.equals("admob")) {
							_admobNative.init(jo);
						} else if(name.equals("fb")) {
							_fbAdapter.init(jo);
						}
					}
				}catch(Exception e) {
					LogUtil.e("AdPlugin", "init config exception:"+e.getMessage());
				}
			}
		}
	}

	/**
	 * For each entry in "ads", creates an adapter when the ids it needs are present: admob uses
	 * id2, chartboost needs both id1 and id2, fb uses id2 and needs API 11 or later. Unity,
	 * applovin and vungle go to the video collections instead. If a name appears twice, the list
	 * keeps both adapters and the map keeps the last. Any exception ends the loop without a log,
	 * and adapters built before it remain.
	 */
	private void initAdInter(JSONObject adsObject) {
		AdInterface adapter;
		try {
			JSONArray jsc = adsObject.getJSONArray("ads");
			for(int i = 0; i < jsc.length(); i++){
				JSONObject ci = jsc.getJSONObject(i);
				String name = ci.getString("ad");
				if (name.equals("admob")) {
					// id1 is the banner's id, and its result is discarded here.
					ci.optString("id1");
					// `optString` gives an empty string for a missing key, so the `isEmpty` checks
					// skip entries without ids.
					String id2 = ci.optString("id2");
					if (id2 != null && !id2.isEmpty()) {
						adapter = new AdMobInterstitialAdapter(mActivity,id2);
						sAdInterstitialList.add(adapter);
						sInterstitialMap.put(name, adapter);
					}
				} else if (name.equals("chartboost")) {
					String appId = ci.optString("id1");
					String appSignature = ci.optString("id2");
					if (appId != null && appSignature != null && !appId.isEmpty() &&
							!appSignature.isEmpty()) {
						adapter = new ChartBoostAdapter(mActivity,appId, appSignature);
						sAdInterstitialList.add(adapter);
						sInterstitialMap.put(name, adapter);
					}
				}  else if (name.equals("fb")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						String fbInterstitial = ci.optString("id2");
						if (fbInterstitial != null && !fbInterstitial.isEmpty()){
							adapter = new FbIntersitialAdapter(mActivity, fbInterstitial);
							sAdInterstitialList.add(adapter);
							sInterstitialMap.put(name, adapter);
						}
					}
				} else if ("unity".equals(name)) {
						String zone = ci.optString("id1");
						if (zone!=null && !zone.isEmpty()) {
							adapter = new UnityAdapter(mActivity,zone);
							sAdVedioList.add(adapter);
							sVedioMap.put(name, adapter);
						}
						continue;
				} else if ("applovin".equals(name)) {
						adapter = new ApplovinAdapter(mActivity);
						sAdVedioList.add(adapter);
						sVedioMap.put(name, adapter);
						continue;
				} else if ("vungle".equals(name)) {
					String zone = ci.optString("id1");
					if (zone!=null 
							&& !zone.isEmpty() 
							&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						adapter = new VungleAdapter(mActivity, zone);
						sAdVedioList.add(adapter);
						sVedioMap.put(name, adapter);
					}
					continue;
				}
				// Reached for admob, chartboost and fb, and for any unrecognised name, whether or
				// not an adapter was created.
				LogUtil.i("AdPlugin", "[" + name + "] initialize success!");
				
			}
		} catch(Exception e){ 
		}
	}
	
	public void setFbUid(String uid) {
	    mFbUid = uid;
	}
	
	
	/**
	 * 加载横幅广告
	 */
	private View initAdBanner(JSONObject adsObject) {
	    // The `banner_ds` value is only logged here.
	    int ds = 0;
	    if(null != UmengParamUtils.sAppInfoNew) ds= UmengParamUtils.sAppInfoNew.banner_ds;
	    LogUtil.i("AdPlugin", "banner ds"+ ds);
		View rectAdsView = null;
		try {
			// The first pass collects ids: admob's id1 serves both the MRect adapter and the
			// banner, and `getString` throws when admob has no id1, which ends setup through the
			// catch.
			JSONArray jsc = adsObject.getJSONArray("ads");
			if(null != jsc) {
				String  admobMRectId="";
				String facebookId = "";
				for(int i = 0; i < jsc.length(); i++){
					JSONObject ci = jsc.getJSONObject(i);
					String name = ci.getString("ad");
					if ("admob".equals(name)) {
						admobMRectId = ci.getString("id1");
					    mAdMobMRectAdapter = new AdMobMRectAdapter(mActivity, admobMRectId);
					    rectAdsView = mAdMobMRectAdapter.mAdBannerMRect;
					} else if("fb".equals(name)) {
						facebookId = ci.optString("id1");
					}else {
						continue;
					}
				}
				
				// The first weight entry naming admob or fb picks its own network if that id is
				// set, or else the other one. For example, with weights [fb, admob], an empty fb
				// id and admob id1 "a", the fb entry falls back to `AdMobBannerAdapter`.
				Weight.AdsWeight[] w = UmengParamUtils.sOnlineWeight.banner.ads_weight;
				for (int i = 0; i < w.length; i++)  {
				    if ("admob".equals(w[i].id)) {
				        if (admobMRectId != null && !admobMRectId.isEmpty()) {
				            mBannerAdapter = new AdMobBannerAdapter(mActivity,mShowBanner,mIsSmartBanner,admobMRectId);
				            break;
				        } else if (facebookId != null && !facebookId.isEmpty()) {
				            mBannerAdapter = new FbBannerAdapter(mActivity, facebookId);
				            break;
				        }
				    } else if ("fb".equals(w[i].id)) {
				        if (facebookId != null && !facebookId.isEmpty()) {
                           mBannerAdapter = new FbBannerAdapter(mActivity, facebookId);
                           break;
                       } else if (admobMRectId != null && !admobMRectId.isEmpty()) {
                           mBannerAdapter = new AdMobBannerAdapter(mActivity,mShowBanner,mIsSmartBanner,admobMRectId);
                           break;
                       }
				    }
				}
				// A position requested before the adapter existed is applied now.
				if (bannerPos != -1 && mBannerAdapter!=null) {
					mBannerAdapter.setBannerPos(bannerPos, bannerAlign);
				}
			}
		} catch(Exception e){ 
			LogUtil.e("AdPlugin", "init banner exception:"+e.getMessage());
		}
		// The MRect view is assigned during the first pass, so it is still returned even if
		// reading the weights throws afterwards.
		return rectAdsView;
	}
	
	/**
	 * 初始化更多游戏View，隐藏未显示
	 */
	private View initMoreAppsView(App[] more) {
		// The view starts hidden; `showMoreApps` makes it visible.
		View moreView = MoreAppView.createView(more, mActivity);
		moreView.setVisibility(View.GONE);
		return moreView;
	}
	
	/**
	 * Forwards to the banner adapter when one exists, and otherwise buffers the values for
	 * `initAdBanner`.
	 */
	public void setBannerPos(int bannerGravityInParent,int bannerAlign){
		if(mBannerAdapter!=null) {
			mBannerAdapter.setBannerPos(bannerGravityInParent, bannerAlign);
		}
		else {
			bannerPos = bannerGravityInParent;
			this.bannerAlign = bannerAlign;
		}
	}
	
	
	
	/**
	 * 设置插屏广告显亲判断类
	 */
	public void setInterstitialShowLogic(AdPlugin.InterstitialShowLogic logic) {
		mInterstitialShowLogic = logic;
	}

	
	/**
	 * Posted to the UI thread; nothing happens before a banner adapter exists.
	 */
	public void hideBanner() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mBannerAdapter != null) {
					mBannerAdapter.hideBanner();
				}
					
			}
		});
	}
	
	public void showBanner() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mBannerAdapter != null) {
					mBannerAdapter.showBanner();
				}
			}
		});		
	}
	
	public RelativeLayout nativeContainer;
	
	/**
	 * True only when the AdMob native adapter exists and its sized init returns a non-null result.
	 */
	public boolean initNative(final int width,final int height) {
		return _admobNative != null && _admobNative.init(width, height) != null;
	}
	
	/**
	 * `showNative` reads `fbNaviteRect` and the quit view reads `fbNativeExit` when their weight
	 * lists reach an fb entry; while either is null, that entry is skipped.
	 */
	public View fbNativeExit;
	public View fbNaviteRect;
	
	/**
	 * Created on the first quit request and reused afterwards.
	 */
	public RelativeLayout quitContainer;
	
	/**
	 * Walks the native weight list in order, and the first entry that yields a view wins. The view
	 * is placed bottom-aligned in `nativeContainer`, and the method returns true once it is
	 * attached.
	 */
	public boolean showNative(Activity act,int width,
			final int height,final int x,
			final int y) {
		if (!isNativeAdOpen)
			return false;
		View view = null;
		Weight.AdsWeight[] w = UmengParamUtils.sOnlineWeight.nativead.ads_weight;
		for (int i = 0; i < w.length; i++)  {
		  if ("admob".equals(w[i].id)) {
		    view = _admobNative.show(width, height);
		    if(view != null) break;
		  } else if ("fb".equals(w[i].id)) {
		    view =  fbNaviteRect;
		    if(view != null) break;
		  }
		}
        if(view != null) {
            RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adViewLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setLayoutParams(adViewLayoutParams);
            nativeContainer.setFocusable(false);
            // Clearing the container first means only one native ad is shown at a time.
            nativeContainer.removeAllViews();
            nativeContainer.addView(view);   
            // The view is measured with unspecified specs to get its natural height. The bottom
            // margin is then y + height less the measured height, so the view ends at y + height.
            // With y 100, height 250 and a measured height of 200, the bottom margin is 150.
            view.measure(0, 0);
            int bottomMargin = y + height - view.getMeasuredHeight();
            adViewLayoutParams.setMargins(
                    x, 0, 0, bottomMargin);
            view.setLayoutParams(adViewLayoutParams);       
            return true;
        }
		return false; 
	}
	
	/**
	 * Only the container is emptied; the adapters keep their loaded ads.
	 */
	public void hideNative() {
		nativeContainer.removeAllViews();
	}
	
	public void initAdvancedNative(NativeAppInstallAdView installAdView,NativeContentAdView contentAdView) {
		if(_admobNative != null) {
			_admobNative.initAdvancedNative(installAdView, contentAdView);
		}
	}
	
	/**
	 * Returns the first ready adapter among positive-weight entries in list order, or null if none
	 * is ready. With `isLoad` set, not-ready adapters passed on the way get `load()` on the
	 * calling thread. For example, with [admob 5, fb 0, chartboost 3], admob not ready and
	 * chartboost ready, admob is loaded, fb is skipped and chartboost is returned.
	 */
	private AdInterface getInterstialByOrder(boolean isLoad) {
		AdInterface ai = null;
		if (UmengParamUtils.sOnlineWeight != null 
					&& UmengParamUtils.sOnlineWeight.interstitial != null) {
    		for (Weight.AdsWeight aw : UmengParamUtils.sOnlineWeight.interstitial.ads_weight) {
                if (aw.weight > 0) {
                	ai = sInterstitialMap.get(aw.id);
                    if (ai != null ) {
                    	if(ai.isReady())	return ai;
                    	if(isLoad) 	ai.load();
                    }
                }
            }
		}
		return null;
	}
	
	/**
	 * Without online weights, only op content is tried, and without op info only network ads by
	 * weight. Otherwise the op time window is checked; a parse failure is logged and the weighted
	 * mix still runs. In the mix, a draw below the op share tries op first with network ads as
	 * fallback, and any other draw does the reverse. For example, op 30 and ad 70 send draws 0 to
	 * 29 to op and 30 to 99 to network ads.
	 */
	private AdInterface selectInterstial() {
		AdInterface adapter = null;
		if(UmengParamUtils.sOnlineWeight == null){
			LogUtil.i("AdPlugin","online weight data is wrong, show mine");
			adapter = selectOpInterstial();
		} else {
			/*	
			 *  online param is ok.
			 *  if op not ready, show AD
			 *  else  show by weight
			*/
			if (UmengParamUtils.sOpInfo == null) {
				LogUtil.i("AdPlugin", "OP not ready, AD selected");
				adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
			} else {
				try{
					Calendar start = DateTimeUtil.toCalendar(UmengParamUtils.sOpInfo.interstitial.start);
					Calendar end = DateTimeUtil.toCalendar(UmengParamUtils.sOpInfo.interstitial.end);
					Calendar now = Calendar.getInstance();
					
					// Both bounds are exclusive, so a current time equal to start or end counts as
					// outside the window.
					if(!(now.after(start) && now.before(end))){
						LogUtil.i("AdPlugin","interstial time is over, ad instead!");
						adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
						return adapter;
					}
				}catch(ParseException e){
					LogUtil.e("AdPlugin", e.getMessage());
				}
					
				int sum_weight = UmengParamUtils.sOnlineWeight.interstitial.op+UmengParamUtils.sOnlineWeight.interstitial.ad;
				int rand;
				// Both shares being zero returns null, since `nextInt` requires a positive bound.
				if(sum_weight == 0) return adapter;
				rand = new Random().nextInt(sum_weight) ;
				if(rand < UmengParamUtils.sOnlineWeight.interstitial.op)	{
					adapter = selectOpInterstial();
					if(adapter == null)
						adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
				}
				else{
					adapter = selectAdInterstial(UmengParamUtils.getInterstitialAdsWeight());
					if(adapter == null)
						adapter = selectOpInterstial();
				}			
			}
		}
		
		return adapter;
	} 
	
	public AdInterface selectOpInterstial() {
		return selectOpInterstial(false);
	}
	
	/**
	 * `LocalWeightStrategy` picks the op content, with strategy 2 for splash and the online
	 * strategy otherwise. Each content id gets one `OpAdapter`, created on first use and reused.
	 * These adapters go only into the map, so the lifecycle loops never reach them.
	 */
	public AdInterface selectOpInterstial(boolean isSplash) {
		AdInterface ai = null; 
		Interstitial.Content interstitial = LocalWeightStrategy.getInst().selectAd(
				isSplash?2:UmengParamUtils.getInterstitialWeightStrategy());
		
		if(interstitial != null) {
			ai = sInterstitialMap.get(interstitial.id);
			if(null == ai) {
				 ai = new OpAdapter(mActivity,interstitial);
				 sInterstitialMap.put(interstitial.id, ai);
			}
		}
		else {
			LogUtil.i("AdPlugin","No op available");
		}
		return ai;
	}
	
	
	/**
	 * Draws one entry with probability proportional to its weight, counting only entries that have
	 * an adapter in the map. For example, with admob 5, fb 3 and chartboost 2 but no chartboost
	 * adapter, the sum is 8; a draw of 6 fails admob (6 ≥ 5), drops to 1 and selects fb.
	 */
	private Weight.AdsWeight selectRandomAd(final Weight.AdsWeight[] adsWeightArray) {

		// sum weight for the valid ad
		int sum_weight = 0;
		for (Weight.AdsWeight adWeight : adsWeightArray) {
			if (sInterstitialMap.get(adWeight.id) != null) {
				sum_weight += adWeight.weight;
			}
		}
		if (sum_weight <= 0) {
			return null;
		}

		// random the winner ad
        int rand = new Random().nextInt(sum_weight);
		Weight.AdsWeight selectedAdsWeight = null;
		for (Weight.AdsWeight adWeight : adsWeightArray) {
			// check if the ad is available
			if (sInterstitialMap.get(adWeight.id) == null) {
				continue;
			}
			if (rand < adWeight.weight) {
				selectedAdsWeight = adWeight;
				break;
			} else {
				rand -= adWeight.weight;
			}
		}

		return selectedAdsWeight;
	}
	
	/**
	 * Draws an entry; if its adapter is not ready, the adapter's load is posted to the UI thread
	 * and the draw repeats on a copy of the array without that entry. Each retry removes one
	 * entry, so the recursion ends once a ready adapter is found or at most one entry would
	 * remain.
	 */
	private AdInterface selectAdInterstial(final Weight.AdsWeight[] adsWeightArray) {
		
		Weight.AdsWeight selectedAdsWeight = selectRandomAd(adsWeightArray);
		if (selectedAdsWeight == null) {
			return null;
		}

		AdInterface ad = sInterstitialMap.get(selectedAdsWeight.id);
		if (ad == null) {
			return null;
		}

		if (ad.isReady() == false) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					ad.load();
				}
			});


			// A one-entry array leaves nothing to retry, so the result is null even though a load
			// was just requested.
			int newAdsCount = adsWeightArray.length - 1;
			if (newAdsCount <= 0) {
				return null;
			}

			Weight.AdsWeight[] newAdsWeightArray = new Weight.AdsWeight[newAdsCount];
			int i = 0;
			for (Weight.AdsWeight adsWeight : adsWeightArray) {
				if (adsWeight != selectedAdsWeight) {
					newAdsWeightArray[i] = adsWeight;
					i++;
				}
			}

			return selectAdInterstial(newAdsWeightArray);
		}
		return ad;
	}
	/*
	 * 显示定制资源
	 */
	public int showSplashInterstitial() {
		if (!isSplashOpen )
			return -1;
		if (!UmengParamUtils.isShowSplash()) {
			LogUtil.i("AdPlugin", "splash switch is off!");
			return -1;
		}
		if (UmengParamUtils.sOpInfo == null) {
			LogUtil.i("AdPlugin", "OP not ready");
			return -1;
		}
		final OpAdapter insterstial = (OpAdapter) selectOpInterstial(true);
		if(insterstial != null && insterstial.isReady()) {
				mActivity.runOnUiThread(new Runnable() {
					   public void run() {
						   insterstial.showSplash(UmengParamUtils.sAppInfoNew.splash);
					   }
				});	
				return 0;
		}else {
			return -1;
		}
	
	}
	
	/*
	 * 显示定制资源
	 */
	public int showInterstitial() {
		return showInterstitial(null);
	}
	
	/**
	 * Always returns 0, since selection and showing happen later on the UI thread; the return
	 * value does not say whether an ad appeared.
	 */
	public int showInterstitial(final String location) {
		if (!isInterOpen )
			return 0;
		 mActivity.runOnUiThread(new Runnable() {
			   public void run() {
				   showInterstitialInCurrentThread(location);
			   }
		 });	
		return 0;
	}
	
	/**
	 * Runs the full selection, which may trigger loads, and hands back the result only if it is
	 * ready, otherwise null.
	 */
	public AdInterface getInterstitial(final String location) {
		AdInterface insterstial = selectInterstial();
		if (insterstial != null ) {
			if(!insterstial.isReady()) {
				insterstial = null;
			}
		}
		return insterstial;
	}
	
	/**
	 * Checks run in this order: the online interstitial switch, then the show-time rule (the
	 * custom one if set, else the one chosen by the online display strategy), then selection. The
	 * show itself is posted again to the UI thread.
	 */
	public void showInterstitialInCurrentThread(String location) {
		if (!UmengParamUtils.isShowInterstitial()) {
			LogUtil.i("AdPlugin", "interstitail switch is off!");
			return;
		}

		if (mInterstitialShowLogic != null) {
			if (mInterstitialShowLogic.isShowTime(location) == false) {
				return;
			}
		} else {
			ShowLogic showLogic = ShowLogicFacade.getShowLogic(UmengParamUtils.getInterstitialDisplayStrategy());
			if (showLogic.isShowTime(location) == false) {
				LogUtil.i("AdPlugin", "it is not show time, wait next call");
				return;
			}
		}
		
		AdInterface insterstial = getInterstitial(location);
		if (insterstial != null ) {
			if(insterstial.isReady()) {
				mActivity.runOnUiThread(new Runnable() {
					   public void run() {
						   insterstial.show(null);
					   }
				});	
			}
		}
	}
	
	/**
	 * Uses the order-based lookup without loading, so asking never starts a load.
	 */
	public boolean canShowInterstitial() {
		if (!isInterOpen )
			return false;
		AdInterface insterstial = getInterstialByOrder(false);
		if (insterstial != null && insterstial.isReady()) 
			return true;
		return false;
	}
	
	/**
	 * Picks by weight order and loads what is not ready along the way. It returns true once a show
	 * is posted; otherwise the listener gets `onShowFinish(0)` at once on the calling thread.
	 */
	public boolean showInterstitialAd(final AdPlugin.adShowListener listener) {
		if (isInterOpen) {
			final AdInterface insterstial = getInterstialByOrder(true);
			if (insterstial != null) {
				mActivity.runOnUiThread(new Runnable() {
					   public void run() {
						   insterstial.show(listener);
					   }
				});	
				return true;
			}
		}
		if(listener != null) listener.onShowFinish(0);
		return false;
	}
	
	/**
	 * Same order-based rule as interstitials, but here loads of not-ready adapters are posted to
	 * the UI thread.
	 */
	private AdInterface getVideoByOrder(boolean isLoad) {
		AdInterface ai = null;
		if (UmengParamUtils.sOnlineWeight != null 
				&& UmengParamUtils.sOnlineWeight.vedio != null) {
			for (Weight.AdsWeight aw : UmengParamUtils.sOnlineWeight.vedio.ads_weight) {
				if (aw.weight > 0) {
					ai = sVedioMap.get(aw.id);
					if (ai != null ) {
						if(ai.isReady()) 
							return ai;
						if(isLoad) {
							final AdInterface ad = ai;
							mActivity.runOnUiThread(new Runnable() {
								   public void run() {
									   ad.load();
								   }
							});	
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Sums the weights of ready video adapters and calls `load` on the others. It then draws below
	 * that sum and walks the candidates, subtracting each candidate's weight until the draw falls
	 * within one.
	 */
	private AdInterface getVideoAdByWeight(){
		AdInterface vedioAd = null;
		if (UmengParamUtils.sOnlineWeight != null
                && UmengParamUtils.sOnlineWeight.vedio != null
                && UmengParamUtils.sOnlineWeight.vedio.ads_weight != null) {
			int sum = 0;
			Map<String, AdInterface> tmp = new HashMap<String, AdInterface>();
			for (Weight.AdsWeight aw : UmengParamUtils.sOnlineWeight.vedio.ads_weight) {
				AdInterface ad = sVedioMap.get(aw.id);
				if (ad != null) {
					if (ad.isReady()) {
						sum += aw.weight;
						tmp.put(Integer.toString(aw.weight), ad);
					} else {
						ad.load();
					}
				}
			}
			if (sum > 0) {
				int rand = new Random().nextInt(sum);
				for (String key : tmp.keySet()) {
					if (rand < Integer.parseInt(key)) {
						vedioAd = tmp.get(key);
						break;
					}
					rand -= Integer.parseInt(key);
				}
			}
		}
		return vedioAd;
	}
	
	public boolean canShowVideo() {
        // Video is allowed when its switch is on and the online info is either absent or has
        // `vedio_on` equal to 1.
        if (isVedioOpen && (null == UmengParamUtils.sAppInfoNew || UmengParamUtils.sAppInfoNew.vedio_on == 1)) {
            AdInterface ad = getVideoByOrder(false);
            return ad != null;
        } else {
            return false;
        }
    }
	
	/**
	 * Unlike interstitials, the adapter's `show` runs on the calling thread and its result is
	 * returned directly; when nothing is chosen, the listener finishes with 0.
	 */
	public boolean  showVideoAd(final AdPlugin.adShowListener listener) {
		if (isVedioOpen && (UmengParamUtils.sAppInfoNew == null || UmengParamUtils.sAppInfoNew.vedio_on == 1)) {
			final AdInterface vedioAd = getVideoByOrder(true);
			if (vedioAd != null) {
				return vedioAd.show(listener);
			}
		}
		if(listener != null) {
			listener.onShowFinish(0);
		}
		return false;
	}
	
	/**
	 * Only ChartBoost adapters receive start, and below only they receive stop; resume and pause
	 * also reach Vungle video adapters.
	 */
	public void onStart() {
		for (AdInterface adVender : sAdInterstitialList) {
			if(adVender instanceof ChartBoostAdapter) {
				((ChartBoostAdapter)adVender).onStart();
			}
		}
	}
	
	public void onResume(){
		for (AdInterface adVender : sAdInterstitialList) {
			if(adVender instanceof ChartBoostAdapter) {
				((ChartBoostAdapter)adVender).onResume();
			}
		}
		
		for (AdInterface adVender : sAdVedioList) {
			if(adVender instanceof VungleAdapter) {
				((VungleAdapter)adVender).onResume();
			}
		}
	}
	
	public void onPause(){
	    for (AdInterface adVender : sAdInterstitialList) {
            if(adVender instanceof ChartBoostAdapter) {
            	((ChartBoostAdapter)adVender).onPause();
            }
        }
	    for (AdInterface adVender : sAdVedioList) {
            if(adVender instanceof VungleAdapter) {
            	((VungleAdapter)adVender).onPause();
            }
        }
	}
	
	public void onStop(){
	    for (AdInterface adVender : sAdInterstitialList) {
            if(adVender instanceof ChartBoostAdapter) {
            	((ChartBoostAdapter)adVender).onStop();
            }
        }
	}
	public void onDestroy() {
		// The banner adapters are held in fields, not in the interstitial list.
		if(mBannerAdapter != null) {
			mBannerAdapter.onDestroy();
		}
		if(mAdMobMRectAdapter != null) {
			mAdMobMRectAdapter.onDestroy();
		}
		// Only the listed types get `onDestroy`; video adapters and op adapters are not visited.
		for (AdInterface adVender : sAdInterstitialList) {
			if(adVender instanceof ChartBoostAdapter) {
				((ChartBoostAdapter)adVender).onDestroy();
			}
			if(adVender instanceof AdMobBannerAdapter) {
				((AdMobBannerAdapter)adVender).onDestroy();
			}
			if(adVender instanceof AdMobMRectAdapter) {
				((AdMobMRectAdapter)adVender).onDestroy();
			}
			if(adVender instanceof FbIntersitialAdapter) {
				((FbIntersitialAdapter)adVender).onDestroy();
			}
			if(adVender instanceof FbBannerAdapter) {
                ((FbBannerAdapter)adVender).onDestroy();
			}
		}
	}
	
	/**
	 * On the UI thread, walks the quit weight list for an AdMob advanced native view or the
	 * Facebook exit view, falling back to the MRect view. It then wraps the view with `QuitView`
	 * inside one lazily created full-screen container. Later calls clear that container and
	 * rebuild the quit view.
	 */
	public void switchQuitViewInUIThread() {
	    if (!isExitAdOpen)
            return;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				View view = null;
				Weight.AdsWeight[] w = UmengParamUtils.sOnlineWeight.quit.ads_weight;
				for (int i = 0; i < w.length; i++)  {
				  if ("admob".equals(w[i].id)) {
				    view = _admobNative.getAdvanced(true);
				    if(view != null) break;
				  } else if ("fb".equals(w[i].id)) {
				    view =  fbNativeExit;
				    if(view != null) break;
				  }
				}
				if (view == null) {
					view = mRectAdsView;
				}
				if (view != null) {
					// A view can have only one parent, so it is detached from its current one
					// first; this clears every child of that parent, not just this view.
					if (view.getParent() != null) {
						((ViewGroup) view.getParent()).removeAllViews();
					}
				}
					
				if(quitContainer == null) {
					quitContainer = new RelativeLayout(mActivity);
					quitContainer.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					mActivity.addContentView(quitContainer, 
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					// Brings the more-apps view to the front so it stays above the quit container
					// added after it.
					if(mMoreAppsView!=null)
						mMoreAppsView.bringToFront();
				}else {
					quitContainer.removeAllViews();
				}
				View qview = QuitView.createAdQuitView(view,AdInst.this,mMoreAppsView!=null);
				quitContainer.addView(qview);
			}
		  }
		);
		
	}
	
	/*
	 * 显示更多游戏推荐界面
	 */
	public void showMoreApps() {
		if(mMoreAppsView != null) { 
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mMoreAppsView.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	/**
	 * Returns false when exit ads are off, and true otherwise, whichever path ran. ChartBoost gets
	 * the first chance to handle the key, and the quit view is shown only when it does not.
	 */
	public boolean onBackPressed() {
		if (!isExitAdOpen)
			return false;
		boolean isChartBoostDealed = false;
		if(sInterstitialMap.get("chartboost") != null) {
		    ChartBoostAdapter  chartBoost =  (ChartBoostAdapter) sInterstitialMap.get("chartboost");
		    isChartBoostDealed = chartBoost.onBackPressed();
		}
		if( !isChartBoostDealed) {
		    switchQuitViewInUIThread();
		}
		return true;
	}
}
