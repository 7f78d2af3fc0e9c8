/*
 * A value holder for the title string resource of a web fallback view. It is compared, hashed and
 * printed by that single int, so two states with the same title are equal.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Состояние фоллбэка вебвью.
 */
public final class WebFallbackViewState {
    /** Строковый ресурс заголовка. */
    public final int title;

    public WebFallbackViewState(int title) {
        this.title = title;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof WebFallbackViewState)) {
            return false;
        }
        WebFallbackViewState other = (WebFallbackViewState) o;
        return title == other.title;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(title);
    }

    @Override
    public final String toString() {
        return "WebFallbackViewState(title=" + title + ")";
    }
}
