// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ErrorDetailsViewModel, which Maven Central
// does not serve: a screen's view model, a key of AppComponent's view model map.
package app.component;

import androidx.lifecycle.ViewModel;

public class ErrorDetailsViewModel extends ViewModel {
}
