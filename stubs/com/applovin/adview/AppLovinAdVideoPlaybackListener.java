// Stand-in for the AppLovin SDK (ad services are not rebuilt): told how a shown video ended.
package com.applovin.adview;

public interface AppLovinAdVideoPlaybackListener {
	void videoPlaybackEnded(double percentViewed, boolean fullyWatched);
}
