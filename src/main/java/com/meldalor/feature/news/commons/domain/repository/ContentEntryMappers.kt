package com.meldalor.feature.news.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.content.api.domain.data.ContentFilter

internal object ContentEntryMappers {

    /** The valid entries of each filter; filters left with no entries are dropped. */
    fun toContentMap(content: Map<ContentFilter, List<ContentEntry>>): FallibleInstance<Map<ContentFilter, List<ContentEntry>>> =
        content
            .mapValues { (_, entries) -> entries.filter { it.isValid } }
            .filterValues { it.isNotEmpty() }
            .asFallibleInstance()
}
