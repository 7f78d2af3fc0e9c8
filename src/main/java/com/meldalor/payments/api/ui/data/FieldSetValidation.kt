/*
 * Turns per-field validation results into a flat list of name and error pairs, taking them either
 * from a ValidationInfo list or from form Field objects.
 */
package com.meldalor.payments.api.ui.data

import com.meldalor.form.impl.fon.sdklegacy.ValidationInfo
import com.meldalor.form.impl.fon.sdklegacy.model.Field

class FieldSetValidation(
    val items: List<Item>
) {
    class Item(val name: String, val error: String?)

    companion object {
        fun from(dto: List<ValidationInfo>?): FieldSetValidation {
            // A null list yields an empty set rather than null, so callers can iterate items
            // directly.
            return FieldSetValidation(dto?.map {
                Item(name = it.name, error = it.error)
            } ?: emptyList())
        }

        fun from(errorCode: Int, errorDiscription: String?, fields: List<Field>): FieldSetValidation {
            return FieldSetValidation(
                fields.map {
                    Item(name = it.name, error = it.error)
                }
            )
        }
    }
}
