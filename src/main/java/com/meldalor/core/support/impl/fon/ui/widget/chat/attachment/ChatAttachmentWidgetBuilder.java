/*
 * Declares the chained setup calls for a chat-attachment list model. They cover several id
 * overloads for a stable identity, the attachment view object, two click callbacks that each
 * receive a File, bind, unbind and visibility hooks, and a span override. Each call returns the
 * builder, so calls can be chained in any order. ChatAttachmentWidget_ in this package implements
 * it and rejects the model at addTo if viewObject was never set.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat.attachment;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentVO;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ChatAttachmentWidgetBuilder {

  ChatAttachmentWidgetBuilder id(long id);

  ChatAttachmentWidgetBuilder id(long id1, long id2);

  ChatAttachmentWidgetBuilder id(CharSequence key);

  ChatAttachmentWidgetBuilder id(CharSequence key, long id);

  ChatAttachmentWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  ChatAttachmentWidgetBuilder id(Number... ids);

  /**
   * Attribute required
   */
  ChatAttachmentWidgetBuilder viewObject(ChatAttachmentVO viewObject);

  /**
   * Both click callbacks take the attachment's File and return Kotlin Unit, so a Kotlin lambda can
   * be passed directly; the remove callback has the same shape.
   */
  ChatAttachmentWidgetBuilder onRetryClickListener(Function1<? super File, Unit> onRetryClickListener);

  ChatAttachmentWidgetBuilder onRemoveClickListener(Function1<? super File, Unit> onRemoveClickListener);

  ChatAttachmentWidgetBuilder onBind(OnModelBoundListener<ChatAttachmentWidget_, ChatAttachmentWidget> listener);

  ChatAttachmentWidgetBuilder onUnbind(OnModelUnboundListener<ChatAttachmentWidget_, ChatAttachmentWidget> listener);

  ChatAttachmentWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ChatAttachmentWidget_, ChatAttachmentWidget> listener);

  ChatAttachmentWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ChatAttachmentWidget_, ChatAttachmentWidget> listener);

  ChatAttachmentWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
