/*
 * State of the attachment strip: either hidden, or a list of view objects with a scroll-to-end
 * flag.
 */
package com.meldalor.core.support.api.ui.vo.attachment

import com.meldalor.core.api.ui.vo.IViewObject

sealed class ChatAttachmentsState {
  object Hidden : ChatAttachmentsState()

  data class Attachments(
      val items: List<IViewObject>,
      val scrollToEnd: Boolean
  ) : ChatAttachmentsState()
}
