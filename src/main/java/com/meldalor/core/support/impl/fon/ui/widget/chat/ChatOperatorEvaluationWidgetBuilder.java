/*
 * Every setter returns the builder, so calls chain. The click listener is a Kotlin function type,
 * Function1 from the answer's String to Unit, so a Kotlin lambda can be passed directly. The other
 * listeners name ChatOperatorEvaluationWidget_ as the model and ChatOperatorEvaluationWidget as
 * the view.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setters for the operator's rating request. Only viewObject is required.
 */
public interface ChatOperatorEvaluationWidgetBuilder {

  /**
   * Each id overload sets the Epoxy id by which list updates match this row to its earlier
   * version.
   */
  ChatOperatorEvaluationWidgetBuilder id(long id);

  ChatOperatorEvaluationWidgetBuilder id(long id1, long id2);

  ChatOperatorEvaluationWidgetBuilder id(CharSequence key);

  ChatOperatorEvaluationWidgetBuilder id(CharSequence key, long id);

  ChatOperatorEvaluationWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  /**
   * Any number of numeric parts is folded into a single id.
   */
  ChatOperatorEvaluationWidgetBuilder id(Number... ids);

  /**
   * Attribute required
   */
  ChatOperatorEvaluationWidgetBuilder viewObject(OperatorEvaluationVO viewObject);

  /**
   * The callback gets a String. In ChatOperatorEvaluationWidget a tap passes the button's value,
   * not its visible text, so for a button shown as one text but valued as another, the value is
   * what arrives.
   */
  ChatOperatorEvaluationWidgetBuilder onClickListener(Function1<? super String, Unit> onClickListener);

  ChatOperatorEvaluationWidgetBuilder onBind(OnModelBoundListener<ChatOperatorEvaluationWidget_, ChatOperatorEvaluationWidget> listener);

  ChatOperatorEvaluationWidgetBuilder onUnbind(OnModelUnboundListener<ChatOperatorEvaluationWidget_, ChatOperatorEvaluationWidget> listener);

  ChatOperatorEvaluationWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ChatOperatorEvaluationWidget_, ChatOperatorEvaluationWidget> listener);

  ChatOperatorEvaluationWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ChatOperatorEvaluationWidget_, ChatOperatorEvaluationWidget> listener);

  ChatOperatorEvaluationWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
