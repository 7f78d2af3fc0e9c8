/*
 * Builder interface for the feedback row's Epoxy model; each method returns the builder so calls
 * chain. It covers the row's own props (state, horizontal margin, rating callback), bind and
 * visibility listeners, id overloads, layout, span size and the show, hide and reset switches.
 */
package com.meldalor.feature.helpcenter.impl.widget;


/**
 * The chainable setup of a HelpCenterArticleFeedbackWidgetModel_ model, as Epoxy generates it.
 */
public interface HelpCenterArticleFeedbackWidgetModelBuilder {
  HelpCenterArticleFeedbackWidgetModelBuilder onBind(com.airbnb.epoxy.OnModelBoundListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> listener);
  HelpCenterArticleFeedbackWidgetModelBuilder onUnbind(com.airbnb.epoxy.OnModelUnboundListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> listener);
  HelpCenterArticleFeedbackWidgetModelBuilder onVisibilityStateChanged(com.airbnb.epoxy.OnModelVisibilityStateChangedListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> listener);
  HelpCenterArticleFeedbackWidgetModelBuilder onVisibilityChanged(com.airbnb.epoxy.OnModelVisibilityChangedListener<HelpCenterArticleFeedbackWidgetModel_, com.meldalor.feature.helpcenter.impl.widget.HelpCenterArticleFeedbackWidget> listener);
  HelpCenterArticleFeedbackWidgetModelBuilder acceptState(com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleFeedbackVO acceptState);
  HelpCenterArticleFeedbackWidgetModelBuilder horizontalMargin(int horizontalMargin);
  /**
   * From Java a Kotlin (Boolean) -> Unit lambda appears as Function1 of Boolean returning Unit.
   */
  HelpCenterArticleFeedbackWidgetModelBuilder onArticleUsefulnessRated(kotlin.jvm.functions.Function1<? super java.lang.Boolean,kotlin.Unit> onArticleUsefulnessRated);
  /**
   * Each id overload turns its numbers or strings into one long model id, so the same inputs give
   * the same id in every build.
   */
  HelpCenterArticleFeedbackWidgetModelBuilder id(long id);
  HelpCenterArticleFeedbackWidgetModelBuilder id(java.lang.CharSequence key);
  HelpCenterArticleFeedbackWidgetModelBuilder id(java.lang.CharSequence key, long secondaryKey);
  HelpCenterArticleFeedbackWidgetModelBuilder id(java.lang.CharSequence key, java.lang.CharSequence... otherKeys);
  HelpCenterArticleFeedbackWidgetModelBuilder id(java.lang.Number... ids);
  HelpCenterArticleFeedbackWidgetModelBuilder id(long id1, long id2);
  HelpCenterArticleFeedbackWidgetModelBuilder layout(@androidx.annotation.LayoutRes int layoutRes);
  HelpCenterArticleFeedbackWidgetModelBuilder spanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
  /**
   * Showing and hiding keep the model in the list and only change whether its view is drawn;
   * show(false) matches hide().
   */
  HelpCenterArticleFeedbackWidgetModelBuilder show();
  HelpCenterArticleFeedbackWidgetModelBuilder show(boolean show);
  HelpCenterArticleFeedbackWidgetModelBuilder hide();
  HelpCenterArticleFeedbackWidgetModelBuilder reset();
}
