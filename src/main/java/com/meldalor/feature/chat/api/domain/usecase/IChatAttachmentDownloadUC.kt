package com.meldalor.feature.chat.api.domain.usecase

import com.meldalor.feature.chat.api.domain.model.ChatAttachmentInfo
import io.reactivex.Single

interface IChatAttachmentDownloadUC {

    /** The attachment at [url] in the chat's cache, downloaded unless it is there already. */
    fun downloadAttachment(url: String, fileName: String?): Single<ChatAttachmentInfo>
}
