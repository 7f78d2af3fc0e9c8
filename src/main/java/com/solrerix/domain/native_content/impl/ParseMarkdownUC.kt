/*
 * Turns markdown-like text into a tree of NativeContentItem values, working one line at a time.
 * Each line that no earlier block has taken is tested against the NativeContentItemComponent
 * regexes in a fixed order, and the first match decides its item; a line matching none becomes a
 * paragraph. Block branches find their end with getContentEndIndex, record the lines they take in
 * a shared index list so the outer walk skips them, and parse their inner lines by calling the
 * same walk again. Image and link paths are resolved through the injected formatters against the
 * static and domain URLs.
 */
package com.solrerix.domain.native_content.impl

import com.solrerix.domain.native_content.api.IParseMarkdownUC
import com.solrerix.domain.native_content.model.content.NativeContentItem
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.DIVIDER_LINE
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.EMPTY_LINE
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.IMAGE
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.IMAGE_WITH_LINK
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.OL
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.QUOTE
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.SPOILER_DIVIDER
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.SPOILER_ID
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.SPOILER_TITLE
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.TABLE_HEADER_DIVIDER
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.TABLE_ROW
import com.solrerix.domain.native_content.model.content.NativeContentItemComponent.UL
import com.solrerix.domain.native_content.model.content.NativeContentTableCell
import com.solrerix.domain.native_content.model.content.NativeContentTableRow
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import javax.inject.Inject

/**
 * The image formatter receives staticUrl and the URL formatter receives domainUrl, so swapping the
 * two arguments changes every resolved address.
 */
