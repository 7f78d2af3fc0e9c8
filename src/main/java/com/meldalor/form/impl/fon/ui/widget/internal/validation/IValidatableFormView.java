package com.meldalor.form.impl.fon.ui.widget.internal.validation;

import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO;

import io.reactivex.Observable;

/** A form field view that reports whether its value passes the field's checks. */
public interface IValidatableFormView {

    Observable<FieldValidationItemDTO> getValidationItemsStream();
}
