/*
 * Two banner view-object variants that share id, index, entity id, image file name and closable
 * flag, and are usable through both view-object interfaces.
 */
package com.meldalor.loyalty.commons.ui.vo

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

sealed class InfoEntityVO : IViewObject, IViewObjectV2 {

    abstract val index: Int

    /**
     * Unlike Simple, the image here is a plain string and no click URL is held.
     */
    data class WithTemplate(override val id: String, override val index: Int, val entityId: String, val template: InfoBannerTemplateVO, val isClosable: Boolean, val image: String?, val imageFileName: String?) : InfoEntityVO()

    data class Simple(override val id: String, override val index: Int, val entityId: String, val image: IImageVO?, val imageFileName: String?, val clickUrl: String?, val isClosable: Boolean) : InfoEntityVO()

}
