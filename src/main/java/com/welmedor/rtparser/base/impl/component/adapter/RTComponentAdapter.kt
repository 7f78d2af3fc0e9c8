/*
 * Base for adapters that build one kind of rich-text component from a parsed JSON node and then
 * turn that component into entities. The protected discover helpers walk an internal node's
 * children through the component factory, so each nested node is built by whatever the factory
 * chooses. On the way out, createEntities merges runs of text-like components into one Text entity
 * and hands every other component back to the entity factory. RTConfig decides whether a break
 * joins the surrounding text.
 */
package com.welmedor.rtparser.base.impl.component.adapter

import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.api.data.TextToken
import com.welmedor.rtparser.base.impl.component.RTComponent
import com.welmedor.rtparser.base.impl.component.RTConfig
import com.welmedor.rtparser.base.impl.component.RTEntityMeta
import com.welmedor.rtparser.base.impl.component.adapter.defined.RTDefinedComponentAdapter
import com.welmedor.rtparser.base.impl.component.factory.RTComponentFactory
import com.welmedor.rtparser.base.impl.component.factory.RTEntityFactory
import com.welmedor.rtparser.base.impl.component.util.asTextToken
import com.welmedor.rtparser.base.impl.component.util.copyWith
import com.welmedor.rtparser.base.impl.component.util.extractScopes
import com.welmedor.rtparser.base.impl.component.util.extractTextAlignment
import com.welmedor.rtparser.base.impl.component.util.extractTextTokenStyle
import com.welmedor.rtparser.base.impl.component.util.xor
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonNode
import com.welmedor.rtparser.base.impl.jsonparser.RTJsonParser
import kotlin.reflect.KClass

internal abstract class RTComponentAdapter<out RTC : RTComponent> {
	abstract fun getComponentClass(): KClass<out RTC>
	abstract fun getComponentJsonNames(): Set<String>
	abstract fun createComponent(componentJsonName: String, fromNode: RTJsonNode, factory: RTComponentFactory,
	                             jsonParser: RTJsonParser, config: RTConfig): RTC?
	abstract fun createEntities(fromComponent: @UnsafeVariance RTC, meta: RTEntityMeta, factory: RTEntityFactory,
	                            config: RTConfig): List<RTEntity>

	open fun createNestedComponentAdapters(): List<RTDefinedComponentAdapter<*>> = emptyList()

	/**
	 * A leaf node, or an internal node with no children, gives an empty list; children the factory
	 * returns null for are dropped.
	 */
	protected fun discoverAllChildren(fromNode: RTJsonNode, factory: RTComponentFactory, config: RTConfig): List<RTComponent> =
		(fromNode as? RTJsonNode.InternalNode)?.takeUnless { it.isEmpty }?.children
		?.mapNotNull { factory.createFromNode(it) } ?: emptyList()

	@Suppress("unused")
	protected fun <RTC : RTComponent> discoverChildrenByClass(fromNode: RTJsonNode, factory: RTComponentFactory,
	                                                          config: RTConfig, classFilter: KClass<out RTC>): List<RTC> =
		(fromNode as? RTJsonNode.InternalNode)?.takeUnless { it.isEmpty }?.children
		?.mapNotNull { factory.createFromNode(it, classFilter) } ?: emptyList()

	/**
	 * The sequence is lazy, so children are built only until the factory returns one for
	 * classFilter, and later siblings are never converted.
	 */
	protected fun <RTC : RTComponent> discoverOptionalChildByClass(fromNode: RTJsonNode, factory: RTComponentFactory,
	                                                               config: RTConfig, classFilter: KClass<out RTC>): RTC? =
		(fromNode as? RTJsonNode.InternalNode)?.takeUnless { it.isEmpty }?.children
		?.asSequence()
		?.mapNotNull { factory.createFromNode(it, classFilter) }
		?.firstOrNull()

	/**
	 * Throws IllegalArgumentException naming the class and the node when no matching child exists.
	 */
	protected fun <RTC : RTComponent> discoverMandatoryChildByClass(fromNode: RTJsonNode, factory: RTComponentFactory,
	                                                                config: RTConfig, classFilter: KClass<out RTC>): RTC =
		discoverOptionalChildByClass(fromNode, factory, config, classFilter) ?:
		throw IllegalArgumentException("Mandatory child \"${classFilter.simpleName}\" not found. Node=$fromNode")

