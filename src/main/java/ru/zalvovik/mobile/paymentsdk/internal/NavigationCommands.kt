package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.activity.result.ActivityResultLauncher

/*
 * The SDK's screen navigation: routers (NavigationRouter, AppRouter) put commands into a
 * CommandBuffer; the activity's navigator (AndroidxNavigator / ScreenNavigator) executes them once
 * it is attached. The names below are the ones the routers, the navigator and the screens use for
 * the same few things.
 */

/** Every command a router sends to the navigator. */
internal typealias RouterCommand = PaymentSdkMarker
internal typealias PaymentSdkCommand = PaymentSdkMarker

/** A screen-like target that is not a fragment (an activity result launch). */
internal typealias NavigationCommand = Marker

/** The navigator side: executes router commands. */
internal typealias RouterCommandHandler = PaymentSdkNavigator

/** A screen shown as a fragment in the activity's container. */
internal interface FragmentScreen : Marker {
    fun createFragment(): Fragment

    fun getInstance(): Fragment = createFragment()
}

internal typealias FragmentProvider2 = FragmentScreen

/** A fragment that can start activity-result launches on the navigator's behalf. */
internal typealias FragmentLauncherProvider = LauncherProvider

/** Opens [screen] on top of the current one. */
internal class ForwardCommand(val screen: Marker) : PaymentSdkMarker {
    val marker: Marker get() = screen
}

internal typealias NavigateToCommand = ForwardCommand

/** Replaces the current screen by [screen]. */
internal typealias ReplaceScreenCommand = ScreenWrapper

/** Clears the back stack and shows [screen] as the only one. */
internal class NewRootCommand(val screen: Marker) : PaymentSdkMarker

/** Returns to the first screen: everything above the root is dropped. */
internal class NewRootScreenCommand : PaymentSdkMarker

/** Closes the current screen. */
internal object BackCommand : PaymentSdkMarker

/** Delivers [result] under [key] to the screen below and closes the current one. */
internal class ReturnResultCommand(val key: String, val result: Bundle) : PaymentSdkMarker

internal typealias FragmentResultCommand = ReturnResultCommand

/** Ends the payment screen with [result] for the host. */
internal class PaymentResultEvent(val result: ZalvovikPaymentSdkContract.Result) : PaymentSdkMarker

/**
 * Holds router commands until a navigator is attached, then hands them over in order. While
 * detached (activity paused) new commands wait for the next attach.
 */
internal class CommandBuffer {
    private var navigator: PaymentSdkNavigator? = null
    private val pending = ArrayList<PaymentSdkMarker>()

    fun setNavigator(navigator: PaymentSdkNavigator) {
        this.navigator = navigator
        execute()
    }

    fun removeNavigator() {
        navigator = null
    }

    fun add(command: PaymentSdkMarker) {
        pending += command
        execute()
    }

    fun execute() {
        val target = navigator ?: return
        while (pending.isNotEmpty()) {
            target.routeCommand(pending.removeAt(0))
        }
    }
}
