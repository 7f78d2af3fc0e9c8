/*
 * Holds a titled page as an ordered list of parsed content items.
 */
package com.solrerix.domain.native_content.model.content

data class NativeContent(val title: String, val content: List<NativeContentItem>)
