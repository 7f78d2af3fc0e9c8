/*
 * Converts the domain NativeRules model into the NativeRulesVO tree, turning summary links, rules
 * with their content, and text links into text, image and spoiler view objects with fixed styles.
 * The summary, rule texts, content texts and link captions have each newline rewritten as <br>,
 * while caption and text pass through unchanged.
 */
package com.solrerix.ui.native_content.impl.rules

import com.solrerix.domain.native_content.model.rule.NativeRules
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.native_content.impl.R
import com.solrerix.ui.native_content.widget.rules.NativeRulesImageVO
import com.solrerix.ui.native_content.widget.rules.NativeRulesSpoilerVO
import com.solrerix.ui.native_content.widget.rules.NativeRulesTextVO
import com.solrerix.ui.native_content.widget.rules.NativeRulesVO

import javax.inject.Inject

/**
 * Has no state or dependencies, so the same model always maps to equal output.
 */
class NativeRulesVOMapper @Inject constructor() {

    /**
     * A null caption, summary, rule text or top-level text stays null in the result rather than
     * becoming empty text. Empty lists map to empty lists.
     */
    fun map(model: NativeRules): NativeRulesVO {
        // Summary and text links get ids built from their list index, such as
        // NativeRulesTextVO_textLinks_1 for the second text link, and level 0. Inside a rule, each
        // content entry expands in order to its text (if any), its picture (if it has a fullUrl)
        // and one item per link, all sharing content.id. An entry with text, a picture and two
        // links yields four items, while one with none of these yields nothing. Link items get an
        // empty sortOrder.
        return NativeRulesVO(
            id = "NativeRulesVO",
            caption = model.caption?.asVO(),
            summary = model.summary?.replace("\n", "<br>")?.asVO(),
            summaryLinks = model.summaryLinks.mapIndexed { index, link ->
                NativeRulesTextVO(
                    id = "NativeRulesTextVO_summaryLinks_$index",
                    styleRes = R.style.Widget_Betting_Text_Medium_12_ColorAccentKey_100,
                    level = 0,
                    text = link.caption.replace("\n", "<br>").asVO(),
                    url = link.url.fullUrl,
                    sortOrder = "",
                )
            },
            rules = model.rules.map { rule ->
                NativeRulesSpoilerVO(
                    id = rule.id,
                    title = rule.title.asVO(),
                    text = rule.text?.replace("\n", "<br>")?.asVO(),
                    content = rule.content.flatMap { content ->
                        listOfNotNull(content.text?.let { text ->
                            NativeRulesTextVO(
                                id = content.id,
                                styleRes = R.style.Widget_Betting_Text_Regular_16_ColorGrey_900_100,
                                level = content.levelFromZero,
                                text = text.replace("\n", "<br>").asVO(),
                                url = null,
                                sortOrder = content.sortOrder
                            )
                        }) + listOfNotNull(content.picture?.fullUrl?.let { pictureUrl ->
                            NativeRulesImageVO(
                                id = content.id,
                                image = IImageVO.Url(pictureUrl)
                            )
                        }) + content.links.map { link ->
                            NativeRulesTextVO(
                                id = content.id,
                                styleRes = R.style.Widget_Betting_Text_Medium_16_ColorAccentKey_100,
                                level = content.levelFromZero,
                                text = link.caption.replace("\n", "<br>").asVO(),
                                url = link.url.fullUrl,
                                sortOrder = ""
                            )
                        }
                    },
                    sortOrder = rule.sortOrder
                )
            },
            text = model.text?.asVO(),
            textLinks = model.textLinks.mapIndexed { index, link ->
                NativeRulesTextVO(
                    id = "NativeRulesTextVO_textLinks_$index",
                    styleRes = R.style.Widget_Betting_Text_Medium_14_ColorAccentKey_100,
                    level = 0,
                    text = link.caption.replace("\n", "<br>").asVO(),
                    url = link.url.fullUrl,
                    sortOrder = "",
                )
            }
        )
    }
}
