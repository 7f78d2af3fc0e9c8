// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ComponentContract, which Maven Central
// does not serve: the component interface AppComponent implements.
package app.component;

public interface ComponentContract {
}
