/*
 * Creates a new Ogury interstitial on each request and keeps it for showAd. If the SDK already
 * reports the ad as loaded, the load is signalled at once; otherwise markup is applied and a load
 * starts. Display, impression and error callbacks are passed to the mediation agent.
 */
package com.velvovik.adapters.ogury

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ogury.core.OguryError
import com.ogury.ed.OguryAdImpressionListener
import com.ogury.ed.OguryInterstitialAd
import com.ogury.ed.OguryInterstitialAdListener

class OguryInterstitialAgent(adUnit: String, private val adMarkup: String?) :
    MediationAgent(adUnit), OguryInterstitialAdListener, OguryAdImpressionListener {

    private var interstitialAd: OguryInterstitialAd? = null

    init {
        waitForPayments = true
    }

    override fun requestAd() {
        val ad = OguryInterstitialAd(context, placementId)
        ad.setListener(this)
        ad.setAdImpressionListener(this)
        // The ad is stored before loading, so callbacks and showAd act on this instance.
        interstitialAd = ad
        if (ad.isLoaded) {
            onAdLoaded()
        } else {
            // Markup is applied only when a fresh load is needed.
            adMarkup?.let { ad.setAdMarkup(it) }
            ad.load()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        interstitialAd = null
    }

    override fun isAdCached(): Boolean {
        // Both the base cache state and a held ad object are required.
        return super.isAdCached() && interstitialAd != null
    }

    override fun showAd(activity: Activity) {
        val ad = interstitialAd
        // The ad is checked again at show time; if it is gone or not loaded, the agent reports not
        // ready instead of showing.
        if (ad != null && ad.isLoaded) {
            ad.show()
        } else {
            onAdNotReadyToShow()
        }
    }

    override fun onAdDisplayed() {
        onAdShown()
    }

    override fun onAdImpression() {
        onAdRevenuePaid()
    }

    override fun onAdError(error: OguryError) {
        handleOguryError(this, error)
    }
}
