/*
 * Hosts the wallet payment screen. A lazily built dependency bundle comes from service locators
 * and the initial state passed in the arguments. A PaymentPresenter is built from that bundle
 * around a store wrapper, and its state is registered with the state keeper under a fixed name.
 * Three bindings then connect the presenter to the view, each on the presenter's main dispatcher
 * and each active in a different lifecycle window of the presenter. bindYmRedesign looks up the
 * layout's views and throws if any required view is missing.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpFooterDescriptionComponent
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent
import ru.zalvovik.mobile.designsystem.component.CpSwitchComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.R

internal class YmPaymentFragment : BaseRootFragment<FormView>(R.layout.cp_fragment_ym_redesign) {

    /**
     * Lazy, so the arguments and locators are read only when the presenter is first built.
     * requireArguments throws if there are no arguments, and the !! and the cast throw if
     * INITIAL_PARAMS is missing or is not a YmPaymentState.
     */
    private val paramsLazy: Lazy<YmPaymentDependencies> = lazy {
        val paymentId = this.paymentId
        val initialParams = requireArguments().getParcelable<Parcelable>("INITIAL_PARAMS")!! as YmPaymentState
        val webPaymentApiProvider =
            ServiceLocator.resolve(WebPaymentApiProvider::class.java, WebPaymentApiProviderFactory)
        val paymentSettingProvider = PaymentServiceLocator.getInstance()
        val loggingFeatureComponentFactory = ServiceLocator.resolve(
            LoggingComponentKey::class.java,
            LoggingComponentKey.DefaultSdkCreator,
        )
        val cybertonicaApiProvider =
            ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory)
        YmPaymentDependencies(
            paymentId,
            initialParams,
            webPaymentApiProvider,
            paymentSettingProvider,
            loggingFeatureComponentFactory,
            cybertonicaApiProvider,
        )
    }

    /**
     * The store wrapper is registered with the state keeper before the presenter is created.
     * YmStateSupplier supplies the state, and STORE_NAME is the key it is saved under.
     */
    private val binder: PaymentPresenter by viewModelDelegate {
        val dependencies = paramsLazy.value
        val dispatchers = dependencies.coroutineComponent.dispatchers
        val storeRegistry = dependencies.storeRegistry
        val ymStore = YmStoreWrapper(storeRegistry)
        storeRegistry.stateKeeper.saveParcelable(ymStore, STORE_NAME, YmStateSupplier)
        val router = dependencies.navigation.router
        PaymentPresenter(dispatchers, ymStore, router)
    }

    /**
     * Returns the same presenter instance that onViewCreated binds.
     */
    override fun getPresenter(): PaymentPresenter = binder

    private val binding: CpFragmentYmRedesignBinding by viewBinding(::bindYmRedesign)

    /**
     * Assigned in onViewCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ymView: YmView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // YmView receives the binding property reference rather than a binding value, so it reads
        // the binding each time it uses it.
        ymView = YmView(::binding)
        val ymBinder = binder
        // The view binding is active only between start and stop of the presenter's lifecycle.
        bind(
            ymBinder.lifecycle,
            BinderLifecycleMode.START_STOP,
            ymBinder.dispatchers.main,
            YmStartStopBinding(ymBinder, ymView),
        )
        // Labels reach this fragment only between resume and pause, so labels emitted while paused
        // are not delivered through this binding.
        bind(
            ymBinder.lifecycle,
            BinderLifecycleMode.RESUME_PAUSE,
            ymBinder.dispatchers.main,
            YmLabelsBinding(ymBinder, this),
        )
        // This binding stays connected across the whole create-to-destroy span of the presenter's
        // lifecycle.
        bind(
            ymBinder.lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            ymBinder.dispatchers.main,
            YmCreateDestroyBinding(ymBinder, ymView),
        )
    }

    companion object {

        /**
         * Key for the saved store state, so changing it changes where that state is saved.
         */
        private const val STORE_NAME = "ym_state"
    }
}

// Looks up the views of cp_fragment_ym_redesign; throws if a required view is missing.
private fun bindYmRedesign(rootView: View): CpFragmentYmRedesignBinding {
    // id always holds the view being looked up, so a failed lookup leaves run with id naming the
    // missing view for the exception below.
    var id = R.id.announcements
    run {
        val announcements =
            ViewBindings.findChildViewById<CpNotificationInlineComponent>(rootView, id) ?: return@run
        id = R.id.mainButton
        val mainButton = ViewBindings.findChildViewById<CpButtonComponent>(rootView, id) ?: return@run
        id = R.id.notification
        val notification =
            ViewBindings.findChildViewById<CpNotificationInlineComponent>(rootView, id) ?: return@run
        id = R.id.paymentDetails
        val paymentDetails =
            ViewBindings.findChildViewById<CpPaymentDetailsComponent>(rootView, id) ?: return@run
        id = R.id.processingView
        val processingView =
            ViewBindings.findChildViewById<CpProcessStatusComponent>(rootView, id) ?: return@run
        id = R.id.recycler_wallets
        val recyclerWallets = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
        id = R.id.savePocketDescription
        // This view must be present, but it is not passed into the binding.
        ViewBindings.findChildViewById<CpFooterDescriptionComponent>(rootView, id) ?: return@run
        id = R.id.savePocketSwitch
        val savePocketSwitch = ViewBindings.findChildViewById<CpSwitchComponent>(rootView, id) ?: return@run
        id = R.id.switchGroup
        val switchGroup = ViewBindings.findChildViewById<Group>(rootView, id) ?: return@run
        id = R.id.topAppBar
        val topAppBar = ViewBindings.findChildViewById<CpTopAppBarComponent>(rootView, id) ?: return@run
        // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
        return CpFragmentYmRedesignBinding(
            rootView as ConstraintLayout,
            announcements,
            mainButton,
            notification,
            paymentDetails,
            processingView,
            recyclerWallets,
            savePocketSwitch,
            switchGroup,
            topAppBar,
        )
    }
    // Reached only when some lookup above returned null. The message then names that view's
    // resource.
    val resourceName = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
}
