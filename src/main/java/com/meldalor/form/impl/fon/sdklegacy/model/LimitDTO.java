/*
 * Keeps one currency's limits as raw strings and leaves parsing to callers. The description and
 * currencies button go with them, and FacilityDTO.Limits holds a default LimitDTO plus one per
 * other currency.
 */
package com.meldalor.form.impl.fon.sdklegacy.model;

import java.io.Serializable;

/** Amount limits of a facility for one currency; min and max are decimal strings. */
public class LimitDTO implements Serializable {
    private String currencyCode;
    private String min;
    private String max;
    private String description;
    private ButtonDTO currenciesButton;

    public LimitDTO() {
    }

    /**
     * Builds a limit with only a currency and bounds; its description and currencies button stay
     * null.
     */
    public LimitDTO(String currencyCode, String min, String max) {
        this.currencyCode = currencyCode;
        this.min = min;
        this.max = max;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getDescription() {
        return description;
    }

    public ButtonDTO getCurrenciesButton() {
        return currenciesButton;
    }
}
