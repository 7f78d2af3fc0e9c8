/*
 * Builds key=value from a map entry and UTF-8 encodes only the first value. An empty value list
 * throws.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.net.URLEncoder
import kotlin.text.Charsets

internal object QueryParamEncoder : (Map.Entry<String, List<String>>) -> String {

    override fun invoke(map: Map.Entry<String, List<String>>) =
        map.key + "=" + URLEncoder.encode(
            map.value.first(), Charsets.UTF_8.name()
        )
}
