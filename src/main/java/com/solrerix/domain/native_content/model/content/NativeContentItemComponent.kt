/*
 * Lists the line patterns that recognise each markdown-like block kind. Named groups such as
 * number, content, id, title, caption, imageUrl and url carry the parts of a match.
 */
package com.solrerix.domain.native_content.model.content

enum class NativeContentItemComponent(val regex: Regex) {
    EMPTY_LINE("(\\s*<br>\\s*)*".toRegex()),
    DIVIDER_LINE("(-{3}-*)|([*]{3}[*]*)|(={3}=*)".toRegex()),
    OL("^(?<number>([0-9]+[.)])+)\\s+(?<content>.*)".toRegex()),
    UL("^((\\s*)[*+-]\\s+)(?<content>.*)".toRegex()),
    QUOTE("^>\\s*(?<content>.*)".toRegex()),
    SPOILER_ID("^:::\\sid-(?<id>.*)".toRegex()),
    SPOILER_TITLE("^:::\\sspoiler\\s(?<title>.*)".toRegex()),
    SPOILER_DIVIDER("^:::\\s*".toRegex()),
    IMAGE_WITH_LINK("[^\\[]*\\[!\\[(?<caption>[^]]*)]\\((?<imageUrl>[^)]*)\\)]\\((?<url>[^)]*)\\)(.*)".toRegex()),
    IMAGE("[^\\[]*!\\[(?<caption>[^]]*)]\\((?<imageUrl>[^)]*)\\)(.*)".toRegex()),
    /**
     * A divider such as |---|---| also matches TABLE_ROW, so telling rows apart needs the divider
     * test as well.
     */
    TABLE_ROW("^[|](?<content>.*)[|]$".toRegex()),
    TABLE_HEADER_DIVIDER("^[|](?<content>[|\\-\\s]*)[|]$".toRegex())
}
