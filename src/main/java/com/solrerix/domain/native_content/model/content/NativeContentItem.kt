/*
 * A sealed tree of the block kinds that a parsed page breaks into, so renderers can match every
 * case exhaustively with when. Ol, Ul, Quote and Spoiler hold further items, which lets blocks
 * contain other blocks. EmptyLine and DividerLine are singletons because they carry no data.
 */
package com.solrerix.domain.native_content.model.content

import com.solrerix.core.common.data.UrlData

sealed class NativeContentItem {

    //regex EMPTY_LINE
    object EmptyLine : NativeContentItem()

    //regex DIVIDER_LINE
    object DividerLine : NativeContentItem()

    //regex OL
    data class Ol(val number: String, val content: List<NativeContentItem>) : NativeContentItem()

    //regex UL
    data class Ul(val padding: String, val content: List<NativeContentItem>) : NativeContentItem()

    //regex QUOTE
    data class Quote(val content: List<NativeContentItem>) : NativeContentItem()

    //regex SPOILER_ID, SPOILER_TITLE, SPOILER_DIVIDER
    data class Spoiler(val id: String?, val title: String, val content: List<NativeContentItem>) :
        NativeContentItem()

    //regex IMAGE_WITH_LINK, IMAGE
    data class Image(
        val imageCaption: String?, val imageUrlData: UrlData, val linkUrlData: UrlData?
    ) : NativeContentItem()

    //regex TABLE_ROW, TABLE_HEADER_DIVIDER
    data class Table(val rowList: List<NativeContentTableRow>) : NativeContentItem()

    /**
     * Button has no pattern in NativeContentItemComponent, and its link is required, unlike the
     * optional link of Image.
     */
    data class Button(val caption: String, val linkUrlData: UrlData) : NativeContentItem()

    /**
     * Paragraph is a leaf: its lines stay plain strings rather than nested items.
     */
    data class Paragraph(val content: List<String>) : NativeContentItem()


}
