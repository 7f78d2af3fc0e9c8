// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ClientModule_ProvideDownloadInterceptorFactory, which Maven Central
// does not serve: provides the Interceptor of the graph.
package app.component;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Interceptor;

public final class ClientModule_ProvideDownloadInterceptorFactory implements Factory<Interceptor> {
    private final HolderModule holderModule;
    private final Application applicationInstance;
    private final Provider<ApiClient> apiClientProvider;
    private final LazyHolder lazyHolder;

    public ClientModule_ProvideDownloadInterceptorFactory(HolderModule holderModule, Application applicationInstance, Provider<ApiClient> apiClientProvider, LazyHolder lazyHolder) {
        this.holderModule = holderModule;
        this.applicationInstance = applicationInstance;
        this.apiClientProvider = apiClientProvider;
        this.lazyHolder = lazyHolder;
    }

    @Override
    public Interceptor get() {
        return chain -> chain.proceed(chain.request());
    }
}
