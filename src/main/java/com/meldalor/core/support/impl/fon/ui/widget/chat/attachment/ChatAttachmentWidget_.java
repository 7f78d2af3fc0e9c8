/*
 * Describes one chat attachment row in an Epoxy list. A controller configures the model through
 * chained setters and adds it; the list then builds, binds, unbinds and reports visibility on a
 * ChatAttachmentWidget view. The view object and two File callbacks are pushed onto the view at
 * bind time, while the four lifecycle listeners only receive forwarded events. Each setter calls
 * onMutation, and binding checks that the model is unchanged since it was added, so setup must
 * finish before addTo. equals and hashCode compare the view object by value but every listener
 * only by whether it is set, and bind uses the same rule to pick what a rebind re-applies.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat.attachment;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentVO;

import java.io.File;
import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ChatAttachmentWidget_ extends EpoxyModel<ChatAttachmentWidget>
    implements GeneratedModel<ChatAttachmentWidget>, ChatAttachmentWidgetBuilder {
  /**
   * Optional lifecycle hooks; each stays null until its setter is called and is cleared again by
   * reset.
   */
  private OnModelBoundListener<ChatAttachmentWidget_, ChatAttachmentWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ChatAttachmentWidget_, ChatAttachmentWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ChatAttachmentWidget_, ChatAttachmentWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ChatAttachmentWidget_, ChatAttachmentWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that viewObject was set; addTo rejects the model while it is clear, and reset
   * clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  private ChatAttachmentVO viewObject;
  private Function1<? super File, Unit> onRetryClickListener;
  private Function1<? super File, Unit> onRemoveClickListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class adds the model first and the required check runs afterwards, so a model
    // without viewObject fails here with IllegalStateException rather than later at bind.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for viewObject");
    }
  }

  @Override
  public ChatAttachmentWidget buildView(ViewGroup parent) {
    // The view is built in code with wrap-content width and height, because this model has no
    // layout resource.
    ChatAttachmentWidget v = new ChatAttachmentWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ChatAttachmentWidget object,
      final int position) {
    // Fails the bind if any property changed between addTo and this point.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ChatAttachmentWidget object) {
    super.bind(object);
    // Every property is pushed, null callbacks included, so a recycled view does not keep another
    // row's values.
    object.onRetryClickListener(onRetryClickListener);
    object.viewObject(viewObject);
    object.onRemoveClickListener(onRemoveClickListener);
  }

  @Override
  public void bind(ChatAttachmentWidget object, EpoxyModel previousModel) {
    // With no earlier model of this type to diff against, a full bind is done instead.
    if (!(previousModel instanceof ChatAttachmentWidget_)) {
      bind(object);
      return;
    }
    ChatAttachmentWidget_ that = (ChatAttachmentWidget_) previousModel;
    super.bind(object);
    // Callbacks are compared only by presence: the view gets a new listener only when one side is
    // null and the other is not, in line with equals.
    if ((onRetryClickListener == null) != (that.onRetryClickListener == null)) {
      object.onRetryClickListener(onRetryClickListener);
    }
    // The view object is compared by value, so an equal object from a fresh list leaves the view's
    // content untouched.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.viewObject(viewObject);
    }
    if ((onRemoveClickListener == null) != (that.onRemoveClickListener == null)) {
      object.onRemoveClickListener(onRemoveClickListener);
    }
  }

  @Override
  public void handlePostBind(ChatAttachmentWidget object, int position) {
    // The bound hook runs before the change check and afterPropsSet. A hook that alters the model
    // is therefore caught, and afterPropsSet comes last, once every property is on the view.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  public ChatAttachmentWidget_ onBind(
      OnModelBoundListener<ChatAttachmentWidget_, ChatAttachmentWidget> listener) {
    // Setting a hook counts as a mutation, just like setting a property.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ChatAttachmentWidget object) {
    super.unbind(object);
    // The click callbacks are cleared after the unbound hook, so a detached view holds no
    // listeners; its view object is left in place.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.onRetryClickListener(null);
    object.onRemoveClickListener(null);
  }

  public ChatAttachmentWidget_ onUnbind(
      OnModelUnboundListener<ChatAttachmentWidget_, ChatAttachmentWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ChatAttachmentWidget object) {
    // The hook sees the event before the base model handles it; onVisibilityChanged below follows
    // the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  public ChatAttachmentWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatAttachmentWidget_, ChatAttachmentWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ChatAttachmentWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  public ChatAttachmentWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatAttachmentWidget_, ChatAttachmentWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ChatAttachmentWidget_ viewObject(ChatAttachmentVO viewObject) {
    // Null is refused because the view object is the one required property, and the required bit
    // is set only after this check passes.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public ChatAttachmentVO viewObject() {
    return viewObject;
  }

  public ChatAttachmentWidget_ onRetryClickListener(
      Function1<? super File, Unit> onRetryClickListener) {
    // Null is accepted here; a later bind then hands null to the view.
    onMutation();
    this.onRetryClickListener = onRetryClickListener;
    return this;
  }

  public Function1<? super File, Unit> onRetryClickListener() {
    return onRetryClickListener;
  }

  public ChatAttachmentWidget_ onRemoveClickListener(
      Function1<? super File, Unit> onRemoveClickListener) {
    onMutation();
    this.onRemoveClickListener = onRemoveClickListener;
    return this;
  }

  public Function1<? super File, Unit> onRemoveClickListener() {
    return onRemoveClickListener;
  }

  /**
   * Each id overload forwards to the base model and returns this type, so a chain keeps access to
   * this class's own setters.
   */
  @Override
  public ChatAttachmentWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ChatAttachmentWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChatAttachmentWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ChatAttachmentWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChatAttachmentWidget_ id(CharSequence key1, CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public ChatAttachmentWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ChatAttachmentWidget_ layout(int layoutRes) {
    // There is no layout resource because the view comes from buildView; getDefaultLayout throws
    // for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ChatAttachmentWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ChatAttachmentWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public ChatAttachmentWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ChatAttachmentWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ChatAttachmentWidget_ reset() {
    // Clears every property and the required bit, so a reused model must get viewObject again
    // before addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    onRetryClickListener = null;
    onRemoveClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;

    if (!(o instanceof ChatAttachmentWidget_)) return false;
    if (!super.equals(o)) return false;
    ChatAttachmentWidget_ that = (ChatAttachmentWidget_) o;
    // Listeners count as equal when both are set or both are null, whatever their identity, so
    // replacing one lambda with another does not make two models differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onRetryClickListener == null) != (that.onRetryClickListener == null)) {
      return false;
    }
    if ((onRemoveClickListener == null) != (that.onRemoveClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Matches equals: each listener adds 1 when set and 0 when not, and the view object adds its
    // own hash. With base hash h and only the bound hook set, this step gives 31*h+1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onRetryClickListener != null ? 1 : 0);
    result = 31 * result + (onRemoveClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base model's text.
    return "ChatAttachmentWidget_{" +
        "viewObject_ChatAttachmentVO=" + viewObject +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the total makes the row fill a whole grid row; with 4 spans it takes all 4.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Every instance of this model reports the same view type, 0.
    return 0;
  }
}
