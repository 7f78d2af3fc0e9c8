/*
 * Lists the chainable setup calls for a template's file attachment row: its state, a handler to
 * attach a file, one to remove a file, Epoxy's lifecycle and visibility listeners, an id and a
 * grid span.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

import android.view.ViewGroup;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.tickets.commons.ui.vo.TemplateFileAttachmentVO;
import java.io.File;
import java.util.BitSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Chainable setup for a TemplateFileAttachmentWidget_ model. Each call returns the builder so calls can be chained.
 */
public interface TemplateFileAttachmentWidgetBuilder {

  /**
   * Bind and unbind listeners get the model and the view it is bound to.
   */
  TemplateFileAttachmentWidgetBuilder onBind(OnModelBoundListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> listener);

  TemplateFileAttachmentWidgetBuilder onUnbind(OnModelUnboundListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> listener);

  TemplateFileAttachmentWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> listener);

  TemplateFileAttachmentWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TemplateFileAttachmentWidget_, TemplateFileAttachmentWidget> listener);

  /**
   * The state is what the row displays; the handlers are set apart from it.
   */
  TemplateFileAttachmentWidgetBuilder acceptState(TemplateFileAttachmentVO acceptState);

  /**
   * The attach handler is a no-argument Kotlin lambda; the row passes it nothing, so choosing a
   * file is left to the handler.
   */
  TemplateFileAttachmentWidgetBuilder onAttachFileListener(Function0<Unit> onAttachFileListener);

  /**
   * The remove handler takes a java.io.File, so the handler is told which file to drop.
   */
  TemplateFileAttachmentWidgetBuilder onRemoveFileListener(Function1<? super File, Unit> onRemoveFileListener);

  /**
   * All id overloads, including the varargs of numbers, are folded into one long id used to match
   * the row across builds.
   */
  TemplateFileAttachmentWidgetBuilder id(long id);

  TemplateFileAttachmentWidgetBuilder id(long id1, long id2);

  TemplateFileAttachmentWidgetBuilder id(CharSequence key);

  TemplateFileAttachmentWidgetBuilder id(CharSequence key, long secondaryId);

  TemplateFileAttachmentWidgetBuilder id(CharSequence key, CharSequence... otherKeys);

  TemplateFileAttachmentWidgetBuilder id(Number... _epoxyIdHashCodeIds);

  TemplateFileAttachmentWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
