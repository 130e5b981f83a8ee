// Stand-in for the Ogury SDK's integration logger: keeps its android.util.Log level.
package com.ogury.core.internal

object OguryIntegrationLogger {
    var logLevel = 0
        private set

    fun setLevel(level: Int) {
        logLevel = level
    }
}
