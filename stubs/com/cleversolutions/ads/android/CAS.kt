// Stand-in for the mediation SDK core's entry point: the host SDK's version.
package com.cleversolutions.ads.android

object CAS {
    /**
     * This returns a fixed string, whereas the CAS SDK returns its own build's version.
     */
    fun getSDKVersion(): String = "4.0.0"
}
