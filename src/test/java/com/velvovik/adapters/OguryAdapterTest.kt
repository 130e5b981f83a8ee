/*
 * Checks the Ogury adapter: versions and appId verification, how it starts Ogury with privacy and
 * log-level settings, and each format's load, show and dispose. JUnit builds a fresh instance per
 * test, so each test starts with an adapter prepared with all five ids and already initialized. It
 * also starts with an empty events list, which the exact event-order assertions rely on. Loads
 * finish only when load() idles the main looper.
 */
package com.velvovik.adapters

import android.app.Activity
import android.os.Looper
import android.util.Log
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.CAS
import com.ogury.core.internal.OguryIntegrationLogger
import com.ogury.ed.OguryBannerAdSize
import com.ogury.ed.OguryBannerAdView
import com.ogury.sdk.Ogury
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationPrivacy
import io.presage.interstitial.ui.InterstitialActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OguryAdapterTest {
    /**
     * org.json's lenient parser accepts the unquoted names and single quotes, so rew, int, ban and
     * mrec become the ad units.
     */
    private val info = MediationInfo("{appId:'0123456789abcdef',rewardId:rew,interId:int,bannerId:ban,bannerIdMREC:mrec}")
    private val adapter = OguryAdapter().apply {
        contextService = ContextService(RuntimeEnvironment.getApplication())
        prepareSettings(info)
        initMain()
    }
    private val events = mutableListOf<String>()

    private fun <T : MediationAgent> T.host() = apply {
        context = RuntimeEnvironment.getApplication()
        listener = { events += it }
    }

    private fun <T : MediationAgent> T.load() = host().apply {
        requestAd()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun verifiesAndConfigures() {
        assertEquals(listOf("5.8.0.0", "5.8.0", Ogury.getSdkVersion()),
            listOf(adapter.getAdapterVersion(), adapter.getRequiredVersion(), adapter.getVersionAndVerify()))
        assertEquals(InterstitialActivity::class, adapter.getNetworkClass())
        // "{}" keeps the 16-character appId.
        assertEquals(listOf(null, "AppId is invalid", "AppId is empty"), listOf("{}", "{appId:'0123456789abcde'}", "{appId:''}").map {
            // A 15-character appId is expected to be invalid while the 16-character one passes,
            // and an empty one gets its own message.
            adapter.prepareSettings(MediationInfo(it))
            adapter.getVerifyError()
        })
    }

    @Test
    fun initializesOgury() {
        adapter.settings.debugMode = true
        adapter.privacySettings = MediationPrivacy(coppa = true, gdpr = true)
        adapter.initMain()
        assertEquals(listOf(Log.DEBUG, 8), listOf(OguryIntegrationLogger.logLevel, Ogury.childPrivacy))
        // Only Ogury.start sets configuration, so a non-null value shows initMain started Ogury
        // with this asset key and context.
        val config = Ogury.configuration!!
        assertEquals(listOf("0123456789abcdef", adapter.contextService.context), listOf(config.assetKey, config.context))
        assertEquals(mapOf("cas_ai_mediation_version" to CAS.getSDKVersion()), config.monitoringInfo)
        assertTrue(adapter.isInitialized)
    }

    @Test
    fun appliesPrivacyAndDebugChanges() {
        // Each (coppa, gdpr) pair should give one child-privacy value. Unknown coppa gives 0 even
        // with GDPR, false/false gives 1, true/false gives 2, false/true gives 4 and true/true
        // gives 8, the same value initializesOgury sees.
        val cases = listOf(null to true, false to false, true to false, false to true, true to true)
        assertEquals(listOf(0, 1, 2, 4, 8), cases.map { (coppa, gdpr) ->
            adapter.onUserPrivacyChanged(MediationPrivacy(coppa, gdpr))
            Ogury.childPrivacy
        })
        // Debug on gives Log.DEBUG and debug off gives Log.ERROR.
        assertEquals(listOf(Log.DEBUG, Log.ERROR), listOf(true, false).map {
            adapter.onDebugModeChanged(it)
            OguryIntegrationLogger.logLevel
        })
    }

    @Test
    fun loadsAndShowsInterstitial() {
        val agent = adapter.initInterstitial(info).host()
        assertEquals("int", agent.placementId)
        // Showing before loading adds "not ready", the first expected event.
        agent.showAd(activity())
        assertTrue(agent.load().isAdCached())
        agent.showAd(activity())
        // OguryAd.show clears isLoaded and the agent's onAdShown clears its flag, so one show uses
        // the ad up.
        assertFalse(agent.isAdCached())
        // With "{}" the interstitial ad unit is "", so OguryAd.load fails with 2008, which the
        // adapter is expected to report as code 3 and the shared listener records as "failed".
        assertEquals(3, adapter.initInterstitial(MediationInfo("{}")).load().errorCode)
        // "revenue" right after "shown" means the agent does not wait for payments.
        assertEquals(listOf("not ready", "loaded", "shown", "revenue", "failed"), events)
    }

    @Test
    fun loadsRewardedAndCompletes() {
        val agent = adapter.initRewarded(info).load()
        assertEquals("rew", agent.placementId)
        assertTrue(agent.isAdCached())
        // OguryOptinVideoAd fires onAdRewarded right after display, which should surface as
        // "completed" after "revenue".
        agent.showAd(activity())
        assertEquals(listOf("loaded", "shown", "revenue", "completed"), events)
    }

    @Test
    fun choosesLoadsShowsAndDisposesBanner() {
        // 320x49, one pixel short of the small banner, has no Ogury size, so initBanner is
        // expected to throw.
        assertTrue(runCatching { adapter.initBanner(info, AdSize(320, 49)) }.isFailure)
        val mrec = adapter.initBanner(info, AdSize.MEDIUM_RECTANGLE).apply { sizeId = 2 }.load()
        assertEquals("mrec" to OguryBannerAdSize.MPU_300x250, mrec.placementId to (mrec.view as OguryBannerAdView).adSize)
        val agent = adapter.initBanner(info, AdSize(320, 50)).load()
        val view = agent.view as OguryBannerAdView
        assertEquals("ban" to OguryBannerAdSize.SMALL_BANNER_320x50, agent.placementId to view.adSize)
        // showAd passes view.layoutParams to addContentView, so the adapter must have set them.
        assertTrue(agent.isAdCached() && view.layoutParams != null)
        agent.showAd(activity())
        // The two "loaded" events are the MREC and this banner; "shown" comes from the banner view
        // displaying its ad once addContentView attaches it to the window.
        assertEquals(listOf("loaded", "loaded", "shown", "revenue"), events)
        agent.disposeAd()
        // The cached flag drops at once, but the view is detached only after the posted removal
        // runs on the main looper.
        assertFalse(agent.isAdCached())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(view.parent)
    }
}
