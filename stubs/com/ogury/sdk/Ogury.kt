// Stand-in for the Ogury SDK's entry point: keeps the start configuration and the child privacy value.
package com.ogury.sdk

import android.content.Context

object Ogury {
    var configuration: OguryConfiguration? = null
        private set
    var childPrivacy = 0
        private set

    fun getSdkVersion(): String = "5.8.0"

    /**
     * This only stores the configuration, whereas the Ogury SDK initializes itself from it.
     */
    fun start(configuration: OguryConfiguration) {
        this.configuration = configuration
    }

    fun applyChildPrivacy(value: Int) {
        childPrivacy = value
    }
}

class OguryConfiguration(val context: Context, val assetKey: String, val monitoringInfo: Map<String, String>) {
    class Builder(private val context: Context, private val assetKey: String) {
        private val monitoringInfo = mutableMapOf<String, String>()

        fun putMonitoringInfo(key: String, value: String) {
            monitoringInfo[key] = value
        }

        fun build() = OguryConfiguration(context, assetKey, monitoringInfo.toMap())
    }
}
