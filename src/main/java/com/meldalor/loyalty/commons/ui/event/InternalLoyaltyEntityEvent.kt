/*
 * Events carrying either a web page URL to open or a selected banner's position.
 */
package com.meldalor.loyalty.commons.ui.event

sealed class InternalLoyaltyEntityEvent {

    data class OpenWebPage(val url: String) : InternalLoyaltyEntityEvent()

    data class SelectBanner(val position: Int) : InternalLoyaltyEntityEvent()

}
