/*
 * Bottom sheet splash screen that shows a loading text from the splash store's state. The store,
 * router and dispatchers come from a component built from the fragment arguments, and the view
 * bindings attach to them in onViewCreated. The fragment reports Mir Pay results, a successful
 * cancel scenario result and the dialog callback back to the store as intents. It also serves its
 * Mir Pay launcher to other code by key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.setFragmentResultListener
import androidx.viewbinding.ViewBindings
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.google.android.material.progressindicator.CircularProgressIndicator
import ru.zalvovik.mobile.paymentsdk.R
import ru.jalnovio.mirpay.sdk.data.model.payment.PaymentResult

internal class SplashBottomSheetFragment :
    BaseMviBottomSheetFragment<SplashStore.State, SplashStore.SplashIntent, ViewContract>(),
    LauncherProvider {

    /**
     * Built lazily on first use, when the arguments exist. A missing INITIAL_PARAMS parcelable
     * makes the !! throw.
     */
    private val viewModelLazy = lazy {
        val screenKey = screenKey()
        val arguments = requireArguments()
        val initialParams = arguments.getParcelable<SplashParams>("INITIAL_PARAMS")
        SplashComponent.create(screenKey, initialParams!!, dependencies())
    }

    private val binding by viewBinding(ViewBinder)

    /**
     * Wraps the splash store and app router so dispatch and render can go through one binder.
     */
    override val binder by viewModelDelegate {
        with(viewModelLazy.value) {
            StoreRouterHost(
                store = SplashStoreWrapper(splashStore),
                dispatchers = coreComponent.dispatchers,
                router = navigationComponent.appRouter,
            )
        }
    }

    /**
     * Registered during field initialization, because activity result launchers must be registered
     * before the fragment is created. The launch result is dispatched as MirPayResultReceived,
     * even when it is null.
     */
    private val mirPayLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(MirPayResultContract()) { result: PaymentResult? ->
            dispatch(SplashStore.SplashIntent.MirPayResultReceived(result))
        }

    // region render

    override fun render(model: SplashStore.State) {
        binding.loaderText.setTextFromResource(model.loadingText)
    }

    // endregion

    // region overrides

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.cp_fragment_splash_bottom_sheet_redesign, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog gets a callback that dispatches Reload.
        return CancelableBottomSheetDialog(
            requireContext(),
            theme,
        ) { dispatch(SplashStore.SplashIntent.Reload) }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only RESULT_OK triggers Back. A bundle without result_code reads 0, which is
        // RESULT_CANCELED, and is ignored.
        setFragmentResultListener("cancel_scenario") { _, bundle ->
            val resultCode = bundle.getInt("result_code")
            if (resultCode == Activity.RESULT_OK) dispatch(SplashStore.SplashIntent.Back)
        }
    }

    // endregion

    // region bindings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binder) {
            // Email bindings are active only between start and stop, so they pause while the
            // screen is not started.
            bind(
                lifecycle = lifecycle,
                mode = BinderLifecycleMode.START_STOP,
                mainContext = dispatchers.main,
                builder = EmailBindingsConfigurator(this, this@SplashBottomSheetFragment)
            )
            // Splash bindings last from create to destroy on the same lifecycle.
            bind(
                lifecycle = lifecycle,
                mode = BinderLifecycleMode.CREATE_DESTROY,
                mainContext = dispatchers.main,
                builder = SplashLifecycleBindings(this, this@SplashBottomSheetFragment)
            )
        }
    }

    /**
     * Only the mirPayLauncher key is known; every other key returns null.
     */
    override fun getLauncher(key: String): ActivityResultLauncher<*>? {
        return when (key) {
            "mirPayLauncher" -> mirPayLauncher
            else -> null
        }
    }

    // endregion

    private companion object {

        // Binds the splash layout, failing when a required child view is missing.
        object ViewBinder : (View) -> SplashBottomSheetBinding {

            /**
             * id always holds the last looked-up view. If loaderText is found but the spinner is
             * not, the error names the spinner.
             */
            override fun invoke(view: View): SplashBottomSheetBinding {
                var id = R.id.loaderText
                val loaderText = ViewBindings.findChildViewById<TextView>(view, id)
                if (loaderText != null) {
                    id = R.id.spinner
                    if (ViewBindings.findChildViewById<CircularProgressIndicator>(view, id) != null) {
                        // The spinner is only checked for presence and is not kept. A root view
                        // that is not a LinearLayout makes this cast throw.
                        return SplashBottomSheetBinding(view as LinearLayout, loaderText)
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
        }
    }
}
