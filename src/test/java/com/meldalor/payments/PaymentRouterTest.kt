package com.meldalor.payments

import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.api.ui.data.PaymentPayload.DepositFromScreen
import com.meldalor.payments.api.ui.data.PaymentType
import com.meldalor.payments.api.ui.data.PaymentWebPagePayload
import com.meldalor.payments.api.ui.data.WithdrawalPayload
import com.meldalor.payments.commons.ui.routing.PaymentRouter
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction.HideProgress
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction.PopBackStackExternally
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction.PopBackStackInternally
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction.UpdateSession
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The payment screen is a state machine: the payload picks deposit or withdrawal, form answers
 * open web pages or the payment SDK, and back steps out until the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentRouterTest {

    private val published = mutableListOf<List<PaymentRoutingAction>>()

    private fun router(payload: PaymentPayload) = PaymentRouter(payload).also { router ->
        router.paymentRoutingActions.observeForever { published += it }
    }

    private fun PaymentRouter.send(event: PaymentRoutingEvent): List<PaymentRoutingAction>? {
        val before = published.size
        acceptRoutingEvent(event)
        return published.drop(before).singleOrNull()
    }

    @Test
    fun depositGoesToThePaymentPageOrTheSdkAndBackOut() {
        val payload = PaymentPayload.deposit(fromScreen = DepositFromScreen.header)
        val router = router(payload)
        assertEquals(listOf(HideProgress, PaymentRoutingAction.OpenDeposit(payload.depositPayload!!)), published.single())

        assertEquals(listOf(PaymentRoutingAction.ShowProgress), router.send(PaymentRoutingEvent.SubmitForm))
        assertEquals(
            listOf(
                HideProgress,
                PaymentRoutingAction.OpenWebPage.FormPage(
                    PaymentWebPagePayload("https://pay.example/card", PaymentType.DEPOSIT, DepositFromScreen.header),
                    false
                ),
                PaymentRoutingAction.SendPsFormPressPayClickSteamEvent("card", "r-1", false)
            ),
            router.send(PaymentRoutingEvent.WebPageRedirect.FormPage("card", "r-1", "https://pay.example/card", false))
        )
        // Leaving the payment page refreshes the balance and reports the cancelled return.
        assertEquals(listOf(UpdateSession, PopBackStackInternally(true)), router.send(PaymentRoutingEvent.BackPressed))

        assertEquals(
            listOf(
                PaymentRoutingAction.OpenZalvovikScreen("r-2"),
                PaymentRoutingAction.SendPsFormPressPayClickSteamEvent("", "r-2", true)
            ),
            router.send(PaymentRoutingEvent.ZalvovikScreenRedirect(null, "r-2"))
        )
        // Back from the first screen closes the payment screen; after that nothing is routed.
        assertEquals(listOf(PopBackStackExternally), router.send(PaymentRoutingEvent.BackPressed))
        assertEquals(null, router.send(PaymentRoutingEvent.SubmitForm))
    }

    @Test
    fun withdrawalPagesAndNotifications() {
        val router = router(PaymentPayload.withdrawal())
        // Without an ident there is no withdrawal payload; the screen opens with an empty one.
        assertEquals(listOf(HideProgress, PaymentRoutingAction.OpenWithdrawal(WithdrawalPayload())), published.single())

        // Info pages are marked as opened in the app, unless the link already says how.
        assertEquals(
            listOf(HideProgress, PaymentRoutingAction.OpenWebPage.InfoPage("https://site.example/rules?webview=true")),
            router.send(PaymentRoutingEvent.WebPageRedirect.InfoPage("https://site.example/rules"))
        )
        assertEquals(
            listOf(HideProgress, PaymentRoutingAction.OpenWebPage.InfoPage("https://site.example/rules?webview=false")),
            router.send(PaymentRoutingEvent.WebPageRedirect.InfoPage("https://site.example/rules?webview=false"))
        )
        // An external form page opens outside and leaves the screen where it is.
        router.send(PaymentRoutingEvent.WebPageRedirect.FormPage(null, null, "https://bank.example/", true))
        assertEquals(listOf(HideProgress), router.send(PaymentRoutingEvent.ShowNotification(navigateBack = false)))
        assertEquals(
            listOf(HideProgress, PopBackStackExternally),
            router.send(PaymentRoutingEvent.ShowNotification(navigateBack = true))
        )
        assertEquals(listOf(PopBackStackExternally), router.send(PaymentRoutingEvent.BackPressedOnRetry))
    }
}