class ParseMarkdownUC @Inject constructor(
  private val imageUrlFormatter: IImageUrlFormatter,
  private val urlFormatter: IUrlFormatter,
) : IParseMarkdownUC {
  /**
   * Splitting with lines() accepts \n, \r\n and \r endings, and an empty string still yields one
   * empty line.
   */
  override fun invoke(
    content: String,
    staticUrl: String,
    domainUrl: String,
  ): List<NativeContentItem> = content.lines().getNativeContentItems(staticUrl, domainUrl)

  /**
   * Each call, including every recursive one, gets its own consumed-index list and previous item,
   * so nested blocks never see the outer block's state.
   */
  private fun List<String>.getNativeContentItems(staticUrl: String, domainUrl: String): List<NativeContentItem> {
    // Holds the indices of this list that are already handled; a block adds its continuation lines
    // here so later iterations return null for them.
    val indexList = mutableListOf<Int>()
    // result of the last line that was not consumed by a preceding block
    var previousItem: NativeContentItem? = null
    // Whether a branch matches decides the item type, so the branch order matters: a line matching
    // both IMAGE and IMAGE_WITH_LINK is always handled by the IMAGE branch.
    return mapIndexedNotNull { index, content ->
      if (index !in indexList) {
        indexList.add(index)
        val item: NativeContentItem? = when {
          SPOILER_ID.regex.matches(content) -> {
            val spoilerId = SPOILER_ID.regex.find(content)?.groupValues?.getOrNull(1)
            // Despite its name this holds a line, not an index: the title is read from two lines
            // below the id line, and the next line is used only when index + 2 lies past the end
            // of the list.
            val spoilerTitleIndex = getOrNull(index + 2) ?: getOrNull(index + 1)
            val spoilerTitle = spoilerTitleIndex?.let { SPOILER_TITLE.regex.find(it)?.groupValues?.getOrNull(1) }
            if (spoilerTitle != null) {
              // Body lines start three lines below the id line and end before the first spoiler
              // divider, or at the end of the list; minOf keeps the start within subList's range
              // near the end of the input.
              val spoilerEndIndex = getContentEndIndex(minOf(index + 3, size), this) { SPOILER_DIVIDER.regex.matches(it) } ?: size
              val spoiledContent = subList(minOf(index + 3, size), spoilerEndIndex)
              indexList.addAll(index + 1..spoilerEndIndex)
              NativeContentItem.Spoiler(
                id = spoilerId,
                title = spoilerTitle,
                content = spoiledContent.getNativeContentItems(staticUrl, domainUrl),
              )
            } else {
              null
            }
          }
          SPOILER_TITLE.regex.matches(content) -> {
            val spoilerTitle = SPOILER_TITLE.regex.find(content)?.groupValues?.getOrNull(1)
            if (spoilerTitle != null) {
              // Same as the id form, except that the body starts on the line right after the
              // title.
              val spoilerEndIndex = getContentEndIndex(index + 1, this) { SPOILER_DIVIDER.regex.matches(it) } ?: size
              val spoiledContent = subList(index + 1, spoilerEndIndex)
              indexList.addAll(index + 1..spoilerEndIndex)
              NativeContentItem.Spoiler(
                id = null,
                title = spoilerTitle,
                content = spoiledContent.getNativeContentItems(staticUrl, domainUrl),
              )
            } else {
              null
            }
          }
          EMPTY_LINE.regex.matches(content) -> {
            // consecutive empty lines collapse into a single one
            if (previousItem != NativeContentItem.EmptyLine) {
              NativeContentItem.EmptyLine
            } else {
              null
            }
          }
          DIVIDER_LINE.regex.matches(content) -> NativeContentItem.DividerLine
          // For a numbered line the item keeps only its first line plus the following lines up to
          // the next empty line or numbered line, so each number becomes its own Ol.
          OL.regex.matches(content) -> {
            val ol = OL.regex.find(content)?.groupValues
            // A marker such as "2)" is stored as "2.", so both marker styles render the same way.
            val order = ol?.getOrNull(1)?.replace(")", ".")
            val firstContent = ol?.getOrNull(3)
            if (order != null && firstContent != null) {
              // A bullet line ends the item unless the first line ends with a colon; so "1.
              // Steps:" followed by "- a" and "- b" keeps both bullets nested inside the numbered
              // item.
              val olEndIndex = getContentEndIndex(index + 1, this) { row ->
                EMPTY_LINE.regex.matches(row) ||
                  OL.regex.matches(row) ||
                  (!firstContent.endsWith(":") && UL.regex.matches(row))
              } ?: size
              val itemContent = subList(index + 1, olEndIndex)
              // The range excludes olEndIndex, so the terminating line stays unconsumed and is
              // parsed as its own item on a later iteration.
              indexList.addAll(index + 1 until olEndIndex)
              NativeContentItem.Ol(
                number = order,
                content = (listOfNotNull(firstContent.takeUnless { EMPTY_LINE.regex.matches(it) }) + itemContent.map { it.trim() })
                  .getNativeContentItems(staticUrl, domainUrl),
              )
            } else {
              null
            }
          }
          UL.regex.matches(content) -> {
            val ul = UL.regex.find(content)?.groupValues
            // The second capture group becomes the Ul padding; without that group it falls back to
            // an empty string.
            val nextContent = ul?.getOrNull(2).orEmpty()
            val firstContent = ul?.getOrNull(3)
            if (firstContent != null) {
              // This mirrors the numbered case: a numbered line nested under a bullet ends the
              // bullet unless the bullet's first line ends with a colon.
              val ulEndIndex = getContentEndIndex(index + 1, this) { row ->
                EMPTY_LINE.regex.matches(row) ||
                  UL.regex.matches(row) ||
                  (!firstContent.endsWith(":") && OL.regex.matches(row))
              } ?: size
              val itemContent = subList(index + 1, ulEndIndex)
              indexList.addAll(index + 1 until ulEndIndex)
              NativeContentItem.Ul(
                padding = nextContent,
                content = (listOfNotNull(firstContent.takeUnless { EMPTY_LINE.regex.matches(it) }) + itemContent.map { it.trim() })
                  .getNativeContentItems(staticUrl, domainUrl),
              )
            } else {
              null
            }
          }
          QUOTE.regex.matches(content) -> {
            val quote = QUOTE.regex.find(content)?.groupValues?.getOrNull(1)
            if (quote != null) {
              // A quote runs up to the next empty line, so each following line becomes part of it,
              // whether or not it starts with a quote marker.
              val quoteEndIndex = getContentEndIndex(index + 1, this) { row -> EMPTY_LINE.regex.matches(row) } ?: size
              val itemContent = subList(index + 1, quoteEndIndex)
              indexList.addAll(index + 1 until quoteEndIndex)
              NativeContentItem.Quote(
                content = (listOfNotNull(quote.takeUnless { EMPTY_LINE.regex.matches(it) }) + itemContent.map { it.trim() })
                  .getNativeContentItems(staticUrl, domainUrl),
              )
            } else {
              null
            }
          }
          IMAGE.regex.matches(content) -> {
            val url = IMAGE.regex.find(content)?.groupValues?.getOrNull(2)
            val image = url?.let { imageUrlFormatter.format(staticUrl, it) }
            if (url != null && image != null) {
              NativeContentItem.Image(
                imageCaption = IMAGE_WITH_LINK.regex.find(content)?.groupValues?.getOrNull(1),
                imageUrlData = image,
                linkUrlData = null,
              )
            } else {
              null
            }
          }
          IMAGE_WITH_LINK.regex.matches(content) -> {
            val imageWithLink = IMAGE_WITH_LINK.regex.find(content)?.groupValues
            val imageUrl = imageWithLink?.getOrNull(2)
            val image = imageUrl?.let { imageUrlFormatter.format(staticUrl, it) }
            if (imageUrl != null && image != null) {
              NativeContentItem.Image(
                imageCaption = imageWithLink.getOrNull(1),
                imageUrlData = image,
                linkUrlData = imageWithLink.getOrNull(3)?.let { urlFormatter.format(domainUrl, it) },
              )
            } else {
              null
            }
          }
          TABLE_ROW.regex.matches(content) -> {
            // The search starts at the current row, which is already a table row, so the end is
            // the first following line that is not a row.
            val tableEndIndex = getContentEndIndex(index, this) { !TABLE_ROW.regex.matches(it) } ?: size
            val tableContent = subList(index, tableEndIndex)
            // Every row after the first is consumed, and the first is marked at the top of the
            // iteration.
            indexList.addAll(index + 1 until tableEndIndex)
            NativeContentItem.Table(
              rowList = tableContent.mapIndexedNotNull { tableIndex, tableRow ->
                if (!TABLE_HEADER_DIVIDER.regex.matches(tableRow)) {
                  NativeContentTableRow(
                    isHeader = tableContent.getOrNull(tableIndex + 1)
                      ?.let { TABLE_HEADER_DIVIDER.regex.matches(it) } == true,
                    content = tableRow.removePrefix("|").removeSuffix("|").split("|").map { cell ->
                      NativeContentTableCell(
                        content = listOf(cell).getNativeContentItems(staticUrl, domainUrl)
                          .filterNot { it is NativeContentItem.EmptyLine },
                      )
                    },
                  )
                } else {
                  null
                }
              },
            )
          }
          else -> {
            // A paragraph takes every following line up to the first one that matches any
            // component pattern, an empty line included.
            val htmlEndIndex = getContentEndIndex(index + 1, this) { row ->
              NativeContentItemComponent.entries.any { it.regex.matches(row) }
            } ?: size
            val itemContent = subList(index + 1, htmlEndIndex)
            indexList.addAll(index + 1 until htmlEndIndex)
            // Only the first line is trimmed; continuation lines keep their original spacing.
            NativeContentItem.Paragraph(listOf(content.trim()) + itemContent)
          }
        }
        // When a branch returns null, previousItem becomes null too, so the next empty line is
        // checked against no previous item.
        previousItem = item
        item
      } else {
        null
      }
    }
  }

  /**
   * Returns the absolute index of the first line at or after contentIndex that satisfies
   * predicate, or null when none does; callers treat null as the end of the list.
   */
  private fun getContentEndIndex(
    contentIndex: Int,
    content: List<String>,
    predicate: (String) -> Boolean,
  ): Int? {
    val contentSubList = content.subList(contentIndex, content.size)
    val contentEnd = contentSubList.find(predicate) ?: return null
    // indexOf gives the same position as find, because any earlier equal string would also satisfy
    // the predicate; adding contentIndex turns the sub-list position into an index of the full
    // list.
    return contentSubList.indexOf(contentEnd) + contentIndex
  }
}
