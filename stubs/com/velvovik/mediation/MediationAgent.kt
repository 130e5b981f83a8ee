// Stand-in for the mediation SDK's ad agents: each keeps one ad's state and hands its events to the host.
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

abstract class MediationAgent(val placementId: String) {
    lateinit var context: Context

    /** Set by the host: gets "loaded", "failed", "shown", "revenue", "completed" and "not ready". */
    var listener: ((String) -> Unit)? = null

    /** False: revenue counts when the ad is shown. True: only at [onAdRevenuePaid]. */
    var waitForPayments = false
    private var loaded = false
    var errorCode = 0
        private set
    var errorMessage: String? = null
        private set

    /** Seconds before the host may retry after the last failure; -1: the host's own. */
    var retryDelay = -1
        private set
    private val main = Handler(Looper.getMainLooper())

    abstract fun requestAd()

    abstract fun showAd(activity: Activity)

    open fun isAdCached(): Boolean = loaded

    open fun disposeAd() {
        loaded = false
    }

    fun requestMainThread() {
        main.post { onRequestMainThread() }
    }

    open fun onRequestMainThread() {}

    fun destroyMainThread(target: Any?) {
        if (target != null) main.post { onDestroyMainThread(target) }
    }

    open fun onDestroyMainThread(target: Any) {
        (target as? View)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    fun onAdLoaded() {
        loaded = true
        listener?.invoke("loaded")
    }

    fun onAdFailedToLoad(code: Int) = onAdFailedToLoad(null, code)

    fun onAdFailedToLoad(message: String?, code: Int, delay: Int = -1) {
        loaded = false
        errorCode = code
        errorMessage = message
        retryDelay = delay
        listener?.invoke("failed")
    }

    fun onAdShown() {
        loaded = false
        listener?.invoke("shown")
        if (!waitForPayments) listener?.invoke("revenue")
    }

    fun onAdRevenuePaid() {
        if (waitForPayments) listener?.invoke("revenue")
    }

    fun onAdCompleted() {
        listener?.invoke("completed")
    }

    fun onAdNotReadyToShow() {
        listener?.invoke("not ready")
    }
}

abstract class MediationBannerAgent(placementId: String) : MediationAgent(placementId) {
    open val view: View? = null

    /** The banner's size as the host gives it; 2 is the medium rectangle. */
    var sizeId = 0

    fun createLayoutParams() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /** Shows the loaded banner in the activity's content. */
    override fun showAd(activity: Activity) {
        val view = view
        if (view != null && isAdCached()) activity.addContentView(view, view.layoutParams) else onAdNotReadyToShow()
    }
}
