// Stand-in for the Vungle SDK (ad services are not rebuilt): told how a played ad ended.
package com.vungle.publisher;

public interface VungleAdEventListener {
	void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);
}
