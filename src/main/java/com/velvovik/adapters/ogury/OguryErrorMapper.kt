/*
 * Turns an Ogury error, or its absence, into exactly one mediation load-failure call, keeping
 * Ogury's message for some codes.
 */
package com.velvovik.adapters.ogury

import com.velvovik.mediation.MediationAgent
import com.ogury.core.OguryError

// Maps Ogury error codes to mediation load failures
fun handleOguryError(agent: MediationAgent, e: OguryError?) {
    // A missing error object is reported as failure code 0 with no message.
    if (e == null) {
        agent.onAdFailedToLoad(0)
        return
    }
    when (e.errorCode) {
        0 -> agent.onAdFailedToLoad(2)

        2001 -> agent.onAdFailedToLoad(e.message, 6)

        // The message is fixed text rather than the one Ogury supplied.
        2002 -> agent.onAdFailedToLoad("App bundle ID mismatch", 6)

        2003 -> agent.onAdFailedToLoad(1001)

        2005 -> agent.onAdFailedToLoad(e.message, 2002)

        2007 -> agent.onAdFailedToLoad(e.message, 2003)

        2008 -> agent.onAdFailedToLoad(3)

        else -> agent.onAdFailedToLoad(e.message, 0)
    }
}
