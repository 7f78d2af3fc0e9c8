/*
 * Shows a screen for editing the message sent with a bookmaker withdrawal. Arguments and shared
 * registries are gathered lazily into one dependency bundle, which feeds both the view model and
 * the image loader. Once the view exists, render is subscribed to view model state, and clicks and
 * text edits are wired back into the view model. The two click handlers either navigate onward or
 * clear the error and start the cancel coroutine. A nested inflater checks each required child
 * view before it builds the binding.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpInputComponent
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent
import ru.zalvovik.mobile.designsystem.component.CpSubHeaderComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.databinding.CpFragmentEditMessageBookmakerWithdrawalC2cBinding
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.SbpLogoView
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class EditMessageBookmakerWithdrawalC2cFragment :
    ViewBindingFragment<CpFragmentEditMessageBookmakerWithdrawalC2cBinding>() {

    /**
     * Built on first access, from the view model builder or the image loader lazy. Each !! throws
     * NullPointerException if the arguments lack that parcelable, so the fragment must be created
     * with all three keys set.
     */
    private val viewModelLazy = lazy {
        // One id keys both the image loader lookup and the options provider registry, so both are
        // scoped to this payment.
        val paymentId = rootString
        EditMessageDependencies(
            paymentId = paymentId,
            action = requireArguments().getParcelable<PaymentAction.SenderMessageOtp>(ARG_ACTION)!!,
            selectedBank = requireArguments().getParcelable<SbpBank>(ARG_SELECTED_BANK)!!,
            paymentSummary = requireArguments().getParcelable<PaymentSummary>(ARG_PAYMENT_SUMMARY)!!,
            dependencies = AppDependencies.getInstance(),
            screenDependencies = PaymentServiceLocator.getInstance(),
            bfHolder = ImageLoaderProviderStore.get(paymentId),
            featureComponents = SdkLoggingContainer.Factory.createSdk,
            smsCodeServiceApi = NetworkModule.instance.retrofit.create(SmsCodeServiceApi::class.java),
            componentProvider = ComponentRegistry.getOrCreate(paymentId, OptionsApiProvider::class.java) {
                // Factory handed to the registry; it builds an options provider over the shared
                // NetworkModule.
                OptionsApiProvider(NetworkModule.instance)
            },
        )
    }

    /**
     * Returns the shared stateless inflater instead of creating a new one on every access.
     */
    override val bindingInflater: (LayoutInflater) -> CpFragmentEditMessageBookmakerWithdrawalC2cBinding
        get() = EditMessageBindingInflater.instance

    /**
     * Reading viewModelLazy here means the dependency bundle, and with it the argument checks, is
     * first built when the view model is first created.
     */
    private val presenterDelegate = viewModelDelegate {
        with(viewModelLazy.value) {
            BookmakerWithdrawalViewModel(
                paymentId = paymentId,
                action = action,
                selectedBank = selectedBank,
                resources = dependencies.context.resources,
                paymentSummary = paymentSummary,
                appRouter = screenDependencies.router,
                smsCodeServiceApi = smsCodeServiceApi,
                errorHandler = ErrorMapper(),
                optionsRepository = componentProvider.getComponent(),
                loggerFactory = this.featureComponents.navigator,
            )
        }
    }
    private val viewModel by presenterDelegate

    /**
     * Image loader from the same bundle. It is resolved on the first render call, which comes
     * after viewModel has been read, so the bundle already exists by then.
     */
    private val dependencyLazy = lazy { viewModelLazy.value.bfHolder.imageLoader }
    private val dependency by dependencyLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every state the view model publishes is passed to render, which redraws all fields, not
        // only the changed ones.
        observeViewModel(viewModel, ::render)

        with(binding) {
            pocketName.setLeftIcon(R.drawable.cp_ic_icons_44_sbp)
            // pocketName gets (true, false) and bankInfo gets (false, true), so the two rows carry
            // mirrored corner settings.
            pocketName.updateCorners(true, false)
            bankInfo.updateCorners(false, true)

            topAppBar.setOnNavigationIconClickListener {
                with(viewModel) {
                    logger.logWarning(BackClickNameLambda)
                    appRouter.back()
                }
            }

            // Tapping the payment details row runs the confirm path; the main button runs the
            // cancel path.
            paymentDetails.setOnClickListener { onConfirmClick(it) }
            mainButton.setOnClickListener { onCancelClick(it) }
            // Every text change is pushed into view model state through a new MessageCopier.
            message.addOnTextChangedListener { viewModel.updateState(MessageCopier(it)) }
        }
    }

    private fun onConfirmClick(view: View) {
        with(viewModel) {
            logger.logWarning(OnConfirmClickLogMessage)
            // The next screen depends on the summary: hasDsl true goes to FragmentFactory and
            // false goes to WithdrawalCaseFragmentFactory; either one is handed to the router.
            val nextFragment = if (paymentSummary.hasDsl) FragmentFactory() else WithdrawalCaseFragmentFactory()
            appRouter.navigateTo(nextFragment)
        }
    }

    /**
     * Runs the cancel work in the view model's scope, so it is tied to the view model rather than
     * to this fragment's view.
     */
    private fun onCancelClick(view: View) = with(viewModel) {
        logger.logWarning(OnMainButtonClickLogMessage)
        // ClearErrorMapper is applied before launch is called, ahead of any cancel work.
        updateState(ClearErrorMapper)
        // Uncaught failures in the coroutine are routed to a StoreErrorHandler built from the
        // exception handler key and this view model.
        viewModelScope.launch(StoreErrorHandler(CoroutineExceptionHandler.Key, this)) {
            onCancelCoroutine()
        }
    }

    /**
     * Writes every state field to its view on each call; the message input is overwritten with
     * recipientMessage every time.
     */
    private fun render(viewState: EditMessageBookmakerWithdrawalC2cViewState) = with(binding) {
        paymentDetails.bindPaymentDetails(viewState.paymentInfoViewState)
        pocketName.setTitle(viewState.pocketName)
        // Loads the bank icon into bankInfo's left image with a circle crop, and shows the default
        // bank drawable as the placeholder.
        dependency.load(
            src = viewState.bankIconUrl,
            placeHolderResId = R.drawable.cp_ic_default_bank,
            shouldApplyCircleCrop = true,
            target = binding.bankInfo.iconLeftImageView,
        )
        bankInfo.setTitle(viewState.recipientName)
        bankInfo.setSubtitle(viewState.bankName)
        message.setText(viewState.recipientMessage)
        message.setMaxLength(viewState.recipientMessageMaxLength)
        // isLoading true shows a newly created Loading state; false shows the Loaded state.
        loader.applyLoaderState(
            if (viewState.isLoading) LoaderViewState.Loading.create() else LoaderViewState.LoaderViewStateLoaded
        )
    }

    /**
     * Inflates the layout and checks each required child id in a fixed order, failing on the first
     * one that is missing.
     */
    private class EditMessageBindingInflater :
        (LayoutInflater) -> CpFragmentEditMessageBookmakerWithdrawalC2cBinding {
        override fun invoke(
            inflater: LayoutInflater,
        ): CpFragmentEditMessageBookmakerWithdrawalC2cBinding {
            // Inflated with no parent and not attached, so the caller must add the root view
            // itself.
            val view = inflater.inflate(R.layout.cp_fragment_edit_message_bookmaker_withdrawal_c2c, null, false)
            // Id of the view being looked up, reported when it is missing
            var id = R.id.bankInfo
            val bankInfo = ViewBindings.findChildViewById<CpDataRowComponent>(view, id)
            if (bankInfo != null) {
                id = R.id.loader
                val loader = ViewBindings.findChildViewById<CpProcessStatusComponent>(view, id)
                if (loader != null) {
                    id = R.id.mainButton
                    val mainButton = ViewBindings.findChildViewById<CpButtonComponent>(view, id)
                    if (mainButton != null) {
                        id = R.id.message
                        val message = ViewBindings.findChildViewById<CpInputComponent>(view, id)
                        if (message != null) {
                            id = R.id.messageContainer
                            // messageContainer, paymentDetailsHeader and sbpLogo only have to
                            // exist; they are not passed to the binding.
                            if (ViewBindings.findChildViewById<CardView>(view, id) != null) {
                                id = R.id.paymentDetails
                                val paymentDetails = ViewBindings.findChildViewById<CpPaymentDetailsComponent>(view, id)
                                if (paymentDetails != null) {
                                    id = R.id.paymentDetailsHeader
                                    if (ViewBindings.findChildViewById<CpSubHeaderComponent>(view, id) != null) {
                                        id = R.id.pocketName
                                        val pocketName = ViewBindings.findChildViewById<CpDataRowComponent>(view, id)
                                        if (pocketName != null) {
                                            id = R.id.sbpLogo
                                            if (ViewBindings.findChildViewById<SbpLogoView>(view, id) != null) {
                                                id = R.id.topAppBar
                                                val topAppBar = ViewBindings.findChildViewById<CpTopAppBarComponent>(view, id)
                                                if (topAppBar != null) {
                                                    // The root is cast to ConstraintLayout, so a layout
                                                    // with a root of another type throws
                                                    // ClassCastException here.
                                                    return CpFragmentEditMessageBookmakerWithdrawalC2cBinding(
                                                        view as ConstraintLayout,
                                                        bankInfo,
                                                        loader,
                                                        mainButton,
                                                        message,
                                                        paymentDetails,
                                                        pocketName,
                                                        topAppBar,
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. id still holds that view's id, so if
            // loader is missing the message names the resource for R.id.loader.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        companion object {
            val instance = EditMessageBindingInflater()
        }
    }

    /**
     * Bundle keys read by the dependency block; all three must be present in the arguments.
     */
    companion object {
        private const val ARG_ACTION = "ARG_ACTION"
        private const val ARG_SELECTED_BANK = "ARG_SELECTED_BANK"
        private const val ARG_PAYMENT_SUMMARY = "ARG_PAYMENT_SUMMARY"
    }
}
