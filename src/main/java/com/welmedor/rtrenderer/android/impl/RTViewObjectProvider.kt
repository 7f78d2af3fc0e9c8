package com.welmedor.rtrenderer.android.impl

import com.welmedor.rtparser.base.api.IRTParser
import com.welmedor.rtparser.base.api.data.RTEntity
import com.welmedor.rtrenderer.android.api.data.RTEntityScopeMeta
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
import com.welmedor.rtrenderer.android.api.data.RTFullState

/**
 * Turns parsed rich text into view objects. A chat message shows text only, so for
 * [isChatMessage] its text entities are kept (other blocks have no place in a message bubble).
 */
class RTViewObjectProvider(private val parser: IRTParser) {

    fun updateRichTextContent(items: List<RTEntity>, isChatMessage: Boolean): RTFullState =
        RTFullState(
            items.filterIsInstance<RTEntity.Text>().map { entity ->
                RTEntityVO.Text(
                    entity = entity,
                    id = entity.id,
                    anchorIds = entity.anchorIds,
                    scopeMeta = RTEntityScopeMeta(entity.scopes, emptyList(), emptyList()),
                    positionInList = null,
                )
            }
        )
}
