// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ApiService, which Maven Central
// does not serve: a shared dependency that the graph provides.
package app.component;

public class ApiService {
}
