/*
 * Epoxy list model that creates a ChatDateWidget in code and pushes a required ChatDateVO into it.
 * Callers configure it through chained setters; each calls onMutation and returns this. A bit in
 * assignedAttributes records that viewObject was set, and addTo throws if it was not. During
 * binding the value is applied to the view, skipping the call when rebinding from an equal earlier
 * model, and the optional bound, unbound and visibility listeners are forwarded. equals and
 * hashCode cover the value and only whether each listener is present, which lets Epoxy compare
 * models across rebuilds.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.support.api.ui.vo.ChatDateVO;

import java.util.BitSet;

public class ChatDateWidget_ extends EpoxyModel<ChatDateWidget> implements GeneratedModel<ChatDateWidget>, ChatDateWidgetBuilder {
  private OnModelBoundListener<ChatDateWidget_, ChatDateWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ChatDateWidget_, ChatDateWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ChatDateWidget_, ChatDateWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ChatDateWidget_, ChatDateWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 is set once viewObject has been given; reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);
  private ChatDateVO viewObject_ChatDateVO;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The required-attribute check runs only after the model has already been handed to the
    // controller.
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for viewObject");
    }
  }

  @Override
  public ChatDateWidget buildView(ViewGroup parent) {
    ChatDateWidget view = new ChatDateWidget(parent.getContext());
    // Spans the parent's width and wraps its height.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ChatDateWidget view,
      final int position) {
    // Fails if a setter changed this model after addTo and before binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ChatDateWidget object) {
    super.bind(object);
    // Always pushes the stored value; the two-argument bind falls back to this path when it has no
    // comparable earlier model.
    object.viewObject(viewObject_ChatDateVO);
  }

  @Override
  public void bind(ChatDateWidget object, EpoxyModel previousModel) {
    // Only a previous model of this same class has a viewObject to compare, so anything else gets
    // a full bind.
    if (!(previousModel instanceof ChatDateWidget_)) {
      bind(object);
      return;
    }
    ChatDateWidget_ that = (ChatDateWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison: the view is updated only when the values differ. For example, an equal
    // date VO from the last rebuild skips the viewObject call, and null versus null counts as
    // equal.
    if ((viewObject_ChatDateVO != null ? !viewObject_ChatDateVO.equals(that.viewObject_ChatDateVO) : that.viewObject_ChatDateVO != null)) {
      object.viewObject(viewObject_ChatDateVO);
    }
  }

  @Override
  public void handlePostBind(final ChatDateWidget object, int position) {
    // The bound listener runs before the check, so a listener that changes this model during bind
    // is caught by the validation below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ChatDateWidget_ onBind(
      OnModelBoundListener<ChatDateWidget_, ChatDateWidget> onModelBoundListener) {
    // Each setter calls onMutation before changing a field, so Epoxy can flag changes to a model
    // that is already in a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(ChatDateWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ChatDateWidget_ onUnbind(
      OnModelUnboundListener<ChatDateWidget_, ChatDateWidget> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ChatDateWidget object) {
    // The listener is called before the superclass handling; onVisibilityChanged below keeps the
    // same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ChatDateWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ChatDateWidget_, ChatDateWidget> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ChatDateWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ChatDateWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ChatDateWidget_, ChatDateWidget> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  /**
   * @param viewObject View object with data<br><br>This attribute is required.
   */
  @Override
  public ChatDateWidget_ viewObject(ChatDateVO viewObject) {
    // Null is rejected before the assigned bit is set, so a failed call leaves the required check
    // unsatisfied.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_ChatDateVO = viewObject;
    return this;
  }

  /**
   * Returns the stored value, which is null until viewObject(ChatDateVO) is called and again after
   * reset.
   */
  public ChatDateVO viewObject() {
    return viewObject_ChatDateVO;
  }

  @Override
  public ChatDateWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ChatDateWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ChatDateWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ChatDateWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChatDateWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ChatDateWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * The view is built in buildView, so a layout resource cannot be used and this setter always
   * throws.
   */
  @Override
  public ChatDateWidget_ layout(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public ChatDateWidget_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ChatDateWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public ChatDateWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ChatDateWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public ChatDateWidget_ reset() {
    // Returns the model to its unconfigured state; after this, addTo fails until viewObject is set
    // again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_ChatDateVO = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ChatDateWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ChatDateWidget_ that = (ChatDateWidget_) o;
    // Listeners count only by whether they are set, not by identity; hashCode mirrors this with 1
    // or 0 per listener, so models that differ only in listener instance are equal.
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
    if ((viewObject_ChatDateVO != null ? !viewObject_ChatDateVO.equals(that.viewObject_ChatDateVO) : that.viewObject_ChatDateVO != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies by 31 and adds the next part, covering the same fields that equals
    // checks.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_ChatDateVO != null ? viewObject_ChatDateVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ChatDateWidget_{"
        + "viewObject_ChatDateVO=" + viewObject_ChatDateVO
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the whole span count, so in a grid the date row takes the full width, for example 3
    // of 3 columns.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Fixed 0 instead of a layout id, since this model has no layout resource.
    return 0;
  }
}
