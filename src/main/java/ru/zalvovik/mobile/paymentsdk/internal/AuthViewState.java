/*
 * Immutable value holding four auth-screen flags, compared by value through equals and hashCode so
 * that a state holder can tell whether a new state differs from the current one.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Immutable auth screen state with loading and retry flags. Two states are equal only when all
 * flags match.
 */
public final class AuthViewState {

    public final boolean isLoading;
    public final boolean showRetryScreen;
    public final boolean showProgressBar;
    public final boolean phoneInputError;

    /**
     * Shortcut for the common case: showProgressBar and phoneInputError both default to false.
     */
    public AuthViewState(boolean isLoading, boolean showRetryScreen) {
        this(isLoading, showRetryScreen, false, false);
    }

    public AuthViewState(boolean isLoading, boolean showRetryScreen, boolean showProgressBar, boolean phoneInputError) {
        this.isLoading = isLoading;
        this.showRetryScreen = showRetryScreen;
        this.showProgressBar = showProgressBar;
        this.phoneInputError = phoneInputError;
    }

    @Override
    public String toString() {
        // Only isLoading and showRetryScreen are printed, so states that differ only in the last
        // two flags produce the same text.
        return ToStringHelper.appendLast(new StringBuilder("AidaAuthViewState(isLoading=").append(isLoading).append(", showRetryScreen="), showRetryScreen, ')');
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = false;
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthViewState)) {
            return false;
        }
        AuthViewState authViewState = (AuthViewState) other;
        // isLoading is compared first and ends the check early on a mismatch; the other three
        // flags are then compared together.
        if (this.isLoading != authViewState.isLoading) {
            return false;
        }
        if (this.showRetryScreen == authViewState.showRetryScreen && this.showProgressBar == authViewState.showProgressBar && this.phoneInputError == authViewState.phoneInputError) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Mixes only the first two flags, e.g. isLoading true and showRetryScreen false gives 1 *
        // 31 + 0 = 31; states that are equal share both of these flags, so they always get the
        // same hash.
        return (this.isLoading ? 1 : 0) * 31 + (this.showRetryScreen ? 1 : 0);
    }
}
