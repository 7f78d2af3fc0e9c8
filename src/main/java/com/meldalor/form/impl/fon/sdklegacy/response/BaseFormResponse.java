package com.meldalor.form.impl.fon.sdklegacy.response;

/** The result code and message every form answer of the accounts API carries; 0 is success. */
public class BaseFormResponse {
    protected int errorCode;
    protected String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
