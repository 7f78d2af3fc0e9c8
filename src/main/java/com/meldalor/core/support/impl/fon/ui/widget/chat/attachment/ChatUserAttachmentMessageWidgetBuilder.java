/*
 * Every setter returns the builder, so the id, the required ChatUserAttachmentMessageVO and all
 * callbacks can be set in one chained expression. The three click callbacks match the widget's
 * listener setters and are Kotlin function types, so Kotlin lambdas pass straight in. Bind, unbind
 * and visibility listeners name ChatUserAttachmentMessageWidget_ as the model and
 * ChatUserAttachmentMessageWidget as the view.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat.attachment;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItem;
import com.meldalor.core.support.api.ui.vo.attachment.ChatUserAttachmentMessageVO;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters for the client's attachment row. Only viewObject is required.
 */
public interface ChatUserAttachmentMessageWidgetBuilder {

  /**
   * Each id overload sets the model's Epoxy id, by which rows are matched across list updates.
   */
  ChatUserAttachmentMessageWidgetBuilder id(long id);

  ChatUserAttachmentMessageWidgetBuilder id(long id1, long id2);

  ChatUserAttachmentMessageWidgetBuilder id(CharSequence key);

  ChatUserAttachmentMessageWidgetBuilder id(CharSequence key, long id);

  ChatUserAttachmentMessageWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  ChatUserAttachmentMessageWidgetBuilder id(Number... ids);

  /**
   * Attribute required
   */
  ChatUserAttachmentMessageWidgetBuilder viewObject(ChatUserAttachmentMessageVO viewObject);

  /**
   * Typed to NotLoaded, so this callback can only ever be handed an item in that state.
   */
  ChatUserAttachmentMessageWidgetBuilder onDownloadClickListener(Function1<? super ChatAttachmentMessageItem.NotLoaded, Unit> onDownloadClickListener);

  /**
   * Accepts a callback on the base item type, so one handler serves whatever item the widget
   * reports.
   */
  ChatUserAttachmentMessageWidgetBuilder onErrorClickListener(Function1<? super ChatAttachmentMessageItem, Unit> onErrorClickListener);

  /**
   * Receives a java.io.File rather than an item, so the handler opens the file directly.
   */
  ChatUserAttachmentMessageWidgetBuilder onOpenFileClickListener(Function1<? super File, Unit> onOpenFileClickListener);

  ChatUserAttachmentMessageWidgetBuilder onBind(OnModelBoundListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> listener);

  ChatUserAttachmentMessageWidgetBuilder onUnbind(OnModelUnboundListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> listener);

  ChatUserAttachmentMessageWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> listener);

  ChatUserAttachmentMessageWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> listener);

  /**
   * Returns the builder like the other setters, so a span callback can be chained with them.
   */
  ChatUserAttachmentMessageWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
