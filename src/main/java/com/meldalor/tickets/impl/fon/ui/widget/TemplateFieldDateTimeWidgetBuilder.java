/*
 * Lists the chainable setup calls for a template's date-and-time field row: its state, a handler
 * for picking a date and time, Epoxy's lifecycle and visibility listeners, an id and a grid span.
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
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Chainable setup for a TemplateFieldDateTimeWidget_ model. Each call returns the builder so calls can be chained.
 */
public interface TemplateFieldDateTimeWidgetBuilder {

  TemplateFieldDateTimeWidgetBuilder onBind(OnModelBoundListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> listener);

  TemplateFieldDateTimeWidgetBuilder onUnbind(OnModelUnboundListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> listener);

  /**
   * Visibility callbacks fire only if Epoxy visibility tracking is attached to the list.
   */
  TemplateFieldDateTimeWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> listener);

  TemplateFieldDateTimeWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TemplateFieldDateTimeWidget_, TemplateFieldDateTimeWidget> listener);

  TemplateFieldDateTimeWidgetBuilder acceptState(TemplateFieldVO.DateTime acceptState);

  /**
   * Takes a Kotlin lambda of a String and a Long; the Long arrives boxed, as generic function
   * types box their arguments.
   */
  TemplateFieldDateTimeWidgetBuilder onSelectDateTimeClickListener(Function2<? super String, ? super Long, Unit> onSelectDateTimeClickListener);

  /**
   * The CharSequence and numeric id overloads all end in one long id that matches this row between
   * builds; keep it stable per field.
   */
  TemplateFieldDateTimeWidgetBuilder id(CharSequence key);

  TemplateFieldDateTimeWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TemplateFieldDateTimeWidgetBuilder id(CharSequence key, long id);

  TemplateFieldDateTimeWidgetBuilder id(long id);

  TemplateFieldDateTimeWidgetBuilder id(long id1, long id2);

  TemplateFieldDateTimeWidgetBuilder id(Number... ids);

  TemplateFieldDateTimeWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
