package com.meldalor.payments.commons.network.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An office of a bank found by the form's office search (`account/api/v3/search/offices`): its id
 * and its data fields (address, ...) by name.
 */
@Parcelize
data class OfficeItemDTO(
    val id: Int,
    val data: Map<String, String>? = null,
) : Parcelable {
    /** The caption of the office: its [field]; the id when it lacks the field and [orId] is set. */
    fun composeString(field: String, orId: Boolean): String =
        data?.get(field) ?: if (orId) id.toString() else ""

    /** [template] with each `{field}` replaced by the office's field; a bare field name gives that field. */
    fun composeTemplateString(template: String): String =
        if ('{' !in template) composeString(template, true)
        else Regex("\\{([^}]*)\\}").replace(template) { data?.get(it.groupValues[1]).orEmpty() }
}
