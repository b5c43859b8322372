package com.torrario.ad.interstitial;

import com.torrario.ad.AdPlugin;

/** The online display strategy's answer to whether an interstitial may show now. */
public interface ShowLogic extends AdPlugin.InterstitialShowLogic {
}
