/*
 * Immutable view object for one chat attachment that pairs the local file with its preview image,
 * file type, status and an image to show on error.
 */
package com.meldalor.core.support.api.ui.vo.attachment

import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.support.api.ui.preview.PreviewFileType
import java.io.File

data class ChatAttachmentVO(
    val id: String,
    val image: IImageVO,
    val previewFileType: PreviewFileType,
    val status: ChatAttachmentStatus,
    val file: File,
    val errorImageVO: IImageVO,
) : IViewObject
