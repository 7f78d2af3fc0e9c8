/*
 * Turns a rich-text JSON object into a list of rich-text entities.
 */
package com.welmedor.rtparser.base.api

import com.google.gson.JsonObject
import com.welmedor.rtparser.base.api.data.RTEntity

interface IRTParser {
    fun parseRichText(json: JsonObject): List<RTEntity>
}
