/*
 * Rewrites a full ticket so that aliased link tokens inside rich text messages take their caption
 * from a map keyed by url. Every other message, item and token is kept as it was. The walk goes
 * from message to rich text item to text token, and each level is rebuilt with copy instead of
 * being changed in place. The rebuilt ticket is wrapped as a fallible instance.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtparser.base.api.data.TextToken
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.tickets.api.domain.FullTicket
import com.meldalor.tickets.api.domain.TicketMessage

/** Replaces aliased link captions in rich text messages with the captions found by link url. */
internal object CaptionedTicketMapper : (FullTicket, Map<String, String>) -> FallibleInstance<FullTicket> {
    override fun invoke(
        fullTicket: FullTicket,
        mapOfCaptions: Map<String, String>
    ): FallibleInstance<FullTicket> {
        // An empty map cannot change anything, so the original ticket is returned without walking
        // the messages.
        if (mapOfCaptions.isEmpty()) {
            return fullTicket.asFallibleInstance()
        }
        // Message count and order are preserved because each message maps to exactly one result.
        val newMessages = fullTicket.messages.map {
            val captionedMessage =
                when (val content = it.messageContent) {
                    is TicketMessage.MessageContent.RichText -> {
                        val newItems = content.items.map {
                            when (it) {
                                is RTEntity.Text -> {
                                    val newTokens = it.tokens.map {
                                        when (it) {
                                            is TextToken.Link -> {
                                                // Only links whose useAlias is exactly true are
                                                // touched; false and null both keep the token.
                                                if (it.useAlias == true) {
                                                    // A url missing from the map keeps the old token.
                                                    // For example, the map {u -> "Docs"} makes an
                                                    // aliased link to u get "Docs" as its first copy
                                                    // argument.
                                                    val newAlias = mapOfCaptions[it.url]
                                                    if (newAlias != null) {
                                                        it.copy(newAlias)
                                                    } else {
                                                        it
                                                    }
                                                } else {
                                                    it
                                                }
                                            }
                                            else -> it
                                        }
                                    }
                                    // Text entities are always rebuilt, even when none of their
                                    // tokens changed.
                                    it.copy(tokens = newTokens)
                                }
                                else -> it
                            }
                        }
                        // Every rich text message gets a new copy, while messages with other
                        // content are returned as is.
                        it.copy(messageContent = content.copy(items = newItems))
                    }
                    else -> it
                }
            captionedMessage
        }
        return fullTicket.copy(messages = newMessages).asFallibleInstance()
    }
}
