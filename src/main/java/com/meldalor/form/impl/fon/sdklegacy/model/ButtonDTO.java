package com.meldalor.form.impl.fon.sdklegacy.model;

import java.io.Serializable;

/** A button a limit carries (the currencies button of the amount field): its caption and link. */
public class ButtonDTO implements Serializable {
    private String caption;
    private String url;

    public String getCaption() {
        return caption;
    }

    public String getUrl() {
        return url;
    }
}
