package com.meldalor.form.impl.fon.sdklegacy;

/** What an action button of a form does, and when it was bound (0 when that does not matter). */
public interface ActionInfo {
    void performAction();

    long getBaseSystemTimeMillis();
}
