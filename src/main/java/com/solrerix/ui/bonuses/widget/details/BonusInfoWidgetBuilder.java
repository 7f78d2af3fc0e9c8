/*
 * Declares the chained setters that configure the bonus info model before it goes into an Epoxy
 * list: its id, the BonusInfoVO, three click callbacks and Epoxy's lifecycle listeners. Each
 * setter returns the builder.
 */
package com.solrerix.ui.bonuses.widget.details;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The builder of the bonus info widget's Epoxy model ({@link BonusInfoWidget_}), as Epoxy generates it. */
public interface BonusInfoWidgetBuilder {

  /**
   * The id overloads build the model's Epoxy id from numbers or character sequences. Epoxy matches
   * models across list updates by this id, so each shown bonus needs a distinct one.
   */
  BonusInfoWidgetBuilder id(long id);

  BonusInfoWidgetBuilder id(long id, long id2);

  BonusInfoWidgetBuilder id(CharSequence key);

  BonusInfoWidgetBuilder id(CharSequence key, long id);

  BonusInfoWidgetBuilder id(CharSequence key, CharSequence... keys);

  BonusInfoWidgetBuilder id(Number... ids);

  BonusInfoWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  BonusInfoWidgetBuilder viewObject(BonusInfoVO viewObject);

  /**
   * Seen from Java, these callbacks are Kotlin Function1 or Function0 objects, so a Java lambda
   * passed here must return Unit.INSTANCE.
   */
  BonusInfoWidgetBuilder onFullRulesClickListener(Function1<? super String, Unit> onFullRulesClickListener);

  BonusInfoWidgetBuilder onActivateButtonClickListener(Function1<? super String, Unit> onActivateButtonClickListener);

  BonusInfoWidgetBuilder onOpenChatClickListener(Function0<Unit> onOpenChatClickListener);

  /**
   * Epoxy calls these listeners when the model is bound to or unbound from a BonusInfoWidget view,
   * and when its visibility changes.
   */
  BonusInfoWidgetBuilder onBind(OnModelBoundListener<BonusInfoWidget_, BonusInfoWidget> listener);

  BonusInfoWidgetBuilder onUnbind(OnModelUnboundListener<BonusInfoWidget_, BonusInfoWidget> listener);

  BonusInfoWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BonusInfoWidget_, BonusInfoWidget> listener);

  BonusInfoWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BonusInfoWidget_, BonusInfoWidget> listener);
}
