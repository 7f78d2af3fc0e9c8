package com.meldalor.core.network.api.network.tag

/** The tags of one request, read back by [RequestTagsInterceptor]. */
class RequestTags(vararg tags: RequestTag) {
    val tags: List<RequestTag> = tags.toList()
}
