/*
 * Hosts the splash screen and connects its store to the view. A lazily built SplashComponent
 * supplies the store, dispatchers and router, and a view-model-scoped StoreRouterHost wraps them.
 * In onViewCreated a ViewModelBinder over the layout binding is created, then two binding sets are
 * attached: one active from start to stop, one from create to destroy. The Mir Pay launcher
 * callback and the cancel_scenario result both dispatch through that binder, so they need
 * splashView to be set first. Back handling is turned off in onStart.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.setFragmentResultListener
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.SplashStore.SplashIntent

internal class SplashFragment :
    BaseRootFragment<ViewContract>(R.layout.cp_fragment_splash_redesign),
    LauncherProvider {

    private lateinit var splashView: ViewModelBinder

    private val mirPayLauncher = registerForActivityResult(MirPayResultContract()) { paymentResult ->
        splashView.dispatch(SplashIntent.MirPayResultReceived(paymentResult))
    }

    /**
     * Built once, on first read. requireArguments throws if there are no arguments, and the !!
     * throws if INITIAL_PARAMS is missing.
     */
    private val binderLazy by lazy {
        SplashComponent.create(
            paymentId = paymentId,
            initialParams = requireArguments().getParcelable<SplashParams>("INITIAL_PARAMS")!!,
            paymentConfig = paymentConfig
        )
    }

    val binder: StoreRouterHost by viewModelDelegate {
        val component = binderLazy
        val dispatchers = component.coreComponent.dispatchers
        val appRouter = component.navigationComponent.appRouter
        StoreRouterHost(SplashStoreWrapper(component.splashStore), dispatchers, appRouter)
    }

    private val binding: FrameLayoutBinding by viewBinding(SplashBindingFactory)

    override fun getPresenter() = binder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentResultListener("cancel_scenario") { _, bundle ->
            if (bundle.getInt("result_code") == Activity.RESULT_OK) {
                splashView.dispatch(SplashIntent.Back)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setBackHandlingEnabled(isEnable = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        splashView = ViewModelBinder(::binding)
        val splashBinder = binder
        bind(
            splashBinder.lifecycle,
            BinderLifecycleMode.START_STOP,
            splashBinder.dispatchers.main,
            EmailBindingsConfigurator(splashBinder, splashView)
        )
        bind(
            splashBinder.lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            splashBinder.dispatchers.main,
            SplashLifecycleBindings(splashBinder, splashView)
        )
    }

    /**
     * Returns the Mir Pay launcher for the key mirPayLauncher and null for any other key.
     */
    override fun getLauncher(key: String): ActivityResultLauncher<*>? {
        return when (key) {
            "mirPayLauncher" -> mirPayLauncher
            else -> null
        }
    }

    private object SplashBindingFactory : (View) -> FrameLayoutBinding {
        override fun invoke(view: View): FrameLayoutBinding {
            return FrameLayoutBinding(view as FrameLayout)
        }
    }

    companion object
}
