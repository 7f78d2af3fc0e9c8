/*
 * Lists the chainable setup calls for a template's HTML text row: it takes only a state, an id, a
 * grid span and Epoxy's lifecycle and visibility listeners, with no handler of its own.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TemplateHtmlTextVO;
import java.util.BitSet;

/**
 * Chainable setup for a TemplateFieldHtmlTextWidget_ model. Each call returns the builder so calls can be chained.
 */
public interface TemplateFieldHtmlTextWidgetBuilder {

  TemplateFieldHtmlTextWidgetBuilder onBind(OnModelBoundListener<TemplateFieldHtmlTextWidget_, TemplateFieldHtmlTextWidget> listener);

  TemplateFieldHtmlTextWidgetBuilder onUnbind(OnModelUnboundListener<TemplateFieldHtmlTextWidget_, TemplateFieldHtmlTextWidget> listener);

  TemplateFieldHtmlTextWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TemplateFieldHtmlTextWidget_, TemplateFieldHtmlTextWidget> listener);

  TemplateFieldHtmlTextWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TemplateFieldHtmlTextWidget_, TemplateFieldHtmlTextWidget> listener);

  /**
   * The state is the only content setting; the row takes no tap or edit handler.
   */
  TemplateFieldHtmlTextWidgetBuilder acceptState(TemplateHtmlTextVO acceptState);

  /**
   * Each id overload yields one long id used by Epoxy's diffing; different text rows need
   * different ids.
   */
  TemplateFieldHtmlTextWidgetBuilder id(long id);

  TemplateFieldHtmlTextWidgetBuilder id(Number... ids);

  TemplateFieldHtmlTextWidgetBuilder id(long id1, long id2);

  TemplateFieldHtmlTextWidgetBuilder id(CharSequence key);

  TemplateFieldHtmlTextWidgetBuilder id(CharSequence key1, CharSequence... keys);

  TemplateFieldHtmlTextWidgetBuilder id(CharSequence key1, long id);

  /**
   * The callback decides how many grid spans the row takes; without it the model's default span
   * applies.
   */
  TemplateFieldHtmlTextWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
}
