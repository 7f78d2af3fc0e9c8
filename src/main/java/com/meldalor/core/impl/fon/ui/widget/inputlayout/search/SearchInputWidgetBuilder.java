/*
 * Declares the chained setters of the Epoxy model for SearchInputWidget: viewObject supplies the
 * hint and onTextChangeCallback the function that receives the field's text after each change. The
 * id overloads, the span-size override and the bind, unbind and visibility hooks are the same as
 * on the other widget builders.
 */
package com.meldalor.core.impl.fon.ui.widget.inputlayout.search;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the SearchInputWidget model. Every call returns the builder so the calls can
 * be joined into one statement.
 */
public interface SearchInputWidgetBuilder {

  SearchInputWidgetBuilder onBind(OnModelBoundListener<SearchInputWidget_, SearchInputWidget> listener);

  SearchInputWidgetBuilder onUnbind(OnModelUnboundListener<SearchInputWidget_, SearchInputWidget> listener);

  SearchInputWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SearchInputWidget_, SearchInputWidget> listener);

  SearchInputWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SearchInputWidget_, SearchInputWidget> listener);

  SearchInputWidgetBuilder viewObject(SearchInputVO viewObject);

  /**
   * The callback receives the whole current text, not the change: typing "b" after "fo" delivers
   * "fob".
   */
  SearchInputWidgetBuilder onTextChangeCallback(
      kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onTextChangeCallback);

  SearchInputWidgetBuilder id(long id);

  SearchInputWidgetBuilder id(Number... ids);

  SearchInputWidgetBuilder id(long id1, long id2);

  SearchInputWidgetBuilder id(CharSequence key);

  /**
   * Several string keys are combined into one long id for the model.
   */
  SearchInputWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  SearchInputWidgetBuilder id(CharSequence key, long id);

  SearchInputWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
