package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent

/**
 * Formats the link against the site base URL and routes to it as an info page.
 */
internal class InfoPageRedirect(
    private val fragment: DepositFragment
) : (String) -> Unit {

    override fun invoke(link: String) {
        with(fragment) {
            // If the formatter returns null or has no full URL, nothing is routed.
            val fullUrl = urlFormatter.format(appFeatures.siteBaseUrl, link)?.fullUrl ?: return
            innerRouter.acceptRoutingEvent(PaymentRoutingEvent.WebPageRedirect.InfoPage(fullUrl))
        }
    }
}
