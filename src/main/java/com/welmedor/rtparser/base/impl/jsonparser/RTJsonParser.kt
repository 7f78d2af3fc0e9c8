/*
 * Turns a Gson object tree into RTJsonNode values by recursion. parseRTJsonNode starts at the root
 * path, and parseNode reads the shared fields, then either descends into a children array or reads
 * the leaf's text. parseTextStyle is separate and reads a style object only when a caller asks.
 * Both extension readers accept only JSON primitives, so a JSON null, an object or an array reads
 * as null.
 */
package com.welmedor.rtparser.base.impl.jsonparser

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Reads the rich-text JSON tree. A node is an object with "component" (the element name),
 * "uuid", "anchorId", "data", "style" and either "children" (an array of nodes) or "text".
 * A node without a uuid gets one from its position in the tree, so ids stay the same between
 * parses of the same document.
 */
internal class RTJsonParser {

    fun parseRTJsonNode(json: JsonObject): RTJsonNode = parseNode(json, ROOT_PATH)

    fun parseTextStyle(style: JsonObject?): RTJsonTextStyle? {
        style ?: return null
        val textStyle = RTJsonTextStyle(
            fontWeight = style.stringOrNull("fontWeight"),
            fontStyle = style.stringOrNull("fontStyle"),
            textDecoration = style.stringOrNull("textDecoration"),
            textAlign = style.stringOrNull("textAlign")
        )
        // A style object with none of the four keys, or with only non-primitive values, gives
        // null, the same as having no style.
        return textStyle.takeUnless { it == EMPTY_STYLE }
    }

    private fun parseNode(json: JsonObject, path: String): RTJsonNode {
        val componentName = json.stringOrNull("component")
        val uuid = json.stringOrNull("uuid") ?: path
        val data = json.get("data")?.takeIf(JsonElement::isJsonObject)?.asJsonObject
        val style = json.get("style")?.takeIf(JsonElement::isJsonObject)?.asJsonObject
        // An empty anchorId is treated as absent.
        val anchorId = json.stringOrNull("anchorId")?.takeIf(String::isNotEmpty)
        val children = json.get("children")?.takeIf(JsonElement::isJsonArray)?.asJsonArray
        // A children array, even an empty one, makes an internal node and any "text" is ignored;
        // isEmpty then means there are no object children.
        return if (children != null) {
            // Indexes count only object children, because non-objects are filtered out before
            // mapIndexed. A number in the array does not shift the path of the objects after it,
            // so the second object child of the root gets "root/1".
            val childNodes = children
                .filter(JsonElement::isJsonObject)
                .mapIndexed { index, child -> parseNode(child.asJsonObject, "$path/$index") }
            RTJsonNode.InternalNode(
                children = childNodes,
                componentName = componentName,
                uuid = uuid,
                isEmpty = childNodes.isEmpty(),
                data = data,
                style = style,
                anchorId = anchorId
            )
        } else {
            // The leaf is empty when its text is missing, non-primitive or "", while
            // whitespace-only text counts as non-empty.
            val text = json.stringOrNull("text")
            RTJsonNode.Leaf(
                text = text,
                componentName = componentName,
                uuid = uuid,
                isEmpty = text.isNullOrEmpty(),
                data = data,
                style = style,
                anchorId = anchorId
            )
        }
    }

    private companion object {
        const val ROOT_PATH = "root"
        val EMPTY_STYLE = RTJsonTextStyle(null, null, null, null)
    }
}

/**
 * A number or boolean comes back in its string form, for example 5 becomes "5".
 */
internal fun JsonObject.stringOrNull(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

/**
 * Accepts a JSON boolean, or the strings "true" and "false" exactly; anything else, such as 1 or
 * "TRUE", gives null.
 */
internal fun JsonObject.booleanOrNull(key: String): Boolean? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let { if (it.isBoolean) it.asBoolean else it.asString.toBooleanStrictOrNull() }
