// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ServiceModule, which Maven Central
// does not serve: a module passed to AppComponent's constructor.
package app.component;

public class ServiceModule {
}
