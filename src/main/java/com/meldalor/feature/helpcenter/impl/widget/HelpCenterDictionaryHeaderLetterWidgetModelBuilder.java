/*
 * Declares the chainable settings of the model behind one letter of the dictionary index. Every
 * setter returns the builder, so a caller sets listeners, state, id and layout in a single chain
 * before adding the model to a controller. HelpCenterDictionaryHeaderWidget gives each letter's
 * model an id built from its letter, its VO and a click callback.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import androidx.lifecycle.LiveData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryHeaderLetterVO;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The chainable setup of a HelpCenterDictionaryHeaderLetterWidgetModel_ model, as Epoxy generates it.
 */
public interface HelpCenterDictionaryHeaderLetterWidgetModelBuilder {
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder onBind(OnModelBoundListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> listener);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder onUnbind(OnModelUnboundListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> listener);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> listener);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> listener);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder acceptState(HelpCenterDictionaryHeaderLetterVO acceptState);
  /**
   * The callback takes an Integer. HelpCenterDictionaryHeaderWidget gives every letter a lambda
   * that hands this value on, unchanged, as the list position to go to.
   */
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder onLetterClickListener(Function1<? super Integer, Unit> onLetterClickListener);
  /**
   * Epoxy turns every id overload into one long id, hashing strings and combining several parts.
   * Ids must differ among the models of one build, or Epoxy cannot tell the rows apart.
   */
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder id(long id);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder id(Number... ids);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder id(long id1, long id2);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder id(CharSequence key);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder id(CharSequence key1, CharSequence... otherKeys);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder id(CharSequence key, long id);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder layout(int layoutRes);
  HelpCenterDictionaryHeaderLetterWidgetModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
