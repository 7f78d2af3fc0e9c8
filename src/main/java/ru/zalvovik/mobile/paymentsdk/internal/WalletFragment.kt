/*
 * Shows the wallet payment screen. A component context, built lazily from the fragment arguments
 * and service lookups, supplies a wallet store factory and a router, and from these a WalletBinder
 * is made that also serves as the presenter. Once the view exists, the binding function checks the
 * layout's views, a summary view holder wraps the binding, and two binding groups connect the
 * holder and the binder over different lifecycle windows. Finally the pocket row icon follows the
 * SDK's icon theme.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View
import android.widget.ScrollView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent

import ru.zalvovik.mobile.paymentsdk.R

/**
 * Фрагмент для отображения информации по Кошельку.
 */
internal class WalletFragment: BaseRootFragment<PaymentMviView2>(R.layout.cp_fragment_wallet_redesign) {

    /**
     * Reading presenterLazy here builds the ComponentContext on first use, so the fragment
     * arguments must already be set; the factory and navigator casts throw ClassCastException if
     * the component supplies other types.
     */
    private val binderDelegate = viewModelDelegate {
        val component = presenterLazy.value
        val dispatchers = component.analyticsTracker.dispatchers
        val walletStoreFactory = component.lazyFlowFactory.value as WalletStoreFactory
        val walletStore = WalletStore(walletStoreFactory)
        // Сохраняет состояние стора между пересозданиями
        walletStoreFactory.stateKeeper.saveParcelable(walletStore, "wallet_state", WalletStateSupplier)
        val router = component.lazyNavigator.value as AppRouter
        WalletBinder(dispatchers, walletStore, router)
    }
    private val binder: WalletBinder by binderDelegate
    private val bindingDelegate = viewBinding(WalletBindingFunction)
    private val binding: CpFragmentWalletRedesignBinding by bindingDelegate
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var walletView: PaymentSummaryViewHolder

    /**
     * Declared after binderDelegate and read only inside its lambda, so that lambda must not run
     * before this field is initialized during construction.
     */
    private val presenterLazy = lazy {
        // The double-bang throws NullPointerException if the fragment was created without the
        // initial params argument.
        ComponentContext(
            paymentId,
            requireArguments().getParcelable(ARG_INITIAL_PARAMS)!!,
            ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
            PaymentServiceLocator.getInstance(),
            AppDependencies.getInstance(),
            NetworkModule.instance,
            ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory)
        )
    }

    override fun getPresenter(): LifecycleViewModel<PaymentMviView2> = binder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes a reference to the binding property rather than the binding value itself.
        walletView = PaymentSummaryViewHolder(::binding)

        // This group is active only between start and stop of the binder's lifecycle, and it runs
        // on the main dispatcher.
        bind(
            binder.lifecycle,
            BinderLifecycleMode.START_STOP,
            binder.dispatchersProvider.mainDispatcher,
            BankBindings(binder, walletView, this)
        )
        // This group stays active from create to destroy, so it keeps running while the screen is
        // stopped.
        bind(
            binder.lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            binder.dispatchersProvider.mainDispatcher,
            WalletCreateDestroyBindings(walletView, binder)
        )

        // The when is exhaustive over both themes, so adding a theme constant requires a new
        // branch here.
        binding.pocket.setLeftIcon(
            when (InternalZalvovikPaymentSdk.iconTheme) {
                InternalZalvovikPaymentSdk.IconTheme.DARK -> R.drawable.cp_ic_wallet_green_dark
                InternalZalvovikPaymentSdk.IconTheme.LIGHT -> R.drawable.cp_ic_wallet_green
            }
        )
    }

    private companion object {
        private const val ARG_INITIAL_PARAMS = "INITIAL_PARAMS"
    }

    /**
     * Builds the view binding by hand, looking up each required child in a fixed order and failing
     * on the first one that is absent.
     */
    private object WalletBindingFunction : (View) -> CpFragmentWalletRedesignBinding {

        override fun invoke(view: View): CpFragmentWalletRedesignBinding {
            // id always holds the id last looked up, so the exception names the first missing
            // view; for example, if pocket is absent, id equals R.id.pocket when the throw runs.
            var id = R.id.announcements
            val announcements = ViewBindings.findChildViewById<CpNotificationInlineComponent>(view, id)
            if (announcements != null) {
                id = R.id.descriptionNotification
                val descriptionNotification = ViewBindings.findChildViewById<CpNotificationInlineComponent>(view, id)
                if (descriptionNotification != null) {
                    id = R.id.mainButton
                    val mainButton = ViewBindings.findChildViewById<CpButtonComponent>(view, id)
                    if (mainButton != null) {
                        id = R.id.paymentDetails
                        val paymentDetails = ViewBindings.findChildViewById<CpPaymentDetailsComponent>(view, id)
                        if (paymentDetails != null) {
                            id = R.id.pocket
                            val pocket = ViewBindings.findChildViewById<CpDataRowComponent>(view, id)
                            if (pocket != null) {
                                id = R.id.processingView
                                val processingView = ViewBindings.findChildViewById<CpProcessStatusComponent>(view, id)
                                if (processingView != null) {
                                    id = R.id.scrollView
                                    // The scroll view must exist but is not passed to the binding.
                                    if (ViewBindings.findChildViewById<ScrollView>(view, id) != null) {
                                        id = R.id.topAppBar
                                        val topAppBar = ViewBindings.findChildViewById<CpTopAppBarComponent>(view, id)
                                        if (topAppBar != null) {
                                            // Casts the root to ConstraintLayout, so a root of any
                                            // other type throws ClassCastException.
                                            return CpFragmentWalletRedesignBinding(
                                                view as ConstraintLayout,
                                                announcements,
                                                descriptionNotification,
                                                mainButton,
                                                paymentDetails,
                                                pocket,
                                                processingView,
                                                topAppBar
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
