/*
 * Turns a list of domain content items into one NativeContentVO whose content is a flat list of
 * view objects. map walks the items in order and checks each item's neighbours to decide which
 * spacing dividers to add around it. It calls itself on the children of lists, quotes, spoilers
 * and table cells, keeping only the content of each nested result. Paragraph text goes through
 * mapParagraph, which passes both base URLs on to every text view object. The mapper keeps no
 * state between calls.
 */
package com.solrerix.ui.native_content.impl

import com.solrerix.domain.native_content.model.content.NativeContentItem
import com.solrerix.domain.native_content.model.content.NativeContentLink
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.native_content.widget.R
import com.solrerix.ui.native_content.widget.user_pages.NativeContentButtonVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentImageVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentListItemVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentQuoteVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentSpoilerVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTableCellVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTableRowVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTableVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTextVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import javax.inject.Inject

class NativeContentVOMapper @Inject constructor() {

    /**
     * Each item yields a list of view objects or null. Null results are dropped and the lists are
     * flattened in order, so one item can add from zero to three entries to the output.
     */
    fun map(
        items: List<NativeContentItem>,
        domainBaseUrl: String,
        originBaseUrl: String
    ): NativeContentVO {
        // Manual position counter used both for neighbour lookup and inside generated ids. Each
        // recursive call starts its own counter at 0, so ids in nested content also start again
        // from 0.
        var id = 0
        // The index that mapIndexedNotNull supplies is ignored. id is raised at the end of the
        // lambda for every item, including items that map to null, so it always equals that index.
        val content = items.mapIndexedNotNull { _, item ->
            val prevItem = items.getOrNull(id - 1)
            val nextItem = items.getOrNull(id + 1)
            // Ol, Ul, Quote, Spoiler and Table map their children through a recursive map call. Ol
            // and Ul put an 8dip spacer first unless the previous item is an EmptyLine, and Quote
            // adds no spacing. Spoiler uses the item's own id when it is not null. Button always
            // gets a spacer before it, 8dip after an EmptyLine and 16dip otherwise, and a 24dip
            // spacer after it.
            val result = when (item) {
                // A 1dip line coloured from the grey theme attribute; it is the only divider here
                // that carries a colour apart from the one after a spoiler.
                NativeContentItem.DividerLine -> listOf(
                    DividerVO.Horizontal(
                        id = "DividerVO_DividerLine_$id",
                        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                        height = ISizeVO.Dip(1),
                    )
                )

                // For [Spoiler, EmptyLine, Spoiler] the EmptyLine maps to null and adds nothing.
                // For [Spoiler, EmptyLine, Paragraph] it maps to a 1dip grey line followed by an
                // 8dip spacer. In every other case it maps to a single 8dip spacer.
                NativeContentItem.EmptyLine -> when {
                    prevItem is NativeContentItem.Spoiler && nextItem is NativeContentItem.Spoiler -> null
                    prevItem is NativeContentItem.Spoiler -> listOf(
                        DividerVO.Horizontal(
                            id = "DividerVO_Spoiler_$id",
                            color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                            height = ISizeVO.Dip(1),
                        ),
                        DividerVO.Horizontal(
                            id = "DividerVO_EmptyLine_$id",
                            height = ISizeVO.Dip(8),
                        )
                    )
                    else -> listOf(
                        DividerVO.Horizontal(
                            id = "DividerVO_EmptyLine_$id",
                            height = ISizeVO.Dip(8),
                        )
                    )
                }

                is NativeContentItem.Image -> {
                    val imageCaption = item.imageCaption
                    val linkUrlData = item.linkUrlData
                    // An image gets an 8dip spacer on each side, but a side is skipped when the
                    // neighbour on that side is an EmptyLine, which already supplies its own
                    // spacing. listOfNotNull drops the skipped sides.
                    listOfNotNull(
                        if (prevItem !is NativeContentItem.EmptyLine)
                            DividerVO.Horizontal(
                                id = "DividerVO_EmptyLine_NativeContentItem.Image_prev_$id",
                                height = ISizeVO.Dip(8),
                            )
                        else
                            null,
                        NativeContentImageVO(
                            id = "NativeContentImageVO_$id",
                            caption = imageCaption,
                            image = IImageVO.Url(item.imageUrlData.fullUrl),
                            link = if (imageCaption != null && linkUrlData != null) {
                                // A link is built only when both the caption and the link data are
                                // present; otherwise the image has no link.
                                NativeContentLink(
                                    imageCaption,
                                    linkUrlData
                                )
                            } else
                                null
                        ),
                        if (nextItem !is NativeContentItem.EmptyLine)
                            DividerVO.Horizontal(
                                id = "DividerVO_EmptyLine_NativeContentItem.Image_next_$id",
                                height = ISizeVO.Dip(8),
                            )
                        else
                            null,
                    )
                }

                is NativeContentItem.Ol -> listOfNotNull(
                    if (prevItem !is NativeContentItem.EmptyLine)
                        DividerVO.Horizontal(
                            id = "DividerVO_EmptyLine_NativeContentItem.Ol_$id",
                            height = ISizeVO.Dip(8),
                        )
                    else null,
                    NativeContentListItemVO.OL(
                        id = "NativeContentListItemVO.OL_$id",
                        content = map(
                            items = item.content,
                            domainBaseUrl = domainBaseUrl,
                            originBaseUrl = originBaseUrl
                        ).content,
                        0,
                        liNumber = item.number.asVO(),
                    )
                )

                is NativeContentItem.Ul -> listOfNotNull(
                    if (prevItem !is NativeContentItem.EmptyLine)
                        DividerVO.Horizontal(
                            id = "DividerVO_EmptyLine_NativeContentItem.UL_$id",
                            height = ISizeVO.Dip(8),
                        )
                    else null,
                    NativeContentListItemVO.UL(
                        id = "NativeContentListItemVO.UL_$id",
                        content = map(
                            items = item.content,
                            domainBaseUrl = domainBaseUrl,
                            originBaseUrl = originBaseUrl
                        ).content,
                        0,
                        padding = item.padding.asVO(),
                    ),
                )

                is NativeContentItem.Paragraph -> mapParagraph(
                    item = item,
                    domainBaseUrl = domainBaseUrl,
                    originBaseUrl = originBaseUrl
                )

                is NativeContentItem.Quote -> listOf(
                    NativeContentQuoteVO(
                        id = "NativeContentQuoteVO_$id",
                        content = map(
                            items = item.content,
                            domainBaseUrl = domainBaseUrl,
                            originBaseUrl = originBaseUrl
                        ).content
                    )
                )

                is NativeContentItem.Spoiler -> listOf(
                    NativeContentSpoilerVO(
                        id = item.id ?: "NativeContentItem.Spoiler_$id",
                        title = item.title.asVO(),
                        content = map(
                            items = item.content,
                            domainBaseUrl = domainBaseUrl,
                            originBaseUrl = originBaseUrl
                        ).content
                    )
                )

                is NativeContentItem.Table -> listOf(
                    NativeContentTableVO(
                        id = "NativeContentTableVO_$id",
                        rowList = item.rowList.map {
                            // Row ids join the table's position with the row's hashCode, with no
                            // separator between them.
                            NativeContentTableRowVO(
                                id = "NativeContentTableRowVO_$id${it.hashCode()}",
                                isHeader = it.isHeader,
                                content = it.content.map {
                                    // Inside this lambda it is the cell, so the cell id joins the
                                    // table's position with the cell's hashCode under the same row
                                    // prefix.
                                    NativeContentTableCellVO(
                                        id = "NativeContentTableRowVO_$id${it.hashCode()}",
                                        content = map(
                                            items = it.content,
                                            domainBaseUrl = domainBaseUrl,
                                            originBaseUrl = originBaseUrl
                                        ).content
                                    )
                                }
                            )
                        }
                    )
                )

                is NativeContentItem.Button -> listOf(
                    DividerVO.Horizontal(
                        id = "DividerVO_1_NativeContentButtonVO_$id",
                        height = if (prevItem is NativeContentItem.EmptyLine) ISizeVO.Dip(8) else ISizeVO.Dip(16),
                    ),
                    NativeContentButtonVO(
                        id = "NativeContentButtonVO_$id",
                        caption = item.caption.asVO(),
                        urlData = item.linkUrlData
                    ),
                    DividerVO.Horizontal(
                        id = "DividerVO_2_NativeContentButtonVO_$id",
                        height = ISizeVO.Dip(24),
                    )
                )
            }
            // The counter is raised before the result is returned, so an item that maps to null
            // still uses up a position.
            id += 1
            // A null result here is dropped by mapIndexedNotNull before flatten runs.
            result
        }.flatten()
        // The top-level object has a fixed id; nested calls build the same object but keep only
        // its content.
        return NativeContentVO(
            id = "NativeContentVO",
            content = content
        )
    }

    /**
     * Each string in the paragraph's content becomes its own text view object, with no spacers
     * added.
     */
    private fun mapParagraph(
        item: NativeContentItem.Paragraph,
        domainBaseUrl: String,
        originBaseUrl: String
    ) : List<NativeContentTextVO> {
        // The id joins the entry's index and the paragraph's hashCode with no separator; for
        // example, index 2 with hashCode 123 gives "NativeContentTextVO_Paragraph_2123".
        return item.content.mapIndexed { index, it ->
            NativeContentTextVO(
                id = "NativeContentTextVO_Paragraph_$index${item.hashCode()}",
                text = it,
                originBaseUrl = originBaseUrl,
                domainBaseUrl = domainBaseUrl
            )
        }
    }
}
