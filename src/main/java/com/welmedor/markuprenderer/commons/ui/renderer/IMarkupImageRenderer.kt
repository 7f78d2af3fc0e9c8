/*
 * Shows one image item in whatever way an implementation chooses.
 */
package com.welmedor.markuprenderer.commons.ui.renderer

import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO

internal interface IMarkupImageRenderer {
    fun renderImage(vo: MarkupEntityVO.Image)
}
