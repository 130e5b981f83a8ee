/*
 * Starts the Ogury SDK for the mediation layer and creates one agent per ad format. The app id
 * comes from server settings and must pass a length check. Logging level and the child-privacy
 * flag are applied before Ogury.start, and the privacy flag is applied again whenever privacy
 * changes. Each agent gets an ad unit id read from that format's settings and is built with no ad
 * markup.
 */
package com.velvovik.adapters

import android.util.Log
import com.velvovik.adapters.ogury.OguryBannerAgent
import com.velvovik.adapters.ogury.OguryInterstitialAgent
import com.velvovik.adapters.ogury.OguryRewardedAgent
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationPrivacy
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.CAS
import com.ogury.core.internal.OguryIntegrationLogger
import com.ogury.sdk.Ogury
import com.ogury.sdk.OguryConfiguration
import io.presage.interstitial.ui.InterstitialActivity
import kotlin.reflect.KClass

class OguryAdapter : MediationAdapter("Ogury") {

    override fun getNetworkClass(): KClass<out Any> = InterstitialActivity::class

    override fun getAdapterVersion(): String = "5.8.0.0"

    override fun getRequiredVersion(): String = "5.8.0"

    override fun getVersionAndVerify(): String {
        return Ogury.getSdkVersion()
    }

    override fun getVerifyError(): String? {
        return when {
            appID.isEmpty() -> "AppId is empty"
            // An empty id is reported first with its own message; any other id must be exactly 16
            // characters.
            appID.length != 16 -> "AppId is invalid"
            else -> null
        }
    }

    override fun prepareSettings(info: MediationInfo) {
        // If the settings have no "appId" key, the value already held is kept.
        appID = info.readSettings().optString("appId", appID)
    }

    override fun initMain() {
        val context = contextService.context
        // Both calls run before Ogury.start, so the SDK starts with the logging level and privacy
        // flag already set.
        onDebugModeChanged(settings.debugMode)
        onUserPrivacyChanged(privacySettings)
        val config = OguryConfiguration.Builder(context, appID).apply {
            // Adds the CAS SDK version to the monitoring info sent with the start configuration.
            putMonitoringInfo("cas_ai_mediation_version", CAS.getSDKVersion())
        }.build()
        Ogury.start(config)
        onInitialized()
    }

    override fun onUserPrivacyChanged(privacy: MediationPrivacy) {
        val coppa = privacy.isAppliesCOPPA("Ogury")
        // Child privacy treatment flag; 0 when the COPPA status is unknown
        val value = if (coppa != null) {
            // Each known combination gets its own value: GDPR with COPPA gives 8, GDPR without
            // COPPA gives 4, COPPA without GDPR gives 2, and neither gives 1.
            val gdpr = privacy.isAppliesGDPR()
            if (gdpr) {
                if (coppa) 8 else 4
            } else {
                if (coppa) 2 else 1
            }
        } else 0
        Ogury.applyChildPrivacy(value)
    }

    override fun onDebugModeChanged(debug: Boolean) {
        OguryIntegrationLogger.setLevel(if (debug) Log.DEBUG else Log.ERROR)
    }

    override fun initRewarded(info: MediationInfo): MediationAgent {
        val adUnit = info.readSettings().rewardId("Id")
        return OguryRewardedAgent(adUnit, null)
    }

    override fun initInterstitial(info: MediationInfo): MediationAgent {
        val adUnit = info.readSettings().interId("Id")
        return OguryInterstitialAgent(adUnit, null)
    }

    override fun initBanner(info: MediationInfo, size: AdSize): MediationBannerAgent {
        // Sizes shorter than 50 are left to the base class, so Ogury is never asked for them.
        if (size.height < 50) return super.initBanner(info, size)
        // A medium rectangle reads the "IdMREC" key; every other size of height 50 or more reads
        // "Id".
        val key = if (size == AdSize.MEDIUM_RECTANGLE) "IdMREC" else "Id"
        val adUnit = info.readSettings().bannerId(key)
        return OguryBannerAgent(adUnit, null)
    }
}
