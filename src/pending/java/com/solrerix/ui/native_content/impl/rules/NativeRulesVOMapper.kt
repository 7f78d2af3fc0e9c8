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

class NativeRulesVOMapper @Inject constructor() {

    /**
     * Newlines become <br> in summary, rule text, content text and every link caption. Caption,
     * rule title and text are passed through asVO unchanged.
     */
    fun map(model: NativeRules): NativeRulesVO {
        return NativeRulesVO(
            id = "NativeRulesVO",
            captionVO = model.caption?.asVO(),
            summaryVO = model.summary?.replace("\n", "<br>")?.asVO(),
            summaryLinksVO = model.summaryLinks.mapIndexed { index, link ->
                NativeRulesTextVO(
                    id = "NativeRulesTextVO_summaryLinks_$index",
                    styleRes = R.style.Widget_Betting_Text_Medium_12_ColorAccentKey_100,
                    indentationLevelFromZero = 0,
                    textVO = link.caption.replace("\n", "<br>").asVO(),
                    linkUrl = link.url.fullUrl,
                    sortOrder = "",
                )
            },
            spoilerVOList = model.rules.map { rule ->
                NativeRulesSpoilerVO(
                    id = rule.id,
                    titleVO = rule.title.asVO(),
                    textVO = rule.text?.replace("\n", "<br>")?.asVO(),
                    contentVO = rule.content.flatMap { content ->
                        listOfNotNull(content.text?.let { text ->
                            NativeRulesTextVO(
                                id = content.id,
                                styleRes = R.style.Widget_Betting_Text_Regular_16_ColorGrey_900_100,
                                indentationLevelFromZero = content.levelFromZero,
                                textVO = text.replace("\n", "<br>").asVO(),
                                linkUrl = null,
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
                                indentationLevelFromZero = content.levelFromZero,
                                textVO = link.caption.replace("\n", "<br>").asVO(),
                                linkUrl = link.url.fullUrl,
                                sortOrder = ""
                            )
                        }
                    },
                    sortOrder = rule.sortOrder
                )
            },
            textVO = model.text?.asVO(),
            textLinksVO = model.textLinks.mapIndexed { index, link ->
                NativeRulesTextVO(
                    id = "NativeRulesTextVO_textLinks_$index",
                    styleRes = R.style.Widget_Betting_Text_Medium_14_ColorAccentKey_100,
                    indentationLevelFromZero = 0,
                    textVO = link.caption.replace("\n", "<br>").asVO(),
                    linkUrl = link.url.fullUrl,
                    sortOrder = "",
                )
            }
        )
    }
}
