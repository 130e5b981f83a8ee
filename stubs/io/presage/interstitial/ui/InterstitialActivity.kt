// Stand-in for the Ogury SDK's full-screen activity, the class that shows the SDK is present.
package io.presage.interstitial.ui

import android.app.Activity

/**
 * This is an empty activity, whereas the Ogury SDK's one displays full-screen ads.
 */
class InterstitialActivity : Activity()
