/*
 * Declares the setters of the footer row's Epoxy model, each returning the builder so calls chain.
 * The id overloads give the row its Epoxy id from numbers or text. acceptState sets the footer
 * item shown, and onButtonClickListener sets where the button's link goes. The remaining methods
 * hook Epoxy's span size and its bind, unbind and visibility callbacks.
 */
package com.meldalor.feature.news.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.news.commons.ui.vo.NewsFooterVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Chainable setup for a NewsFooterWidgetModel_. */
public interface NewsFooterWidgetModelBuilder {

  NewsFooterWidgetModelBuilder id(long id);

  NewsFooterWidgetModelBuilder id(long id1, long id2);

  NewsFooterWidgetModelBuilder id(CharSequence key);

  NewsFooterWidgetModelBuilder id(CharSequence key, CharSequence... otherKeys);

  NewsFooterWidgetModelBuilder id(CharSequence key, long id);

  NewsFooterWidgetModelBuilder id(Number... ids);

  NewsFooterWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  NewsFooterWidgetModelBuilder acceptState(NewsFooterVO acceptState);

  /**
   * A Kotlin function type from the link to Unit; NewsDetailsFragment passes the link on to the
   * footer delegate.
   */
  NewsFooterWidgetModelBuilder onButtonClickListener(Function1<? super String, Unit> onButtonClickListener);

  NewsFooterWidgetModelBuilder onBind(OnModelBoundListener<NewsFooterWidgetModel_, NewsFooterWidget> listener);

  NewsFooterWidgetModelBuilder onUnbind(OnModelUnboundListener<NewsFooterWidgetModel_, NewsFooterWidget> listener);

  NewsFooterWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NewsFooterWidgetModel_, NewsFooterWidget> listener);

  NewsFooterWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NewsFooterWidgetModel_, NewsFooterWidget> listener);
}
