package com.meldalor.signin.impl.fon.ui.view.main;

import com.meldalor.core.commons.async.livedata.SingleLiveEvent;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.footer.api.ui.IFooterVMDelegate;
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState;
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate;

/** The sign-in host: the step of the auth process to show, as one-shot events. */
public interface ISignInMainViewModel extends IViewModel, IFooterVMDelegate, ISignUpVMDelegate {

    SingleLiveEvent<SignInProcessState> getRxSignInProcessState();
}
