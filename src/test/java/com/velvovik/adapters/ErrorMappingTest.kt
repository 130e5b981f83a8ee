/*
 * Checks how Ogury and Bigo error codes become the host's failure code, message and retry delay,
 * and that Bigo's mediation info JSON is built once. One interstitial agent is reused across
 * cases, and after each mapping call its fields are read back as a single string. Each failure
 * overwrites all three fields, so no case carries into the next.
 */
package com.velvovik.adapters

import com.cleversolutions.ads.android.CAS
import com.ogury.core.OguryError
import com.velvovik.adapters.bigo.BigoUtils
import com.velvovik.adapters.ogury.OguryInterstitialAgent
import com.velvovik.adapters.ogury.handleOguryError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sg.bigo.ads.api.AdError

@RunWith(RobolectricTestRunner::class)
class ErrorMappingTest {
    private val agent = OguryInterstitialAgent("unit", null)

    /**
     * Reads the three fields onAdFailedToLoad sets, the only call that changes them, giving
     * strings such as "6 m -1" for code, message and retry delay.
     */
    private fun failure() = agent.run { "$errorCode $errorMessage $retryDelay" }

    @Test
    fun mapsOguryErrors() {
        handleOguryError(agent, null)
        // Results follow the null case in order: 0 gives 2, 2003 gives 1001 without a message,
        // 2008 gives 3, and the unlisted 9999 falls back to 0 but keeps Ogury's message.
        val results = listOf(failure()) + listOf(0, 2001, 2002, 2003, 2005, 2007, 2008, 9999).map {
            handleOguryError(agent, OguryError(it, "m"))
            failure()
        }
        assertEquals(
            listOf("0 null -1", "2 null -1", "6 m -1", "6 App bundle ID mismatch -1", "1001 null -1", "2002 m -1",
                "2003 m -1", "3 null -1", "0 m -1"),
            results,
        )
    }

    @Test
    fun mapsBigoErrors() {
        // 1001, 1002 and 1007 all give 6 with Bigo's message, and 2000 is the only case with its
        // own message and a retry delay of 0 instead of -1.
        val results = listOf(1001, 1002, 1007, 1003, 1004, 2000, 1005).map {
            BigoUtils.handleBigoError(agent, AdError(it, "m"))
            failure()
        }
        assertEquals(listOf("6 m -1", "6 m -1", "6 m -1", "2 null -1", "3 null -1", "1001 Ad expired 0", "0 m -1"), results)
    }

    @Test
    fun buildsBigoMediationInfoOnce() {
        val info = BigoUtils.getMediationInfo()
        val json = JSONObject(info)
        assertEquals(listOf("cas", CAS.getSDKVersion(), "4.8.2.0"),
            listOf(json.getString("mediationName"), json.getString("mediationVersion"), json.getString("adapterVersion")))
        // assertSame needs the identical string instance back, which is how the single build is
        // checked.
        assertSame(info, BigoUtils.getMediationInfo())
    }
}
