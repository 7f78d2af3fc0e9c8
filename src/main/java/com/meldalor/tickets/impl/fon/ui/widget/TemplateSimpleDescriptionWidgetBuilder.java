/*
 * Declares the setters of the model behind one TemplateSimpleDescriptionWidget row. acceptState
 * carries the description state the widget displays, and the id overloads give the row its key
 * among the list's rows. spanSizeOverride sets its span in a grid, and the four listeners are told
 * when the row is bound, unbound or changes visibility.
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
import com.meldalor.tickets.commons.ui.vo.TemplateSimpleDescriptionVO;

/**
 * Chainable setup for a TemplateSimpleDescriptionWidget_ model. Each call returns the builder so calls can be chained.
 */
public interface TemplateSimpleDescriptionWidgetBuilder {

  TemplateSimpleDescriptionWidgetBuilder onBind(OnModelBoundListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> listener);

  TemplateSimpleDescriptionWidgetBuilder onUnbind(OnModelUnboundListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> listener);

  TemplateSimpleDescriptionWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> listener);

  TemplateSimpleDescriptionWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TemplateSimpleDescriptionWidget_, TemplateSimpleDescriptionWidget> listener);

  /**
   * The value handed to the widget's acceptState, which shows its text at once with no separate
   * render step.
   */
  TemplateSimpleDescriptionWidgetBuilder acceptState(TemplateSimpleDescriptionVO acceptState);

  /**
   * Rows with the same id are treated as the same item, so each description row needs its own.
   */
  TemplateSimpleDescriptionWidgetBuilder id(long id);

  TemplateSimpleDescriptionWidgetBuilder id(Number... ids);

  TemplateSimpleDescriptionWidgetBuilder id(long id1, long id2);

  TemplateSimpleDescriptionWidgetBuilder id(CharSequence key);

  TemplateSimpleDescriptionWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TemplateSimpleDescriptionWidgetBuilder id(CharSequence key, long id);

  TemplateSimpleDescriptionWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
