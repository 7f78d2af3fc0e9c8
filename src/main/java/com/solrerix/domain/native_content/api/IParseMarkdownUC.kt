/*
 * Synchronous contract that turns a content string into NativeContentItem entries, given static
 * and domain base URLs.
 */
package com.solrerix.domain.native_content.api

import com.solrerix.domain.native_content.model.content.NativeContentItem

interface IParseMarkdownUC {
    operator fun invoke(content: String, staticUrl: String, domainUrl: String, ): List<NativeContentItem>
}
