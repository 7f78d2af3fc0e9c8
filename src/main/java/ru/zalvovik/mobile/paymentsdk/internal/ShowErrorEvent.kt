package ru.zalvovik.mobile.paymentsdk.internal

/** A one-off event of a screen: show [error] to the user. */
internal data class ShowErrorEvent(val error: BehaviorError)

/** The screen's one-off events, shown through the SDK's router: an error opens its dialog. */
internal class ScreenEvents(private val router: AppRouter) {

    fun publish(event: ShowErrorEvent) {
        router.openScreen(ErrorDialogProvider(event.error))
    }
}
