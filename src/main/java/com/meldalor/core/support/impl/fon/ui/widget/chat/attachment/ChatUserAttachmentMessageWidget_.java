/*
 * Describes one chat row showing a user's attachment message: a list model that builds a
 * ChatUserAttachmentMessageWidget in code, holds a required view object and three optional click
 * callbacks, and passes them to the view when the row is bound. Each setter calls onMutation
 * before storing, and addTo requires that viewObject was set. Binding against an earlier model of
 * this type re-applies only what differs: viewObject by equals, and callbacks only when they
 * switch between null and non-null. equals and hashCode follow the same rules, so the binding diff
 * and model equality agree. Unbinding clears the download callback on the view.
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
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItem;
import com.meldalor.core.support.api.ui.vo.attachment.ChatUserAttachmentMessageVO;

import java.io.File;
import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ChatUserAttachmentMessageWidget_ extends EpoxyModel<ChatUserAttachmentMessageWidget>
    implements GeneratedModel<ChatUserAttachmentMessageWidget>, ChatUserAttachmentMessageWidgetBuilder {
  private OnModelBoundListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Records which attributes have been set. Only bit 2 is used here, marking viewObject, the one
   * attribute addTo insists on; reset clears every bit.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(4);

  /**
   * The three click callbacks below are compared only by presence (null or not), never by
   * identity, in bind, equals and hashCode.
   */
  private Function1<? super File, Unit> onOpenFileClickListener;
  private Function1<? super ChatAttachmentMessageItem, Unit> onErrorClickListener;
  private ChatUserAttachmentMessageVO viewObject;
  private Function1<? super ChatAttachmentMessageItem.NotLoaded, Unit> onDownloadClickListener;


  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    // Runs after super.addTo so the model's state is recorded as it stands when added;
    // handlePreBind and handlePostBind later check against that snapshot.
    addWithDebugValidation(epoxyController);
    // Throws if viewObject was never set, even though the model has already been handed to the
    // controller by this point.
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for viewObject");
    }
  }

  @Override
  public ChatUserAttachmentMessageWidget buildView(ViewGroup parent) {
    ChatUserAttachmentMessageWidget view = new ChatUserAttachmentMessageWidget(parent.getContext());
    // Rows span the full width of the list and size their height to content; MarginLayoutParams
    // lets the parent apply margins to the row.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ChatUserAttachmentMessageWidget object,
      final int position) {
    // Fails the bind if any setter changed the model after addTo, because the earlier snapshot
    // would no longer match.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ChatUserAttachmentMessageWidget object) {
    super.bind(object);
    // A full bind pushes all four values, nulls included, so a reused view never keeps callbacks
    // from the row it showed before.
    object.onErrorClickListener(onErrorClickListener);
    object.viewObject(viewObject);
    object.onOpenFileClickListener(onOpenFileClickListener);
    object.onDownloadClickListener(onDownloadClickListener);
  }

  @Override
  public void bind(ChatUserAttachmentMessageWidget object, EpoxyModel previousModel) {
    // With no earlier model, or one of another class, instanceof is false and the code falls back
    // to a full bind.
    if (!(previousModel instanceof ChatUserAttachmentMessageWidget_)) {
      bind(object);
      return;
    }
    ChatUserAttachmentMessageWidget_ that = (ChatUserAttachmentMessageWidget_) previousModel;
    super.bind(object);
    // A callback is re-sent only when it appears or disappears; this matches equals, which also
    // compares callbacks by presence alone.
    if ((onErrorClickListener == null) != (that.onErrorClickListener == null)) {
      object.onErrorClickListener(onErrorClickListener);
    }
    // Null-safe comparison: viewObject is re-sent when the two values are not equal, or when
    // exactly one of them is null.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.viewObject(viewObject);
    }
    if ((onOpenFileClickListener == null) != (that.onOpenFileClickListener == null)) {
      object.onOpenFileClickListener(onOpenFileClickListener);
    }
    if ((onDownloadClickListener == null) != (that.onDownloadClickListener == null)) {
      object.onDownloadClickListener(onDownloadClickListener);
    }
  }

  @Override
  public void handlePostBind(final ChatUserAttachmentMessageWidget object, int position) {
    // The bound listener runs before the second check, so a listener that edits this model makes
    // that check throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ChatUserAttachmentMessageWidget_ onBind(
      OnModelBoundListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> listener) {
    // Every setter reports the change through onMutation before storing it, which lets Epoxy guard
    // models that have already been added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ChatUserAttachmentMessageWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Only the download callback is removed from the view on unbind; the view object and the other
    // two callbacks stay set until the next bind replaces them.
    object.onDownloadClickListener(null);
  }

  @Override
  public ChatUserAttachmentMessageWidget_ onUnbind(
      OnModelUnboundListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final ChatUserAttachmentMessageWidget object) {
    // The user's listener is notified before the superclass handles the visibility state, and the
    // same order is used for onVisibilityChanged below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ChatUserAttachmentMessageWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(final float percentVisibleHeight, final float percentVisibleWidth,
      final int visibleHeight, final int visibleWidth, ChatUserAttachmentMessageWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ChatUserAttachmentMessageWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatUserAttachmentMessageWidget_, ChatUserAttachmentMessageWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }


  @Override
  public ChatUserAttachmentMessageWidget_ onOpenFileClickListener(
      Function1<? super File, Unit> onOpenFileClickListener) {
    onMutation();
    this.onOpenFileClickListener = onOpenFileClickListener;
    return this;
  }

  public Function1<? super File, Unit> onOpenFileClickListener() {
    return onOpenFileClickListener;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ onErrorClickListener(
      Function1<? super ChatAttachmentMessageItem, Unit> onErrorClickListener) {
    onMutation();
    this.onErrorClickListener = onErrorClickListener;
    return this;
  }

  public Function1<? super ChatAttachmentMessageItem, Unit> onErrorClickListener() {
    return onErrorClickListener;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ viewObject(ChatUserAttachmentMessageVO viewObject) {
    // Null is rejected before the assigned bit is set, so a failed call leaves the attribute
    // marked as missing and addTo still throws.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public ChatUserAttachmentMessageVO viewObject() {
    return viewObject;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ onDownloadClickListener(
      Function1<? super ChatAttachmentMessageItem.NotLoaded, Unit> onDownloadClickListener) {
    onMutation();
    this.onDownloadClickListener = onDownloadClickListener;
    return this;
  }

  public Function1<? super ChatAttachmentMessageItem.NotLoaded, Unit> onDownloadClickListener() {
    return onDownloadClickListener;
  }

  /**
   * The id overloads forward to the superclass and return this model typed as
   * ChatUserAttachmentMessageWidget_, so calls can be chained with the setters.
   */
  @Override
  public ChatUserAttachmentMessageWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ layout(int layoutRes) {
    // The view is built in buildView rather than inflated, so any attempt to supply a layout
    // resource is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ChatUserAttachmentMessageWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always takes the whole span count; in a grid of 3 spans it returns 3, so one message
    // fills a full row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public ChatUserAttachmentMessageWidget_ reset() {
    // Clears every listener, callback and assigned bit before super.reset, so a reused model must
    // get viewObject again before it can pass addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    onOpenFileClickListener = null;
    onErrorClickListener = null;
    viewObject = null;
    onDownloadClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ChatUserAttachmentMessageWidget_)) {
      return false;
    }
    // super.equals compares the base model state, such as the id, before any field of this class
    // is checked.
    if (!super.equals(o)) {
      return false;
    }
    ChatUserAttachmentMessageWidget_ that = (ChatUserAttachmentMessageWidget_) o;
    // The four lifecycle listeners count only by presence, so two models with different non-null
    // listeners compare equal.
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
    if ((onOpenFileClickListener == null) != (that.onOpenFileClickListener == null)) {
      return false;
    }
    if ((onErrorClickListener == null) != (that.onErrorClickListener == null)) {
      return false;
    }
    // viewObject is the only field compared by value; every other field is compared by null-ness.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onDownloadClickListener == null) != (that.onDownloadClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each nullable callback adds 1 or 0 and viewObject adds its own hash, mirroring equals. If
    // super.hashCode() is 0, all callbacks are null and viewObject hashes to 5, the result stays 0
    // until the viewObject step (31*0+5=5), then the last step gives 31*5+0=155.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onOpenFileClickListener != null ? 1 : 0);
    result = 31 * result + (onErrorClickListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onDownloadClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only viewObject, then appends the superclass text; callbacks are left out.
    return "ChatUserAttachmentMessageWidget_{" +
        "viewObject_ChatUserAttachmentMessageVO=" + viewObject +
        "}" + super.toString();
  }
}
