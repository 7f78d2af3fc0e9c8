package com.welmedor.rtparser.base.impl.component.adapter.defined

import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.api.data.TextToken
import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtparser.base.impl.component.RTEntityMeta
import com.welmedor.rtparser.base.impl.component.adapter.RTComponentAdapter
import com.welmedor.rtparser.base.impl.component.factory.RTComponentFactory
import com.welmedor.rtparser.base.impl.component.factory.RTEntityFactory
import com.welmedor.rtparser.base.impl.component.util.extractScopes
import com.welmedor.rtparser.base.impl.component.util.extractTextAlignment
import com.welmedor.rtparser.base.impl.component.util.extractTextTokenStyle
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonNode
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonParser
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonTextStyle
import com.welmedor.rtparser.base.impl.jsonparser.stringOrNull

/**
 * An adapter for components with known JSON names. Most elements come as a Text/WithChildren
 * pair: a leaf node gives the Text variant, a node with children the WithChildren one.
 */
internal abstract class RTDefinedComponentAdapter<out RTC : RTComponent> : RTComponentAdapter<RTC>() {

    protected fun <T> createTextOrWithChildren(
        fromNode: RTJsonNode,
        factory: RTComponentFactory,
        jsonParser: RTJsonParser,
        config: RTConfig,
        text: (uuid: String, anchorId: String?, text: String, style: RTJsonTextStyle?) -> T,
        withChildren: (uuid: String, anchorId: String?, children: List<RTComponent>, style: RTJsonTextStyle?) -> T
    ): T = when (fromNode) {
        is RTJsonNode.Leaf -> text(fromNode.uuid, fromNode.anchorId, fromNode.text.orEmpty(), jsonParser.parseTextStyle(fromNode.style))
        is RTJsonNode.InternalNode -> withChildren(
            fromNode.uuid,
            fromNode.anchorId,
            discoverAllChildren(fromNode, factory, config),
            jsonParser.parseTextStyle(fromNode.style)
        )
    }

    /**
     * A leaf's text as a text entity of its own, under the meta of its component.
     */
    protected fun createTextEntity(uuid: String, text: String, meta: RTEntityMeta): RTEntity.Text = RTEntity.Text(
        id = uuid,
        anchorIds = meta.anchorIds,
        tokens = listOf(TextToken.Normal(text = text, style = meta.extractTextTokenStyle(), componentId = uuid)),
        alignment = meta.extractTextAlignment(),
        scopes = meta.extractScopes()
    )

    /**
     * The entities of either variant of a Text/WithChildren pair.
     */
    protected fun createTextOrChildrenEntities(
        component: RTComponent,
        meta: RTEntityMeta,
        factory: RTEntityFactory,
        config: RTConfig,
        text: String?,
        children: List<RTComponent>?
    ): List<RTEntity> = when {
        text != null -> listOf(createTextEntity(component.uuid, text, meta))
        else -> createEntities(children.orEmpty(), meta, factory, config)
    }

    protected fun RTJsonNode.dataString(key: String): String? = data?.stringOrNull(key)

    protected fun RTJsonNode.requireDataString(key: String): String =
        dataString(key)?.takeIf(String::isNotEmpty)
            ?: throw IllegalArgumentException("Mandatory \"$key\" not found. Node=$this")

    /**
     * The text of a leaf, or the texts of all leaves under a node joined in order.
     */
    protected fun RTJsonNode.plainText(): String = when (this) {
        is RTJsonNode.Leaf -> text.orEmpty()
        is RTJsonNode.InternalNode -> children.joinToString("") { it.plainText() }
    }
}
