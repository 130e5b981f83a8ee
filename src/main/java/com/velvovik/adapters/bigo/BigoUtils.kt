/*
 * Builds the mediation identification JSON for the Bigo SDK and turns Bigo error codes into
 * mediation load failures.
 */
package com.velvovik.adapters.bigo

import com.velvovik.mediation.MediationAgent
import com.cleversolutions.ads.android.CAS
import org.json.JSONStringer
import sg.bigo.ads.api.AdError

object BigoUtils {

    private var cachedInfo = ""

    fun getMediationInfo(): String {
        // An empty cache means nothing has been built yet, so the JSON is built on the first call
        // and reused after that.
        if (cachedInfo.isEmpty()) {
            cachedInfo = JSONStringer().`object`().apply {
                key("mediationName").value("cas")
                key("mediationVersion").value(CAS.getSDKVersion())
                key("adapterVersion").value("4.8.2.0")
            }.endObject().toString()
        }
        return cachedInfo
    }

    // Maps Bigo error codes to mediation load failures
    fun handleBigoError(agent: MediationAgent, error: AdError) {
        when (error.code) {
            // These three codes share failure code 6 and keep Bigo's own message.
            1001, 1002, 1007 -> agent.onAdFailedToLoad(error.message, 6)
            1003 -> agent.onAdFailedToLoad(2)
            1004 -> agent.onAdFailedToLoad(3)
            // Code 2000 is reported as an expiry with its own message, code 1001 and a trailing 0.
            2000 -> agent.onAdFailedToLoad("Ad expired", 1001, 0)
            else -> agent.onAdFailedToLoad(error.message, 0)
        }
    }
}
