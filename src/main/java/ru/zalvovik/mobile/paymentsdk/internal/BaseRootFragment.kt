package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity

/**
 * Фрагменты, которые выступают корневыми экранами нашей навигации.
 */
internal abstract class BaseRootFragment<V>(@LayoutRes layoutId: Int) :
    BaseMviFragment<V>(layoutId) {

    /**
     * backCallback runs the replaceable back action; disabledBackCallback swallows back presses
     * while back handling is switched off.
     */
    private val backCallback = CustomBackPressedCallback()
    private val disabledBackCallback = BackPressConsumer()

    /**
     * Replaces the action run on back and registers the callback with the activity's dispatcher,
     * which tries the most recently added enabled callback first.
     */
    fun onBackPressed(block: () -> Unit) {
        backCallback.setBackPressedBehavior { block() }
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
    }

    /**
     * Создаёт зависимости SDK для текущего платежа, если они ещё не созданы,
     * и публикует идентификатор текущего платежа.
     */
    @CallSuper
    override fun onAttach(context: Context) {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // RootActivity.
        val rootActivity = requireActivity() as RootActivity
        // Dependencies are built only when none exist yet; later root fragments reuse them and do
        // not emit the payment id again.
        if (SdkDependencies.dependencies == null) {
            val paymentId = rootActivity.paymentId
            // Throws IllegalArgumentException with this message when init() has not set the API
            // key.
            val apiKey = requireNotNull(InternalZalvovikPaymentSdk.apiKey) {
                "You must call ZalvovikPaymentSdk.init() before starting Payment screen"
            }
            val zalvovikSdkParams = ZalvovikPaymentSdkParams(paymentId, apiKey, rootActivity.config)

            // The payment id is the store scope key, so every screen of the same payment gets the
            // same component instances.
            val scopeId = zalvovikSdkParams.paymentId
            val sharedComponent: ScreenDependencies =
                PaymentScopeStorage.getOrCreate(scopeId, DependencyHolder::class.java, StringToDependencyHolderMapper)
            val paymentComponent =
                ScopeRegistry.getOrCreate(scopeId, StompComponent::class.java, NavigatorFactory(scopeId))

            SdkDependencies.dependencies = PaymentSessionDependencies(zalvovikSdkParams, sharedComponent, paymentComponent)
            SharedStateFlows.currentValue.tryEmit(rootActivity.paymentId)
        }
        // Dependencies are already set by the time the superclass attach runs.
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Отвязывает кастомизируемый обработчик кнопки "назад" на текущей активити в момент
     * уничтожения фрагмента.
     */
    override fun onDestroy() {
        // Both callbacks are removed so the activity's dispatcher no longer holds them after the
        // fragment is destroyed.
        super.onDestroy()
        backCallback.remove()
        disabledBackCallback.remove()
    }

    /**
     * Переключает возможность обрабатывать нажатия на кнопку "назад" в фрагменте.
     * @param [isEnable] флаг включения возможности обработки событий кнопки "назад".
     */
    fun setBackHandlingEnabled(isEnable: Boolean) {
        // Disabling adds the consumer ahead of earlier callbacks and drops the custom action;
        // enabling only removes the consumer, so onBackPressed must be called again to restore a
        // custom action.
        if (!isEnable) {
            requireActivity().onBackPressedDispatcher.addCallback(disabledBackCallback)
            backCallback.remove()
        } else {
            disabledBackCallback.remove()
        }
    }

    /**
     * Обработчик нажатия на кнопку "назад".
     * Данный класс необходим для принудительной отмены обработки события нажатия на кнопку "назад".
     */
    class BackPressConsumer : OnBackPressedCallback(true) {
        /**
         * Empty body: the press is consumed and nothing happens.
         */
        override fun handleOnBackPressed() {}
    }

    /**
     * Both properties read from the host RootActivity and throw if the fragment is not attached.
     */
    val paymentConfig: ZalvovikPaymentSdkContract.Payment.Config
        get() {
            return (requireActivity() as RootActivity).config
        }

    val paymentId: String
        get() {
            return (requireActivity() as RootActivity).paymentId
        }
}