	@Suppress("unused")
	protected fun <RTC : RTComponent> hasChildOfClass(fromNode: RTJsonNode, factory: RTComponentFactory,
	                                                  config: RTConfig, classFilter: KClass<out RTC>): Boolean =
		discoverOptionalChildByClass(fromNode, factory, config, classFilter) != null

	// Consecutive text-like components are merged into a single text entity;
	// any other component flushes the pending tokens and produces its own entities.
	protected fun createEntities(components: List<RTComponent>, meta: RTEntityMeta, factory: RTEntityFactory,
	                             config: RTConfig): List<RTEntity> {
		val entities = mutableListOf<RTEntity>()
		val textTokens = mutableListOf<TextToken>()
		// Example: [text a, span b, non-text x, text c] gives a Text entity from a and b, then x's
		// entities, then a Text entity from c.
		components.forEachIndexed { index, it ->
			val computedMeta = meta.copy(isFirstIndexInParentList = index == 0)
			// Probes one component at a time; an empty result means it is not text-like and must
			// be emitted as its own entities.
			val componentTextTokens = collectTextTokens(listOf(it), computedMeta, factory, config)
			if (componentTextTokens.isEmpty()) {
				// Pending tokens are flushed first so that earlier text stays ahead of this
				// component in the output.
				if (textTokens.isNotEmpty()) {
					entities += createTextEntityFromTokens(textTokens, computedMeta)
					textTokens.clear()
				}
				entities.addAll(factory.createEntities(it, meta = computedMeta.copyWith(it)))
			} else {
				// Text-like components only accumulate; nothing is emitted until a non-text
				// component arrives or the list ends.
				textTokens.addAll(componentTextTokens)
			}
		}
		if (textTokens.isNotEmpty()) {
			entities += createTextEntityFromTokens(textTokens, meta)
			textTokens.clear()
		}
		return entities
	}

	/**
	 * The first token's componentId seeds the id and each later one is xor-combined into it, so
	 * the merged id depends on every token; alignment, scopes and anchor ids come from the meta.
	 */
	private fun createTextEntityFromTokens(tokens: List<TextToken>, meta: RTEntityMeta) =
		RTEntity.Text(
			id = tokens.fold("") { acc, it -> acc.takeIf(String::isEmpty)?.run { it.componentId } ?: acc.xor(it.componentId) },
			tokens = tokens.toMutableList(),
			alignment = meta.extractTextAlignment(),
			scopes = meta.extractScopes(),
			anchorIds = meta.anchorIds
		)

	/**
	 * Flattens text-like components into tokens, recursing into span children so nested spans
	 * share one list; any other component type adds nothing.
	 */
	private fun collectTextTokens(components: List<RTComponent>, meta: RTEntityMeta, factory: RTEntityFactory,
	                              config: RTConfig): List<TextToken> {
		val textTokens = mutableListOf<TextToken>()
		components.forEach {
			when (it) {
				is RTComponent.Undefined.Text -> textTokens += it.asTextToken(meta.copyWith(it))
				is RTComponent.Span.WithChildren ->
					textTokens += collectTextTokens(it.children, meta.copyWith(it), factory, config)
				is RTComponent.Span.Text -> textTokens += it.asTextToken(meta.copyWith(it))
				is RTComponent.Link -> textTokens += it.asTextToken(meta.copyWith(it))
				is RTComponent.Tooltip -> {
					// The tooltip's own meta is reused for its content, whose entities the factory
					// builds and attaches to the token.
					val childMeta = meta.copyWith(it)
					textTokens += it.asTextToken(
						meta = childMeta,
						childrenEntities = factory.createEntities(it.content, childMeta)
					)
				}
				is RTComponent.Break -> {
					// With the flag off a break yields no token, so createEntities treats it as a
					// non-text component.
					if (config.brTreatment.replaceWithNewLineInText) {
						textTokens += TextToken.Normal(
							text = "\n",
							style = meta.copyWith(it).extractTextTokenStyle(),
							componentId = it.uuid
						)
					}
				}
				else -> return@forEach
			}
		}
		return textTokens
	}
}
