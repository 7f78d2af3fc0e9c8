package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import ru.zalvovik.mobile.paymentsdk.R;

/**
 * Внутренний эффект для {@link PasswordStore}.
 */
public final class PasswordValidationEffect implements ActionExecutor<PasswordStore.PasswordAction, PasswordStore.PasswordState, PasswordMessages.Intent, PasswordStore.PasswordEffect> {

    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        Object result;
        if (action instanceof PasswordStore.PasswordAction.Submit) {
            // State is read when Submit is handled, not when it was sent.
            PasswordStore.PasswordState state = (PasswordStore.PasswordState) eventHandler.stateProvider.invoke();
            // An empty password is reported instead of being submitted
            if (state.password.length() == 0) {
                // The current, empty password is sent back along with the error text resource.
                result = eventHandler.send(new PasswordMessages.Intent.ShowError(state.password, R.string.cp_enter_password_error), continuation);
                // Suspension marker is returned unchanged so the caller resumes later.
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                return Unit.INSTANCE;
            }
        }
        // A non-empty password and any other action finish with Unit without sending anything.
        result = Unit.INSTANCE;
        return result;
    }
}
