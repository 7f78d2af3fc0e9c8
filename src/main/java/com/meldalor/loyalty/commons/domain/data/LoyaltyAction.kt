package com.meldalor.loyalty.commons.domain.data

/** A command sent to loyalty/executeActionCommand for a promo. */
sealed class LoyaltyAction(val commandName: String, val commandParams: Any?) {

    /** Leave the promo (for example to lift its withdrawal blocker). */
    object Leave : LoyaltyAction("leave", null)
}
