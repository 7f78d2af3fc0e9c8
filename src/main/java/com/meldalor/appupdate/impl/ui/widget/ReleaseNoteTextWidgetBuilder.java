/*
 * Declares the chainable setters of the ReleaseNoteTextWidget_ Epoxy model. Each setter returns
 * the builder, so a paragraph's SimpleText, id, layout, span size and lifecycle listeners are set
 * in one chain.
 */
package com.meldalor.appupdate.impl.ui.widget;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * The chainable setup of a ReleaseNoteTextWidget_ model, as Epoxy generates it.
 */
public interface ReleaseNoteTextWidgetBuilder {
  ReleaseNoteTextWidgetBuilder onBind(OnModelBoundListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> listener);
  ReleaseNoteTextWidgetBuilder onUnbind(OnModelUnboundListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> listener);
  ReleaseNoteTextWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> listener);
  ReleaseNoteTextWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ReleaseNoteTextWidget_, ReleaseNoteTextWidget> listener);
  ReleaseNoteTextWidgetBuilder viewObject(ReleaseNote.SimpleText viewObject);
  ReleaseNoteTextWidgetBuilder id(long id);
  ReleaseNoteTextWidgetBuilder id(Number... ids);
  ReleaseNoteTextWidgetBuilder id(long id1, long id2);
  ReleaseNoteTextWidgetBuilder id(CharSequence key);
  /**
   * A first key plus any number of further keys are combined into one model id, so rows built from
   * the same keys share an id.
   */
  ReleaseNoteTextWidgetBuilder id(CharSequence key1, CharSequence... otherKeys);
  ReleaseNoteTextWidgetBuilder id(CharSequence key, long id);
  ReleaseNoteTextWidgetBuilder layout(int layoutRes);
  ReleaseNoteTextWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
