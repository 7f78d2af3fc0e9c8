package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Immutable view state holding only the loading flag. Equality and hash depend on that flag alone.
 */
public final class EmailConfirmationViewState2 {

    public final boolean isLoading;

    public EmailConfirmationViewState2(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public String toString() {
        return ToStringHelper.appendLast(new StringBuilder("EmailConfirmationSuccessViewState(isLoading="), isLoading, ')');
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EmailConfirmationViewState2)) {
            return false;
        }
        return (isLoading == ((EmailConfirmationViewState2) object).isLoading);
    }

    @Override
    public int hashCode() {
        // The hash is 1 when loading and 0 otherwise, consistent with equals.
        return isLoading ? 1 : 0;
    }
}
