/*
 * Closed set of block scopes that a rich-text entity can sit in, each carrying a uuid. Because the
 * cases are data classes, equality compares the uuid and, for Heading, the level. So two
 * Paragraphs with different uuids are distinct scopes.
 */
package com.welmedor.rtparser.base.api.data

sealed class RTEntityScope {

  abstract val uuid: String

  data class Paragraph(override val uuid: String) : RTEntityScope()

  data class Quote(override val uuid: String) : RTEntityScope()

  /**
   * No range is enforced on level here.
   */
  data class Heading(val level: Int, override val uuid: String) : RTEntityScope()

  data class SubHeading(override val uuid: String) : RTEntityScope()

  data class Term(override val uuid: String) : RTEntityScope()

  data class Small(override val uuid: String) : RTEntityScope()

  data class Caption(override val uuid: String) : RTEntityScope()

  data class TabItemHeader(override val uuid: String) : RTEntityScope()

  data class TabItemContent(override val uuid: String) : RTEntityScope()

  data class SpoilerHeader(override val uuid: String) : RTEntityScope()

  data class SpoilerBody(override val uuid: String) : RTEntityScope()

  data class TableNormalCell(override val uuid: String) : RTEntityScope()

  data class TableHeaderCell(override val uuid: String) : RTEntityScope()
}
