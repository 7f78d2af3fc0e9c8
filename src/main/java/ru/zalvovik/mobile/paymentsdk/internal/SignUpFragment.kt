/*
 * Builds the sign-up screen's binder once per view-model scope from the "INITIAL_PARAMS"
 * arguments, then wires the form to it. Clicks and back presses become store actions. The store's
 * states drive the main button's progress, and its labels drive navigation through the binder's
 * router. The per-payment violations state puts field errors under the e-mail and password inputs.
 * That state comes from ComponentRegistry under the payment's id, the same key SignUpComponent
 * uses, so errors from the sign-up reach this form. All three flows are collected only while the
 * view is at least started.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

/**
 * The sign-up screen: the customer's
 * e-mail and password go to the sign-up store ([SignUpClickedIntentExecutor]); the code sent by SMS
 * opens the code screen, where the sign-up ends ([SignUpInteractor]). The backend's field errors
 * show under their fields, other failures in a dialog.
 */
internal class SignUpFragment : ViewBindingFragment<SignUpBinding>() {

    override val bindingInflater: (LayoutInflater) -> SignUpBinding
        get() = SignUpBinding::inflate

    /**
     * Built on first read and kept by the view-model delegate; a missing "INITIAL_PARAMS" entry
     * fails on the !! with a NullPointerException.
     */
    private val binder: SignUpBinder by viewModelDelegate {
        val params = requireArguments().getParcelable<SignUpParams>("INITIAL_PARAMS")!!
        val appDependencies = AppDependencies.getInstance()
        val loggerFactory = ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator).navigator
        // There is one instance per payment, and the executor, the RouterHolder and the binder are
        // all given this same object, so the form reads its errors from the object they hold.
        val violations = ComponentRegistry.getOrCreate(params.paymentId, ViolationsState::class.java) { ViolationsState() }
        // A single registration service is shared by the sign-up executor and the Step.
        val registrationApi = RegistrationApiProvider(NetworkModule.instance).registrationApiService
        val executor = SignUpClickedIntentExecutor(
            paymentId = params.paymentId,
            registrationApiService = registrationApi,
            errorHandler = ErrorMapper(),
            signUpErrorsSubject = violations,
            loggerFactory = loggerFactory,
        )
        val offerExecutor = OnOfferConditionsClickedExecutor(
            NetworkModule.instance.retrofit.create(FooterRepository::class.java), ErrorMapper(), params, loggerFactory,
        )
        // The payment's scope, stored under its id, supplies the payment component that the
        // RouterHolder needs.
        val paymentScope = PaymentScopeStorage.getOrCreate(params.paymentId, DependencyHolder::class.java, StringToDependencyHolderMapper)
        SignUpBinder(
            Step(
                storeFactory = appDependencies.storeFactory,
                pocketsStore = PaymentServiceLocator.getInstance().store,
                dispatchers = appDependencies.dispatchers,
                executors = setOf(
                    executor, InterruptSignUpEffect(), offerExecutor, EventEffectHandler(), ConfirmActionExecutor(),
                    PasswordValidationAction(appDependencies.router, PasswordValidator), ConsentActionExecutor(),
                ),
                params = params,
                registrationApiProvider = registrationApi,
                logger = ErrorMapper(),
                routerHolder = RouterHolder(paymentScope.paymentComponent, violations, appDependencies.dispatchers),
                navigator = loggerFactory,
            ).create(),
            PaymentServiceLocator.getInstance().router,
            violations,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaving the form is asked first; "yes" leaves the payment cancelled.
        binding.topAppBar.setOnNavigationIconClickListener { binder.store.accept(Effect.Action.InterruptSignUp) }
        addBackPressedAction { binder.store.accept(Effect.Action.InterruptSignUp) }
        // Answers the leave question keyed by INTERRUPT_SIGN_UP_REQUEST_KEY. getInt yields 0
        // (RESULT_CANCELED) when the code is absent, so only an explicit RESULT_OK (-1) ends the
        // payment as cancelled, and any other answer keeps the form open.
        setFragmentResultListener(INTERRUPT_SIGN_UP_REQUEST_KEY) { _, result ->
            if (result.getInt("result_code") == Activity.RESULT_OK) {
                binder.router.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
            }
        }
        // The inputs' text is read at click time, so the action carries whatever the fields hold
        // at that moment.
        binding.mainButton.setOnClickListener {
            binder.store.accept(Effect.Action.SignUpClicked(binding.emailInput.text.toString(), binding.passwordInput.text.toString()))
        }
        binding.offerConditions.setOnClickListener { binder.store.accept(Effect.Action.LoadOffer) }
        // repeatOnLifecycle cancels the three collectors on stop and starts them again on start,
        // so they update no view while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { binder.store.states.collect { binding.mainButton.isInProgress = it.isLoading } }
                launch { binder.store.labels.collect(::onLabel) }
                launch {
                    // Each emission sets both inputs: each input gets the description of the first
                    // violation whose field is "email" or "password" respectively, and an input
                    // with no matching violation gets null.
                    binder.violations.violations.collect { violations ->
                        binding.emailInput.setError(violations.firstOrNull { it.field == "email" }?.description)
                        binding.passwordInput.setError(violations.firstOrNull { it.field == "password" }?.description)
                    }
                }
            }
        }
    }

    /**
     * Turns each store label into navigation or nothing; loading needs no action here because the
     * state's isLoading already drives the button.
     */
    private fun onLabel(label: Effect.Result) {
        when (label) {
            // The code screen opens over the form, so a refused form comes back to it.
            is Effect.Result.SignUpSent ->
                binder.router.navigateTo(SmsCodeScreen(SmsCodeParams(label.id, label.sendMessage, label.action)))
            is Effect.Result.ShowError ->
                binder.router.openScreen(ErrorDialogProvider(label.error.copy(behavior = DialogAction.DISMISS_DIALOG)))
            is Effect.Result.ShowDialog -> binder.router.openScreen(ErrorDialogProvider(label.error))
            is Effect.Result.OfferLoaded -> binder.router.navigateTo(UriIntentProvider(Uri.parse(label.offerUrl)))
            is Effect.Result.Loading -> Unit
            // Nothing on this form sends the consent or finish actions these answer.
            Effect.Result.OpenConsent, Effect.Result.Completed -> Unit
        }
    }

    private companion object {
        /** The request key of [InterruptSignUpEffect]'s question. */
        const val INTERRUPT_SIGN_UP_REQUEST_KEY = "interrupt_sign_up"
    }
}
