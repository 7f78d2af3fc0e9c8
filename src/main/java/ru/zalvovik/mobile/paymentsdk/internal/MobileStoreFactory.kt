/*
 * Builds the mobile-wallet payment store. create() asks the MVIKotlin StoreFactory for a store
 * seeded with the initial state, a new executor and the shared reducer, then wraps it as the
 * feature's store type by delegation. Intents go to the executor and its delegate set, which
 * dispatch Result values, and MobileStateReducer turns those into new state. The initial state is
 * built from the init params unless a saved copy is restored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.StringRes
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.paymentsdk.R

internal class MobileStoreFactory(
    private val storeFactory: StoreFactory,
    private val stateKeeper: ParcelableStateStorage,
    private val dispatchers: DispatcherProvider,
    private val initParams: MobileParams,
    private val intentDelegates: Set<@JvmSuppressWildcards ActionExecutor<TinkoffPayStore.Intent, TinkoffPayStore.State, Result, TinkoffPayStore.Label>>,
    loggerFactory: LoggerFactory
) {
    private val logger = loggerFactory.createLogger("MobileStoreFactory")

    /**
     * Each call makes a separate store, and initialState() runs again, so every call retries the
     * restore.
     */
    fun create(): TinkoffPayStore {
        // The anonymous object adds no members: each Store member forwards to the created store.
        // Any is the action type, and Result is the message type the reducer consumes.
        return object :
            TinkoffPayStore,
            Store<TinkoffPayStore.Intent, TinkoffPayStore.State, TinkoffPayStore.Label> by storeFactory.create<TinkoffPayStore.Intent, Any, Result, TinkoffPayStore.State, TinkoffPayStore.Label>(
                name = "TinkoffPayStore",
                initialState = initialState(),
                executorFactory = executorFactory,
                reducer = reducer
            ) {}

    }

    /**
     * This is a lambda, so each store gets its own MobileStoreExecutor. The set of delegates is
     * shared between them.
     */
    private val executorFactory: () -> EventHandler<TinkoffPayStore.Intent, Any, TinkoffPayStore.State, Result, TinkoffPayStore.Label> =
        { MobileStoreExecutor(dispatchers, intentDelegates, logger) }

    /**
     * The reducer holds no state, so one instance serves every store made here.
     */
    private val reducer = MobileStateReducer()

    /**
     * These are the messages from the executor to the reducer, and each subclass is matched in
     * MobileStateReducer.
     */
    sealed class Result {
        data class LoadingChanged(val isLoading: Boolean, val processingViewTitle: Int) :
            Result()

        // With no argument this hides the announcements.
        data class AnnouncementsVisibilityChanged(val showAnnouncements: Boolean = false) :
            Result()

        // walletNumberError holds a string resource id; the initial state uses R.string.cp_empty
        // for it.
        data class OnMobileWalletChanged(
            val walletNumber: String,
            val isNextButtonEnable: Boolean,
            @StringRes val walletNumberError: Int
        ) : Result()
    }

    private fun initialState(): TinkoffPayStore.State =
        TinkoffPayStore.State(
            navIcon = R.drawable.cp_arrow_left_back,
            title = R.string.cp_title_payment,
            operatorDisplayName = initParams.run {
                // The display name falls back to the raw channel when channelName is null.
                summary.channelName ?: summary.channel
            },
            iconUrl = initParams.run {
                options?.baseImageUrl?.let { baseImageUrl ->
                    summary.channelIcon?.let { icon -> "${baseImageUrl}/mobile-operator/${icon}@3x.png" }
                }
            },
            paymentInfo = PaymentInfoViewState.PaymentInfoViewStateFactory.create(
                paymentSummary = initParams.summary
            ),
            hasAnnouncements = initParams.announcementsResponse?.text.let {
                // let also runs on a null text, so a missing or empty text gives false and any
                // other text gives true.
                !(it.isNullOrEmpty())
            },
            // The wallet number starts empty, so the next button starts disabled.
            isNextButtonEnabled = false,
            announcements = initParams.announcementsResponse?.text ?: "",
            mobileWalletNumber = "",
            mobileWalletNumberError = R.string.cp_empty,
            showAnnouncements = false,
            isLoading = false,
            processingViewTitle = R.string.cp_payment_processing_payment,
            mainButtonText = R.string.cp_continue
        ).run {
            // A saved state takes precedence over the freshly built one
            stateKeeper.restoreParcelable<TinkoffPayStore.State>("mobile_state") ?: this
        }
}
