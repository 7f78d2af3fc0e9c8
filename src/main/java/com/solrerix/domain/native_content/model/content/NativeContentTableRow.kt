/*
 * Holds one table row's cells, plus a flag saying whether the row is a header.
 */
package com.solrerix.domain.native_content.model.content

data class NativeContentTableRow(
    val isHeader: Boolean,
    val content: List<NativeContentTableCell>,
)
