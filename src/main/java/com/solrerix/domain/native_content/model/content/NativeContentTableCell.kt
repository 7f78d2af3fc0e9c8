/*
 * One table cell, which holds nested content items rather than plain text.
 */
package com.solrerix.domain.native_content.model.content

data class NativeContentTableCell(val content: List<NativeContentItem>)
