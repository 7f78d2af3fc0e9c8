/*
 * Declares the setters of the news header row's Epoxy model, each returning the builder so calls
 * chain. Unlike the footer builder, it has no click listener: the header only takes its item
 * through acceptState. The id overloads and the span size, bind, unbind and visibility hooks are
 * Epoxy's usual model options.
 */
package com.meldalor.feature.news.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.news.commons.ui.vo.NewsHeaderVO;

/** Chainable setup for a NewsHeaderWidgetModel_. */
public interface NewsHeaderWidgetModelBuilder {

  NewsHeaderWidgetModelBuilder id(long id);

  NewsHeaderWidgetModelBuilder id(long id1, long id2);

  NewsHeaderWidgetModelBuilder id(CharSequence key);

  NewsHeaderWidgetModelBuilder id(CharSequence key, CharSequence... otherKeys);

  NewsHeaderWidgetModelBuilder id(CharSequence key, long id);

  NewsHeaderWidgetModelBuilder id(Number... ids);

  NewsHeaderWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Takes the header item whose caption the widget shows.
   */
  NewsHeaderWidgetModelBuilder acceptState(NewsHeaderVO acceptState);

  NewsHeaderWidgetModelBuilder onBind(OnModelBoundListener<NewsHeaderWidgetModel_, NewsHeaderWidget> listener);

  NewsHeaderWidgetModelBuilder onUnbind(OnModelUnboundListener<NewsHeaderWidgetModel_, NewsHeaderWidget> listener);

  NewsHeaderWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NewsHeaderWidgetModel_, NewsHeaderWidget> listener);

  NewsHeaderWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NewsHeaderWidgetModel_, NewsHeaderWidget> listener);
}
