/*
 * Forwards amount-limit changes to at most one registered listener; with no listener set, updates
 * are dropped rather than stored.
 */
package com.meldalor.form.impl.fon.sdklegacy;

import com.meldalor.form.impl.fon.sdklegacy.model.ButtonDTO;

import java.math.BigDecimal;

public class AmountLimitsNotifier {
    public interface Callback {
        void onChange(String fromLimit, BigDecimal min, BigDecimal max, String currency, ButtonDTO buttonDTO);
    }

    /**
     * Replaced by each setCallback call; setting null stops delivery.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    void setLimits(String fromLimit,
                          BigDecimal min,
                          BigDecimal max,
                          String currency,
                          ButtonDTO buttonDTO) {

        // This guard keeps setLimits usable before any listener has registered.
        if (callback != null) {
            callback.onChange(fromLimit, min, max, currency, buttonDTO);
        }
    }
}
