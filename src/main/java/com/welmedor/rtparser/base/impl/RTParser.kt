/*
 * Turns a rich-text JSON object into a list of entities in three stages: JSON into a parsed node,
 * that node into components, and components into entities. One config and one array of adapters
 * are built per parser and handed to both factories, so both stages see the same settings and the
 * same adapter instances. The constructor is internal, so instances are created only within this
 * module, and callers use the result through IRTParser.
 */
package com.welmedor.rtparser.base.impl

import com.welmedor.rtparser.base.api.IRTParser
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtparser.base.impl.component.adapter.RTComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTBrComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTCaptionComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTDivComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTHnComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTImageComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTLinkButtonComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTLinkComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTListComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTParagraphComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTQuoteComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTSectionComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTSmallTextComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTSpanComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTSpoilerComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTSubheaderComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTTableComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTTabsComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTTermComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTTooltipComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTVideoComponentAdapter
import com.welmedor.rtparser.base.impl.component.adapter.undefined.RTUndefinedComponentAdapter
import com.welmedor.rtparser.base.impl.component.factory.RTComponentFactory
import com.welmedor.rtparser.base.impl.component.factory.RTEntityFactory
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonParser
import com.google.gson.JsonObject

/**
 * Both arguments only feed the config built below; with no arguments, div treatment uses
 * DISCARD_USELESS_NESTED_DIVS and replaceWithNewLineInText stays false.
 */
class RTParser internal constructor(
    discardStrategy: RTConfig.DivTreatment.DiscardStrategy = RTConfig.DivTreatment.DiscardStrategy.DISCARD_USELESS_NESTED_DIVS,
    replaceWithNewLineInText: Boolean = false
) : IRTParser {

    /**
     * Built once per parser and held in a val, so every call to parseRichText sees the same config
     * object; the first argument is always false whatever the constructor receives.
     */
    private val config = RTConfig(
        false,
        RTConfig.DivTreatment(discardStrategy),
        RTConfig.BrTreatment(replaceWithNewLineInText)
    )
    /**
     * The adapter objects in this array are spread into both factories below, so a component kind
     * added here is registered with the component stage and the entity stage at once.
     */
    private val adapters: Array<RTComponentAdapter<out RTComponent>> = arrayOf(
        RTUndefinedComponentAdapter(),
        RTDivComponentAdapter(),
        RTQuoteComponentAdapter(),
        RTParagraphComponentAdapter(),
        RTTermComponentAdapter(),
        RTSpanComponentAdapter(),
        RTBrComponentAdapter(),
        RTCaptionComponentAdapter(),
        RTLinkComponentAdapter(),
        RTLinkButtonComponentAdapter(),
        RTHnComponentAdapter(),
        RTSubheaderComponentAdapter(),
        RTSmallTextComponentAdapter(),
        RTImageComponentAdapter(),
        RTTooltipComponentAdapter(),
        RTTabsComponentAdapter(),
        RTSpoilerComponentAdapter(),
        RTSectionComponentAdapter(),
        RTListComponentAdapter(),
        RTTableComponentAdapter(),
        RTVideoComponentAdapter()
    )

    /**
     * The same instance parses the input in parseRichText and is also handed to the component
     * factory.
     */
    private val jsonParser = RTJsonParser()
    /**
     * Property initializers run top to bottom, so config, adapters and jsonParser must be declared
     * above these two factories to be set when they are passed in.
     */
    private val componentFactory = RTComponentFactory(jsonParser, config, *adapters)
    private val entityFactory = RTEntityFactory(config, *adapters)

    /**
     * Each stage takes only the previous stage's result, so the three calls must run in this
     * order.
     */
    override fun parseRichText(json: JsonObject): List<RTEntity> {
        val parsedJsonNode = jsonParser.parseRTJsonNode(json)
        val components = componentFactory.createFromRoot(parsedJsonNode)
        return entityFactory.createEntitiesFromRoot(components)
    }
}
