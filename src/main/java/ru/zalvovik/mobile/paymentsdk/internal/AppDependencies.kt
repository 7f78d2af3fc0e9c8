/*
 * Builds the SDK's shared dependency set through ServiceLocator, keyed by this class and created
 * with the application context. Each dependency sits behind its own lazy delegate whose
 * initializer is a private Function0 object, so nothing is built until its property is first read.
 * The overridden FeatureDependencies getters just return those lazily held values. The
 * ErrorHandler, EmailValidator, PhoneNumberValidator and ApiKeyCipher providers construct new
 * instances, while the dispatcher, store factory and date formatter providers return objects
 * referenced by name. The cipher picks its implementation by device API level.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.os.Build
import com.arkivanov.mvikotlin.core.store.StoreFactory

internal class AppDependencies private constructor(override val context: Context) :
    FeatureDependencies {

    companion object {
        /**
         * Hands ServiceLocator this class as key and DefaultDependenciesInitializer as factory;
         * that initializer reads InternalZalvovikPaymentSdk.application, so the application must
         * be set before the initializer runs.
         */
        fun getInstance(): FeatureDependencies {
            return ServiceLocator.getOrCreate(
                AppDependencies::class.java,
                Factory.DefaultDependenciesInitializer
            )
        }
    }

    /**
     * Each lazy here uses the default synchronized mode, so its provider runs at most once even
     * when two threads read the property together; a provider that throws leaves the value unset,
     * and the next read tries again.
     */
    private val appPreferences by lazy(PreferencesProvider)
    private val appRouter by lazy(NavigatorProvider)
    private val networkComponent by lazy(ApiClientProvider)
    private val appAnalytics by lazy(AnalyticsProvider)
    private val appStoreFactory by lazy(DispatcherProvider)
    private val appKeyStore by lazy(ActionStoreProvider)
    private val featureConfig by lazy(InteractorProvider)
    private val keyStoreCipher by lazy {
        // KeyGenSpecRsaKeyStoreCipher needs API 23 (M) or higher. Older devices get RsaKeyStoreCipher,
        // which takes the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) KeyGenSpecRsaKeyStoreCipher() else RsaKeyStoreCipher(
            context
        )
    }

    /**
     * These getters do no work of their own: the first read triggers the matching lazy provider,
     * and later reads return the stored instance.
     */
    override val dispatchers: SdkDispatcherProvider
        get() = appRouter

    override val tracker: DateFormatter
        get() = appKeyStore

    override val storeFactory: StoreFactory
        get() = appStoreFactory

    override val repository: PhoneNumberValidator
        get() = networkComponent

    override val router: EmailValidator
        get() = appAnalytics

    override val logger: ErrorHandler
        get() = appPreferences

    override val settings: ApiKeyCipher
        get() = featureConfig

    override val clock: CryptoProvider
        get() = keyStoreCipher

    private class Factory {
        object DefaultDependenciesInitializer : Function0<AppDependencies> {
            override fun invoke(): AppDependencies {
                // The context is taken from InternalZalvovikPaymentSdk.application.
                return AppDependencies(InternalZalvovikPaymentSdk.application)
            }
        }
    }

    private object PreferencesProvider : Function0<ErrorHandler> {
        override fun invoke(): ErrorHandler {
            return ErrorHandler()
        }
    }

    private object NavigatorProvider : Function0<SdkDispatcherProvider> {
        override fun invoke(): SdkDispatcherProvider {
            return DefaultDispatcherProvider
        }
    }

    private object DispatcherProvider : Function0<StoreFactory> {
        override fun invoke(): StoreFactory {
            return MviStoreFactory
        }
    }

    private object ActionStoreProvider : Function0<DateFormatter> {
        override fun invoke(): DateFormatter {
            return DateFormatter
        }
    }

    private object AnalyticsProvider : Function0<EmailValidator> {
        override fun invoke(): EmailValidator {
            return EmailValidator()
        }
    }

    private object ApiClientProvider : Function0<PhoneNumberValidator> {
        override fun invoke(): PhoneNumberValidator {
            return PhoneNumberValidator()
        }
    }

    private object InteractorProvider : Function0<ApiKeyCipher> {
        override fun invoke(): ApiKeyCipher {
            return ApiKeyCipher()
        }
    }

}
