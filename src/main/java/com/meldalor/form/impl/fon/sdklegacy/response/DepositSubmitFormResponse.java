package com.meldalor.form.impl.fon.sdklegacy.response;

import com.meldalor.form.impl.fon.sdklegacy.model.Field;
import com.meldalor.form.impl.fon.sdklegacy.model.Form;

import java.util.Collections;
import java.util.List;

/**
 * Answer to a deposit form submit: a next form, a redirect location (for the web page, the bank
 * app or the payment SDK with its request id), the fields the server rejected, or, for external
 * forms, the URL to open with the form's values.
 */
public class DepositSubmitFormResponse extends BaseFormResponse {
    private Form form;
    private List<Field> fields;
    private String location;
    private String locationSber;
    private boolean zalvovikSDK;
    private String rid;
    private String externalGETUrl;

    public DepositSubmitFormResponse() {}

    /** An external form: nothing is sent, the form's action is opened with its values. */
    public DepositSubmitFormResponse(String externalGETUrl) {
        this.externalGETUrl = externalGETUrl;
    }

    public Form getForm() {
        return form;
    }

    public List<Field> getFields() {
        return fields == null ? Collections.<Field>emptyList() : fields;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationSber() {
        return locationSber;
    }

    public boolean getZalvovikSDK() {
        return zalvovikSDK;
    }

    public String getRid() {
        return rid;
    }

    public String getExternalGETUrl() {
        return externalGETUrl;
    }
}
