package com.meldalor.form.impl.fon.sdklegacy.model;

import java.io.Serializable;
import java.util.List;

/** A payment system's fees: the items taken on a deposit and on a withdrawal. */
public class FeeDto implements Serializable {
    private List<FeeItemDto> deposit;
    private List<FeeItemDto> withdraw;

    public List<FeeItemDto> getDeposit() {
        return deposit;
    }

    public List<FeeItemDto> getWithdraw() {
        return withdraw;
    }
}
