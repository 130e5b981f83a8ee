// Stand-in for the Ogury SDK's ad formats: loads finish later on the main looper, with no network.
package com.ogury.ed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.ogury.core.OguryError
import com.ogury.sdk.Ogury

interface OguryAdListener {
    fun onAdLoaded()
    fun onAdDisplayed()
    fun onAdError(error: OguryError)
}

interface OguryInterstitialAdListener : OguryAdListener

interface OguryOptinVideoAdListener : OguryAdListener {
    fun onAdRewarded(reward: OguryReward)
}

interface OguryBannerAdListener : OguryAdListener

interface OguryAdImpressionListener {
    fun onAdImpression()
}

/**
 * This reward carries no name or value, unlike the Ogury SDK's reward, which has both.
 */
class OguryReward

/** One ad's load and display, shared by the formats. */
open class OguryAd(internal var adUnit: String) {
    internal var listener: OguryAdListener? = null
    private var impressionListener: OguryAdImpressionListener? = null
    private var adMarkup: String? = null
    private var destroyed = false
    var isLoaded = false
        private set

    fun setListener(listener: OguryAdListener) {
        this.listener = listener
    }

    fun setAdImpressionListener(listener: OguryAdImpressionListener) {
        impressionListener = listener
    }

    fun setAdMarkup(markup: String) {
        adMarkup = markup
    }

    /** Fails with 2003 before Ogury.start, and with 2008 for an empty ad unit. */
    fun load() {
        Handler(Looper.getMainLooper()).post {
            if (destroyed) return@post
            when {
                Ogury.configuration == null -> listener?.onAdError(OguryError(2003, "Ogury is not started"))
                adUnit.isEmpty() -> listener?.onAdError(OguryError(2008, "The ad unit is empty"))
                else -> {
                    isLoaded = true
                    listener?.onAdLoaded()
                }
            }
        }
    }

    open fun show() {
        if (!isLoaded) return
        isLoaded = false
        listener?.onAdDisplayed()
        impressionListener?.onAdImpression()
    }

    fun destroy() {
        destroyed = true
        isLoaded = false
    }
}

class OguryInterstitialAd(context: Context, adUnit: String) : OguryAd(adUnit)

class OguryOptinVideoAd(context: Context, adUnit: String) : OguryAd(adUnit) {
    /**
     * This grants the reward right after display, where the Ogury SDK grants it only once the
     * video has been watched.
     */
    override fun show() {
        if (!isLoaded) return
        super.show()
        (listener as? OguryOptinVideoAdListener)?.onAdRewarded(OguryReward())
    }
}

enum class OguryBannerAdSize {
    SMALL_BANNER_320x50,
    MPU_300x250,
}

/** Displays its loaded ad once it is in a window. */
class OguryBannerAdView(context: Context) : FrameLayout(context) {
    private val ad = OguryAd("")
    var adSize: OguryBannerAdSize? = null
        private set

    fun setAdUnit(adUnit: String) {
        ad.adUnit = adUnit
    }

    fun setAdSize(size: OguryBannerAdSize) {
        adSize = size
    }

    fun setListener(listener: OguryBannerAdListener) = ad.setListener(listener)

    fun setAdImpressionListener(listener: OguryAdImpressionListener) = ad.setAdImpressionListener(listener)

    fun setAdMarkup(markup: String) = ad.setAdMarkup(markup)

    fun loadAd() = ad.load()

    fun destroy() = ad.destroy()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ad.show()
    }
}
