/*
 * A fragment for entering a phone number and submitting it. The fragment gathers its dependencies
 * lazily from its arguments and from several service locators, and builds the view model from them
 * on first access. Each view event (back, payment details, closing announcements, text change,
 * main button) logs an event and then navigates or passes a reducer to the view model's state. A
 * coroutine tied to the view lifecycle collects the state flow and renders each emitted state back
 * into the same views.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.databinding.CpFragmentPhoneInputRedesignBinding
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class PhoneInputFragment : ViewBindingFragment<CpFragmentPhoneInputRedesignBinding>() {

    /**
     * This is evaluated only on the first read of value, so arguments are read after the fragment
     * has them. The channel and summary arguments are force-unwrapped and throw if they are
     * absent, while announcements may be null.
     */
    private val viewModelLazy = lazy {
        val paymentId = rootString
        // The same payment id is used as the component registry key and is also given to the
        // screen dependencies provider.
        PhoneInputDependencies(
            paymentId = paymentId,
            channel = requireArguments().getParcelable<PurchaseChannel>("ARG_PURCHASE_CHANNEL")!!,
            summary = requireArguments().getParcelable<PaymentSummary>("ARG_SUMMARY")!!,
            announcements = requireArguments().getParcelable<AnnouncementsResponse>("ARG_ANNOUNCEMENTS"),
            paymentSettings = PaymentServiceLocator.getInstance(),
            featureComponents = ServiceLocator.get(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
            paymentDependencies = ComponentRegistry
                .getOrCreate(paymentId, MobileOperatorPaymentDependencies::class.java, ScreenDependenciesProvider(paymentId)),
            featureDependencies = AppDependencies.getInstance(),
            interactorProvider = ServiceLocator.get(SplashComponent.SmsCodeServiceApiHolder::class.java) {
                // This factory runs only when no holder is registered yet. The Retrofit service is
                // wrapped in lazy, so it is created only when the holder first evaluates it.
                SplashComponent.SmsCodeServiceApiHolder(lazy { NetworkModule.instance.retrofit.create(SmsCodeServiceApi::class.java) })
            },
        )
    }

    /**
     * Looked up by the same root string that supplies the payment id, and resolved on the first
     * icon load.
     */
    private val iconLoader by lazy {
        ImageLoaderProviderStore.get(rootString).imageLoader
    }

    /**
     * Reading viewModelLazy inside this factory defers all argument and locator lookups until the
     * factory actually runs.
     */
    private val viewModel: PhoneInputViewModel by viewModelDelegate {
        viewModelLazy.value.run {
            PhoneInputViewModel(
                paymentId = paymentId,
                channel = channel,
                summary = summary,
                announcement = announcements,
                navigator = paymentSettings.router,
                loggerFactory = featureComponents.navigator,
                router = paymentDependencies.router,
                repository = featureDependencies.repository,
                smsCodeServiceApi = interactorProvider.smsCodeServiceApi,
                logger = featureDependencies.logger,
            )
        }
    }

    override val bindingInflater: (LayoutInflater) -> CpFragmentPhoneInputRedesignBinding
        get() = CpFragmentPhoneInputRedesignBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            topAppBar.setNavigationIcon(R.drawable.cp_ic_arrow_left_back)
            topAppBar.setOnNavigationIconClickListener {
                // The event is logged before navigation, so the back click is recorded even though
                // the screen is leaving.
                viewModel.eventLogger.logInfo(BackClickEvent)
                viewModel.navigator.back()
            }
            paymentDetails.setOnClickListener {
                onPaymentDetailsClick(it)
            }
            announcements.setOnCloseClickListener {
                viewModel.eventLogger.logInfo(AnnouncementsCloseClickEvent)
                // The reducer hides the announcements; the next emitted state then sets the
                // announcements view to GONE.
                viewModel.updateState(HideAnnouncementsLambda)
            }
            phoneNumber.addOnTextChangedListener {
                // digits of the number without the leading country code 7
                val phone = CardNumbers.stripNonDigits(it).removePrefix("7")
                // A new reducer is built on every text change. removePrefix drops only one leading
                // 7, so "77…" keeps its second 7, and digits without a leading 7 pass through
                // unchanged.
                viewModel.updateState(CardValidityStateReducer(phone, viewModel))
            }
            // The end icon is shown up front so that the operator icon loaded into it later is
            // visible.
            phoneNumber.endIconImageView.visibility = View.VISIBLE
            mainButton.setOnClickListener {
                onMainButtonClick(it)
            }

            // Collection suspends while the view lifecycle is below STARTED and is cancelled when
            // the view is destroyed, so views are never touched after teardown.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.stateFlow.onEach { viewState ->
                    binding.run {
                        with(paymentDetails) {
                            bindPaymentDetails(viewState.paymentInfoViewState)
                        }
                        // GONE rather than INVISIBLE, so hidden announcements take up no layout
                        // space.
                        announcements.visibility = if (viewState.showAnnouncements) View.VISIBLE else View.GONE
                        announcements.setDescription(viewState.announcements)
                        // The icon is reloaded on every emitted state, even when the URL has not
                        // changed.
                        iconLoader.load(
                            src = viewState.operatorIconUrl,
                            placeHolderResId = R.drawable.cp_ic_default_mobile_operator,
                            target = phoneNumber.endIconImageView,
                        )
                        mainButton.isEnabled = viewState.isMainButtonEnabled
                        // The loader state is applied last, after the content views have been
                        // updated for the same state.
                        loader.applyLoaderState(viewState.loaderViewState)
                    }
                }.collect()
            }
        }
    }

    private fun onPaymentDetailsClick(view: View) {
        // The click is logged before navigating to the payment details screen.
        viewModel.eventLogger.logInfo(PaymentDetailsClickEvent)
        viewModel.navigator.navigateTo(PaymentDetailsScreen())
    }

    private fun onMainButtonClick(view: View) {
        viewModel.run {
            eventLogger.logInfo(MainButtonClickEvent)
            // The state reducer is applied synchronously before the launch, so the click's state
            // change comes before submitPhone starts.
            updateState(MainButtonClickUpdater)
            // Runs in viewModelScope, so submission outlives the view, and a failure goes to
            // CoroutineErrorHandler instead of crashing.
            viewModelScope.launch(CoroutineErrorHandler(CoroutineExceptionHandler.Key, this)) {
                submitPhone()
            }
        }
    }

    companion object
}
