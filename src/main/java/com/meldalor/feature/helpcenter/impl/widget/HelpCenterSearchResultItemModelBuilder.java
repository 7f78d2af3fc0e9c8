/*
 * Declares the chainable settings of the Epoxy model for one HelpCenterSearchResultItem: its VO, a
 * two-argument click callback, and Epoxy's id, layout, span and visibility setters. Each setter
 * returns the builder, so calls chain.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterSearchResultItemVO;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The chainable setup of a HelpCenterSearchResultItemModel_ model, as Epoxy generates it.
 */
public interface HelpCenterSearchResultItemModelBuilder {
  HelpCenterSearchResultItemModelBuilder onBind(OnModelBoundListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> listener);
  HelpCenterSearchResultItemModelBuilder onUnbind(OnModelUnboundListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> listener);
  HelpCenterSearchResultItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> listener);
  HelpCenterSearchResultItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HelpCenterSearchResultItemModel_, HelpCenterSearchResultItem> listener);
  HelpCenterSearchResultItemModelBuilder acceptState(HelpCenterSearchResultItemVO acceptState_);
  /**
   * The callback takes a String and a List<String>. This is the same shape the page's article and
   * term rows use for an id and a route before sending HelpCenterUiEvent.PostClicked.
   */
  HelpCenterSearchResultItemModelBuilder onPostClickListener(Function2<? super String, ? super List<String>, Unit> onPostClickListener_);
  /**
   * When several parts are given, Epoxy combines them into one long id, and strings are hashed.
   * Ids must therefore stay distinct among the models of one build.
   */
  HelpCenterSearchResultItemModelBuilder id(long id);
  HelpCenterSearchResultItemModelBuilder id(Number... ids);
  HelpCenterSearchResultItemModelBuilder id(long key1, long key2);
  HelpCenterSearchResultItemModelBuilder id(CharSequence key);
  HelpCenterSearchResultItemModelBuilder id(CharSequence key1, CharSequence... keys);
  HelpCenterSearchResultItemModelBuilder id(CharSequence key1, long key2);
  HelpCenterSearchResultItemModelBuilder layout(int layoutRes);
  HelpCenterSearchResultItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
  /**
   * hide keeps the model in the list while drawing nothing, and show(boolean) picks between
   * showing and hiding.
   */
  HelpCenterSearchResultItemModelBuilder show();
  HelpCenterSearchResultItemModelBuilder show(boolean show);
  HelpCenterSearchResultItemModelBuilder hide();
  HelpCenterSearchResultItemModelBuilder reset();
}
