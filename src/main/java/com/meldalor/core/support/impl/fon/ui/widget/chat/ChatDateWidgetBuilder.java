/*
 * Chainable setters for the list model of a chat date row. Each setter returns the builder, so a
 * caller can set the id, the ChatDateVO, a span size callback and the bind, unbind and visibility
 * listeners in one expression. The listener types pair ChatDateWidget_ as the model with
 * ChatDateWidget as its view.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.support.api.ui.vo.ChatDateVO;

public interface ChatDateWidgetBuilder {

  /**
   * Each id overload sets the model's Epoxy id. List updates match rows by that id, so the same
   * date row should keep the same id.
   */
  ChatDateWidgetBuilder id(long id);

  ChatDateWidgetBuilder id(long id1, long id2);

  ChatDateWidgetBuilder id(CharSequence key);

  ChatDateWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  ChatDateWidgetBuilder id(CharSequence key, long id);

  ChatDateWidgetBuilder id(Number... ids);

  ChatDateWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ChatDateWidgetBuilder viewObject(ChatDateVO viewObject);

  ChatDateWidgetBuilder onBind(OnModelBoundListener<ChatDateWidget_, ChatDateWidget> listener);

  ChatDateWidgetBuilder onUnbind(OnModelUnboundListener<ChatDateWidget_, ChatDateWidget> listener);

  ChatDateWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatDateWidget_, ChatDateWidget> listener);

  ChatDateWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatDateWidget_, ChatDateWidget> listener);
}
