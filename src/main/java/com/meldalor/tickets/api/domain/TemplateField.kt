/*
 * Describes the input fields a ticket template asks for. Each of the six subclasses fixes its own
 * valueKind constant, from 1 to 6, and passes the other four values straight to the sealed base,
 * so a field's kind can be read either by a type check or by the integer. Because the class is
 * sealed, a when over TemplateField can be exhaustive without an else branch.
 */
package com.meldalor.tickets.api.domain

sealed class TemplateField(
    val valueKind: Int, val fieldId: String, val caption: String,
    val description: String, val isOptional: Boolean
) {

    /**
     * Kind 1; every sibling below follows the same pattern with its own number.
     */
    class Bet(
            fieldId: String,
            caption: String,
            description: String,
            isOptional: Boolean
    ) : TemplateField(1, fieldId, caption, description, isOptional)

    class Operation(
            fieldId: String,
            caption: String,
            description: String,
            isOptional: Boolean
    ) : TemplateField(2, fieldId, caption, description, isOptional)

    class Club(
            fieldId: String,
            caption: String,
            description: String,
            isOptional: Boolean
    ) : TemplateField(3, fieldId, caption, description, isOptional)

    class AdditionalInfo(
            fieldId: String,
            caption: String,
            description: String,
            isOptional: Boolean
    ) : TemplateField(4, fieldId, caption, description, isOptional)

    class Promo(
            fieldId: String,
            caption: String,
            description: String,
            isOptional: Boolean
    ) : TemplateField(5, fieldId, caption, description, isOptional)

    class DateTime(
            fieldId: String,
            caption: String,
            description: String,
            isOptional: Boolean
    ) : TemplateField(6, fieldId, caption, description, isOptional)
}
