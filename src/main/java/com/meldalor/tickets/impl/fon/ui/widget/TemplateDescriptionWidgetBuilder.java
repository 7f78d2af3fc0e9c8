/*
 * Lists the chainable setup calls for a template's description row: its state, a text handler,
 * Epoxy's lifecycle and visibility listeners, an id and a grid span.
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
import com.meldalor.tickets.commons.ui.vo.TemplateDescriptionVO;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setup for a TemplateDescriptionWidget_ model. Each call returns the builder so calls can be chained.
 */
public interface TemplateDescriptionWidgetBuilder {

  TemplateDescriptionWidgetBuilder onBind(OnModelBoundListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> listener);

  TemplateDescriptionWidgetBuilder onUnbind(OnModelUnboundListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> listener);

  TemplateDescriptionWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> listener);

  TemplateDescriptionWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TemplateDescriptionWidget_, TemplateDescriptionWidget> listener);

  /**
   * The state is the row's content; the id, not the state, decides which row is matched across
   * builds.
   */
  TemplateDescriptionWidgetBuilder acceptState(TemplateDescriptionVO acceptState);

  /**
   * Takes a Kotlin lambda with one String parameter; unlike the additional-info field's two-string
   * listener, it gets no second key, so its arguments cannot tell rows apart.
   */
  TemplateDescriptionWidgetBuilder onTextChangedListener(Function1<? super String, Unit> onTextChangedListener);

  /**
   * Every id overload collapses to one long id; keep it the same for the description across
   * rebuilds.
   */
  TemplateDescriptionWidgetBuilder id(long id);

  TemplateDescriptionWidgetBuilder id(Number... ids);

  TemplateDescriptionWidgetBuilder id(long id1, long id2);

  TemplateDescriptionWidgetBuilder id(CharSequence key);

  TemplateDescriptionWidgetBuilder id(CharSequence key1, CharSequence... otherKeys);

  TemplateDescriptionWidgetBuilder id(CharSequence key, long id);

  TemplateDescriptionWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
