// Stand-in for the bank-pay SDK's (SPaySDK) own DI class app.component.ErrorViewModel, which Maven Central
// does not serve: a screen's view model, a key of AppComponent's view model map.
package app.component;

import androidx.lifecycle.ViewModel;

public class ErrorViewModel extends ViewModel {
}
