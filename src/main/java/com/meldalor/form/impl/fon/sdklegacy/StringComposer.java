package com.meldalor.form.impl.fon.sdklegacy;

import com.meldalor.form.impl.fon.sdklegacy.model.Field;

/** Composes the texts of the client-side field validation errors. */
public interface StringComposer {
    String errMandatoryField(Field field);

    String errValueTooLong(Field field, int currentLength, int maxLength);

    String errValueTooShort(Field field, int currentLength, int minLength);
}
