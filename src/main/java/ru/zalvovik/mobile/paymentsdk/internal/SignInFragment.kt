package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The phone sign-in screen (its store's shell [SignInStore], its
 * view model [PhoneSignInViewModel] and its view [SelectPocketBookmakerWithdrawalC2cView]): the payment's
 * phone, the code, and the captcha once the backend demands it, for the [SignInParams] under
 * "SIGN_IN_PARAMS" ([SignInScreen]). Its state and labels are bound by [ViewStateBindings] (the labels through [BindingsBlock]); back cancels.
 */
internal class SignInFragment : BaseRootFragment<ScreenMviView>(R.layout.cp_fragment_sign_in) {

    val binder: PhoneSignInViewModel by viewModelDelegate {
        val params = requireArguments().getParcelable<SignInParams>("SIGN_IN_PARAMS")!!
        val dependencies = AppDependencies.getInstance()
        val loggerFactory = ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator).navigator
        val retrofit = NetworkModule.instance.retrofit
        val captchaRepository = CaptchaRepository(
            requireContext().applicationContext,
            RegistrationApiProvider(NetworkModule.instance).registrationApiService,
            dependencies.dispatchers,
        )
        val executor = SignInExecutor(
            signInApi = retrofit.create(SignInApi::class.java),
            captchaRepository = captchaRepository,
            dispatchers = dependencies.dispatchers,
            logger = loggerFactory.createLogger("SignInStore"),
            hooks = setOf(WrongCaptchaIntentExecutor(captchaRepository, ErrorMapper(), loggerFactory)),
        )
        val store = SignInStore(
            SignInStoreDependencies(
                storeFactory = dependencies.storeFactory,
                initialState = SignInStoreContract.State(params.paymentId, params.phone, title = getString(R.string.cp_sign_in_title)),
                executorFactory = { executor },
                reducer = SignInReducer,
            ),
        )
        PhoneSignInViewModel(dependencies.dispatchers, store, PaymentServiceLocator.getInstance().router)
    }

    private val binding: SignInBinding by viewBinding(SignInBinding::bind)

    override fun getPresenter() = binder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val signInView = SelectPocketBookmakerWithdrawalC2cView(::binding)
        onBackPressed { binder.store.accept(SignInStoreContract.Intent.Cancel) }
        val screen = binder
        // The state and the labels while the screen is shown; the user's intents while it exists.
        bind(screen.lifecycle, BinderLifecycleMode.START_STOP, screen.dispatchers.main, ViewStateBindings(screen, signInView, this))
        bind(screen.lifecycle, BinderLifecycleMode.CREATE_DESTROY, screen.dispatchers.main, SignInEventsBinder(signInView, screen))
    }
}
