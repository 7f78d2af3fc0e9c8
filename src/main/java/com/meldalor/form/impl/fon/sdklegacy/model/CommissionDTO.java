package com.meldalor.form.impl.fon.sdklegacy.model;

import java.io.Serializable;

/** A payment system's commission as the server words it: a caption and a value ("Fee", "2%"). */
public class CommissionDTO implements Serializable {
    private String caption;
    private String value;

    public String getCaption() {
        return caption;
    }

    public String getValue() {
        return value;
    }
}
