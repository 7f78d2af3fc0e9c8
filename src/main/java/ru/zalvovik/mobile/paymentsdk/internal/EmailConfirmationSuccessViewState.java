/*
 * Immutable view state with a single flag and value equality. hashCode maps true to 1 and false to
 * 0, which matches equals because equals compares only isLoading.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class EmailConfirmationSuccessViewState {

    public final boolean isLoading;

    public EmailConfirmationSuccessViewState(boolean isLoading) {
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
        if (!(object instanceof EmailConfirmationSuccessViewState)) {
            return false;
        }
        return (isLoading == ((EmailConfirmationSuccessViewState) object).isLoading);
    }

    @Override
    public int hashCode() {
        return isLoading ? 1 : 0;
    }
}
