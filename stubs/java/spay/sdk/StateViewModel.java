// Stand-in for the bank-pay SDK (SPaySDK, spay.sdk.StateViewModel): its screen-state view model,
// used as a key of app.component.AppComponent's view model map.
package spay.sdk;

import androidx.lifecycle.ViewModel;

public class StateViewModel extends ViewModel {
}
