// Stand-in for the mediation SDK's adapter API: what the host hands a network adapter and asks of it.
package com.velvovik.mediation

import android.content.Context
import com.cleversolutions.ads.AdSize
import org.json.JSONObject
import kotlin.reflect.KClass

abstract class MediationAdapter(val name: String) {
    lateinit var contextService: ContextService
    var settings = MediationSettings()
    var privacySettings = MediationPrivacy()
    var appID = ""
    var isInitialized = false
        private set

    abstract fun getNetworkClass(): KClass<out Any>
    abstract fun getAdapterVersion(): String
    abstract fun getRequiredVersion(): String
    abstract fun getVersionAndVerify(): String
    abstract fun getVerifyError(): String?
    abstract fun prepareSettings(info: MediationInfo)
    abstract fun initMain()
    abstract fun onUserPrivacyChanged(privacy: MediationPrivacy)
    abstract fun onDebugModeChanged(debug: Boolean)
    abstract fun initRewarded(info: MediationInfo): MediationAgent
    abstract fun initInterstitial(info: MediationInfo): MediationAgent

    open fun initBanner(info: MediationInfo, size: AdSize): MediationBannerAgent =
        throw UnsupportedOperationException("$name does not support banner size ${size.width}x${size.height}")

    fun onInitialized() {
        isInitialized = true
    }
}

class ContextService(val context: Context)

class MediationSettings(var debugMode: Boolean = false)

class MediationPrivacy(private val coppa: Boolean? = null, private val gdpr: Boolean = false) {
    fun isAppliesCOPPA(network: String): Boolean? = coppa

    fun isAppliesGDPR(): Boolean = gdpr
}

/** One network's settings from the host, as JSON. */
class MediationInfo(json: String) {
    private val settings = Settings(json)

    fun readSettings(): Settings = settings

    /** Ad units are read under the format's prefix; a missing one is "". */
    class Settings(json: String) : JSONObject(json) {
        fun rewardId(key: String): String = optString("reward$key")

        fun interId(key: String): String = optString("inter$key")

        fun bannerId(key: String): String = optString("banner$key")
    }
}
