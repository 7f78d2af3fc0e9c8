/*
 * Holds form parameters keyed by field name, together with a validated flag. fromForm builds one
 * from a Form, and merge folds another FormData into this one.
 */
package com.meldalor.form.impl.fon.sdklegacy;

import com.meldalor.form.impl.fon.sdklegacy.model.Field;
import com.meldalor.form.impl.fon.sdklegacy.model.Form;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FormData {

    private final boolean isValidated;

    private final Map<String, Object> params;

    public static FormData fromForm(final Form form) {

        Map<String, Object> params = new HashMap<>();
        // A later field with a repeated name overwrites the earlier value, and the result is
        // marked validated.
        for (Field field : form.getFields()) {
            params.put(field.getName(), field.getValue());
        }

        return new FormData(true, params);
    }

    public FormData(final boolean isValidated,
                    final Map<String, Object> params) {
        this.isValidated = isValidated;
        this.params      = params;
    }

    public boolean isValidated() {
        return isValidated;
    }

    public Map<String, Object> getParams() {
        return params == null ? Collections.emptyMap() : params;
    }

    /**
     * Mutates this instance and returns it for chaining; when keys collide, the values from other
     * win.
     */
    public FormData merge(FormData other) {
        params.putAll(other.getParams());
        return this;
    }
}
