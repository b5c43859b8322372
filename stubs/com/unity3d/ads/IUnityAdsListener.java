// Stand-in for the Unity Ads SDK (ad services are not rebuilt): told how a shown video ended.
package com.unity3d.ads;

public interface IUnityAdsListener {
	void onUnityAdsFinish(String placementId, UnityAds.FinishState result);
}
