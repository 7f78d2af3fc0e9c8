// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ServiceModule_ProvideGatewayFactory, which Maven Central
// does not serve: provides the ServiceGateway of the graph.
package app.component;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceModule_ProvideGatewayFactory implements Factory<ServiceGateway> {
    private final ServiceModule serviceModule;
    private final Provider<ApiService> apiServiceProvider;

    public ServiceModule_ProvideGatewayFactory(ServiceModule serviceModule, Provider<ApiService> apiServiceProvider) {
        this.serviceModule = serviceModule;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public ServiceGateway get() {
        return new ServiceGateway();
    }
}
