/*
 * Builds one Ogury banner view per request and forwards its callbacks to the mediation agent.
 * Display is reported as shown, an impression as revenue paid, and errors go through
 * handleOguryError. disposeAd sends the view to destroyMainThread, and onDestroyMainThread
 * destroys it there.
 */
package com.velvovik.adapters.ogury

import com.velvovik.mediation.MediationBannerAgent
import com.ogury.core.OguryError
import com.ogury.ed.OguryAdImpressionListener
import com.ogury.ed.OguryBannerAdListener
import com.ogury.ed.OguryBannerAdSize
import com.ogury.ed.OguryBannerAdView

class OguryBannerAgent(adUnit: String, private val adMarkup: String?) :
    MediationBannerAgent(adUnit), OguryBannerAdListener, OguryAdImpressionListener {

    init {
        // Set in init, so it is in place before any request.
        waitForPayments = true
    }

    override var view: OguryBannerAdView? = null
        private set

    override fun requestAd() {
        // Size id 2 is the medium rectangle
        val adSize = if (sizeId == 2) OguryBannerAdSize.MPU_300x250
        else OguryBannerAdSize.SMALL_BANNER_320x50
        val view = OguryBannerAdView(context)
        view.setLayoutParams(createLayoutParams())
        view.setAdUnit(placementId)
        view.setAdSize(adSize)
        view.setListener(this)
        view.setAdImpressionListener(this)
        // Markup is set only when one was given; OguryAdapter always passes null.
        adMarkup?.let { view.setAdMarkup(it) }
        view.loadAd()
        // The view is stored only after loadAd is called, and isAdCached needs it to be non-null.
        this.view = view
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        (target as? OguryBannerAdView)?.destroy()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(view)
        // Clearing the field makes isAdCached return false once the ad is disposed.
        view = null
    }

    override fun isAdCached(): Boolean {
        return view != null && super.isAdCached()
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
