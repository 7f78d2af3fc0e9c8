/*
 * Lists the setters of the news item's Epoxy model; each returns the builder so calls chain.
 */
package com.solrerix.worldcup.impl.fon.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the WorldCupNewsItemWidget_ model; viewObject is required before the model is added.
 */
public interface WorldCupNewsItemWidgetBuilder {

  /**
   * Every id overload sets the model's single id, which Epoxy uses to match models between builds,
   * so it must differ among the models of one build.
   */
  WorldCupNewsItemWidgetBuilder id(long id);

  WorldCupNewsItemWidgetBuilder id(long id, long id2);

  WorldCupNewsItemWidgetBuilder id(CharSequence key);

  WorldCupNewsItemWidgetBuilder id(CharSequence key, long id);

  /**
   * The keys are hashed together into the one long id.
   */
  WorldCupNewsItemWidgetBuilder id(CharSequence key, CharSequence... keys);

  WorldCupNewsItemWidgetBuilder id(Number... ids);

  /**
   * Sets how many grid spans the item takes.
   */
  WorldCupNewsItemWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  WorldCupNewsItemWidgetBuilder viewObject(WorldCupNewsItemVO viewObject);

  /**
   * Receives the item's view object when it is tapped.
   */
  WorldCupNewsItemWidgetBuilder onItemClickListener(Function1<? super WorldCupNewsItemVO, Unit> onItemClickListener);

  WorldCupNewsItemWidgetBuilder onBind(OnModelBoundListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> listener);

  WorldCupNewsItemWidgetBuilder onUnbind(OnModelUnboundListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> listener);

  /**
   * The visibility callbacks fire only while Epoxy's visibility tracker is attached to the list.
   */
  WorldCupNewsItemWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> listener);

  WorldCupNewsItemWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupNewsItemWidget_, WorldCupNewsItemWidget> listener);
}
