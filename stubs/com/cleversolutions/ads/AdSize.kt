// Stand-in for the mediation SDK core's banner size.
package com.cleversolutions.ads

data class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}
