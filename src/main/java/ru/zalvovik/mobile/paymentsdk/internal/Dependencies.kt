package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The open payment session's SDK-wide parts that release() winds down: the fragment-restore
 * switch, the bottom sheet's state and scope, and the payment's parameters. [sdk] is the session
 * in progress (null when none).
 */
internal class Dependencies(
    val navigator: ZalvovikPaymentSdkParams?,
    val permissionsManager: PermissionsManager = PermissionsManager(),
    val bottomSheetProvider: BottomSheetProvider = BottomSheetProvider(),
) {
    companion object {
        @Volatile
        var sdk: Dependencies? = null
    }

    /** Whether recreated fragments are restored; switched off while the SDK screen is open. */
    class PermissionsManager {
        private val restoreState = RestoreState()

        fun restoreFragmentManager(): RestoreState? = restoreState

        class RestoreState {
            @Volatile
            var isRestoreEnabled: Boolean = true
        }
    }

    /** The bottom sheet (bottom-sheet mode): its open/closed state and its coroutine scope. */
    class BottomSheetProvider(private val scope: CoroutineScope? = null) {
        private val controller = SheetController()

        fun restoreSheetController(): SheetController? = controller

        fun sdkScope(): CoroutineScope? = scope

        class SheetController {
            val lifecycleChannel: MutableStateFlow<NormalColorStateAdapter>? = MutableStateFlow(NormalColorStateAdapter.OPENED)
        }
    }
}

/** The bottom sheet's state. */
internal enum class NormalColorStateAdapter { OPENED, CLOSED }
