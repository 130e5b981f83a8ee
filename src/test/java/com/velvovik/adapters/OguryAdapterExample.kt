/*
 * Drives the Ogury adapter end to end under Robolectric and prints every listener event. It first
 * applies an empty appId, then applies real settings and initializes. It then loads and shows an
 * interstitial, a rewarded ad and a medium-rectangle banner. OguryAd.load posts its result to the
 * main looper, so each load idles the looper before reading the cache and showing.
 */
package com.velvovik.adapters

import android.app.Activity
import android.os.Looper
import com.cleversolutions.ads.AdSize
import com.velvovik.adapters.bigo.BigoUtils
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sg.bigo.ads.api.AdError

/** Does the mediation SDK's part: hands the adapter settings, then loads and shows each format. Prints, asserts nothing. */
@RunWith(RobolectricTestRunner::class)
class OguryAdapterExample {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Every agent needs a context and a listener before requestAd; only failures also print the
     * code and message.
     */
    private fun <T : MediationAgent> T.host() = apply {
        context = activity.application
        listener = { println("$placementId: $it" + if (it == "failed") " $errorCode $errorMessage" else "") }
    }

    private fun load(agent: MediationAgent) {
        agent.host().requestAd()
        // Without this idle the posted load result has not run yet, and isAdCached would still be
        // false.
        shadowOf(Looper.getMainLooper()).idle()
        println("${agent.placementId} cached: ${agent.isAdCached()}")
        agent.showAd(activity)
    }

    @Test
    fun run() {
        val adapter = OguryAdapter()
        adapter.contextService = ContextService(RuntimeEnvironment.getApplication())
        // The verify error printed next is expected to report the empty appId; the full settings
        // are then applied over it.
        adapter.prepareSettings(MediationInfo("{\"appId\":\"\"}"))
        println("empty appId: ${adapter.getVerifyError()}")
        val info = MediationInfo("""{"appId":"0123456789abcdef","rewardId":"rew-1","interId":"int-1","bannerIdMREC":"mrec-1"}""")
        adapter.prepareSettings(info)
        println("adapter ${adapter.getAdapterVersion()}, needs ${adapter.getRequiredVersion()}, Ogury ${adapter.getVersionAndVerify()}")
        println("${adapter.getNetworkClass().simpleName}, verify error: ${adapter.getVerifyError()}")
        adapter.initMain()
        println("initialized: ${adapter.isInitialized}")

        // Showing before any load sends "not ready" through MediationBannerAgent-style checks in
        // the agent, not a crash.
        adapter.initInterstitial(info).host().showAd(activity)
        load(adapter.initInterstitial(info))
        load(adapter.initRewarded(info))
        val banner = adapter.initBanner(info, AdSize.MEDIUM_RECTANGLE).apply { sizeId = 2 }
        load(banner)
        // Removal from the parent is expected to be posted to the main looper, hence the idle
        // before the parent is checked.
        banner.disposeAd()
        shadowOf(Looper.getMainLooper()).idle()
        println("banner cached after dispose: ${banner.isAdCached()}, attached: ${banner.view?.parent != null}")

        println("Bigo: ${BigoUtils.getMediationInfo()}")
        // This agent never loaded; Bigo code 1004 maps to failure code 3, as ErrorMappingTest
        // expects, and the listener prints that failure.
        BigoUtils.handleBigoError(adapter.initInterstitial(info).host(), AdError(1004, "no fill"))
    }
}
