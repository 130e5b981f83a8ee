/*
 * Requests an Ogury opt-in video as a rewarded ad, creating it through requestMainThread and
 * onRequestMainThread rather than directly in requestAd. An ad the SDK already reports as loaded
 * is signalled at once; otherwise markup is applied and a load starts. showAd shows only a loaded
 * ad. The reward callback maps to onAdCompleted, and impressions map to revenue paid.
 */
package com.velvovik.adapters.ogury

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ogury.core.OguryError
import com.ogury.ed.OguryAdImpressionListener
import com.ogury.ed.OguryOptinVideoAd
import com.ogury.ed.OguryOptinVideoAdListener
import com.ogury.ed.OguryReward

class OguryRewardedAgent(adUnit: String, private val adMarkup: String?) :
    MediationAgent(adUnit), OguryOptinVideoAdListener, OguryAdImpressionListener {

    private var optinVideoAd: OguryOptinVideoAd? = null

    init {
        waitForPayments = true
    }

    override fun requestAd() {
        // Ad creation happens in onRequestMainThread, not here.
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val ad = OguryOptinVideoAd(context, placementId)
        ad.setListener(this)
        ad.setAdImpressionListener(this)
        // The ad is stored before loading, so showAd and isAdCached see this instance.
        optinVideoAd = ad
        if (ad.isLoaded) {
            onAdLoaded()
        } else {
            adMarkup?.let { ad.setAdMarkup(it) }
            ad.load()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        // Only the reference is dropped; no destroy call is made on the ad.
        optinVideoAd = null
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && optinVideoAd != null
    }

    override fun showAd(activity: Activity) {
        val ad = optinVideoAd
        // If the ad is missing or no longer loaded, the agent reports not ready instead of
        // showing.
        if (ad != null && ad.isLoaded) {
            ad.show()
        } else {
            onAdNotReadyToShow()
        }
    }

    override fun onAdDisplayed() {
        onAdShown()
    }

    override fun onAdRewarded(reward: OguryReward) {
        // The reward's contents are ignored; any reward counts as completion.
        onAdCompleted()
    }

    override fun onAdImpression() {
        onAdRevenuePaid()
    }

    override fun onAdError(error: OguryError) {
        handleOguryError(this, error)
    }
}
