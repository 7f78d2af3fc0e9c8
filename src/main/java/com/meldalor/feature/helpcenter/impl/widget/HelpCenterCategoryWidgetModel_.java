/*
 * Describes one list item that builds a HelpCenterCategoryWidget in code and hands it a category
 * value object and a click callback. Each setter records its value in a two-bit set, calls
 * onMutation, and returns the model for chaining. addTo refuses to add the model until both values
 * are present. On bind, the model either pushes both values or, given the previous model, only the
 * ones that differ. Equality and hashing compare the value object fully, but treat the click
 * callback and the four lifecycle listeners only by whether they are set.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterCategoryVO;

import java.util.BitSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class HelpCenterCategoryWidgetModel_ extends EpoxyModel<HelpCenterCategoryWidget>
    implements GeneratedModel<HelpCenterCategoryWidget>, HelpCenterCategoryWidgetModelBuilder {
  private OnModelBoundListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 marks that acceptState was given and bit 1 that the click listener was given; addTo
   * checks both and reset clears them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private HelpCenterCategoryVO acceptState_HelpCenterCategoryVO;

  private Function2<? super String, ? super List<String>, Unit> onCategoryClickListener_Function2;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The listener bit is checked first, so a model missing both values reports the listener as
    // missing.
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setOnCategoryClickListener");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public HelpCenterCategoryWidget buildView(ViewGroup parent) {
    // The view is created from the parent's context with full width and content height. No layout
    // resource is involved, which is why layout() and getDefaultLayout throw.
    HelpCenterCategoryWidget v = new HelpCenterCategoryWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final HelpCenterCategoryWidget object, final int position) {
    // Compares the model's current state with what it was when added and fails if it changed in
    // between. This relies on equals and hashCode below covering every field that matters.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HelpCenterCategoryWidget object) {
    super.bind(object);
    // A full bind always pushes both values, whatever the widget held before.
    object.setOnCategoryClickListener(onCategoryClickListener_Function2);
    object.acceptState(acceptState_HelpCenterCategoryVO);
  }

  @Override
  public void bind(HelpCenterCategoryWidget object, EpoxyModel previousModel) {
    // A previous model of another type gives no basis for comparison, so every value is pushed.
    if (!(previousModel instanceof HelpCenterCategoryWidgetModel_)) {
      bind(object);
      return;
    }
    HelpCenterCategoryWidgetModel_ that = (HelpCenterCategoryWidgetModel_) previousModel;
    super.bind(object);
    // This is true only when exactly one of the two models has a listener. Both setters reject
    // null and addTo demands the value, so after adding both are normally non-null. For example,
    // previous listener A and new listener B gives false, and the widget keeps A.
    boolean onCategoryClickListenerNotSet = (onCategoryClickListener_Function2 == null) != (that.onCategoryClickListener_Function2 == null);
    if (onCategoryClickListenerNotSet) {
      object.setOnCategoryClickListener(onCategoryClickListener_Function2);
    }
    // A null-safe equals check. If the new value object equals the previous one, acceptState is
    // skipped and the widget keeps what it shows.
    if ((acceptState_HelpCenterCategoryVO != null ? !acceptState_HelpCenterCategoryVO.equals(that.acceptState_HelpCenterCategoryVO) : that.acceptState_HelpCenterCategoryVO != null)) {
      object.acceptState(acceptState_HelpCenterCategoryVO);
    }
  }

  @Override
  public void handlePostBind(HelpCenterCategoryWidget object, int position) {
    // The bound listener runs before the second check, so a listener that changes this model makes
    // that check fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HelpCenterCategoryWidgetModel_ onBind(
      OnModelBoundListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> listener) {
    // Every setter calls onMutation before storing its value, which lets the base class reject
    // changes to a model already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HelpCenterCategoryWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HelpCenterCategoryWidgetModel_ onUnbind(
      OnModelUnboundListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HelpCenterCategoryWidget object) {
    // The model's own listener is told first, then the base class handles the change. The method
    // below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HelpCenterCategoryWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HelpCenterCategoryWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HelpCenterCategoryWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HelpCenterCategoryWidgetModel_, HelpCenterCategoryWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ acceptState(HelpCenterCategoryVO acceptState) {
    // Rejecting null here, together with the bit set, is what makes addTo's check mean a real
    // value is present.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_HelpCenterCategoryVO = acceptState;
    return this;
  }

  /**
   * Returns null before the setter is called or after reset.
   */
  public HelpCenterCategoryVO acceptState() {
    return acceptState_HelpCenterCategoryVO;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ onCategoryClickListener(
      Function2<? super String, ? super List<String>, Unit> onCategoryClickListener) {
    // Null is rejected as in acceptState, and bit 1 is set only after that check passes.
    if (onCategoryClickListener == null) {
      throw new IllegalArgumentException("onCategoryClickListener cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.onCategoryClickListener_Function2 = onCategoryClickListener;
    return this;
  }

  /**
   * Returns the stored callback as given, or null before it is set or after reset.
   */
  public Function2<? super String, ? super List<String>, Unit> onCategoryClickListener() {
    return onCategoryClickListener_Function2;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ id(long id) {
    // Each id overload only forwards to the base class and narrows the return type so calls can be
    // chained.
    super.id(id);
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ layout(int layoutRes) {
    // Always throws. This model has no layout resource because buildView creates the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HelpCenterCategoryWidgetModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // Forwards to the base class and returns this model for chaining. The show and hide overloads
    // below do the same.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HelpCenterCategoryWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public HelpCenterCategoryWidgetModel_ reset() {
    // Clears the listeners, the assigned bits and both values, so addTo would fail until the two
    // setters are called again. The base class reset runs last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_HelpCenterCategoryVO = null;
    onCategoryClickListener_Function2 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HelpCenterCategoryWidgetModel_)) return false;
    // The base class comparison comes first; only then are the fields below compared.
    if (!super.equals(o)) return false;
    HelpCenterCategoryWidgetModel_ that = (HelpCenterCategoryWidgetModel_) o;
    // Listeners are compared only by presence, so two models holding different non-null listeners
    // still count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // The value object is the only field compared by content. Two models showing equal categories
    // are equal even if their click callbacks differ.
    if ((acceptState_HelpCenterCategoryVO != null ? !acceptState_HelpCenterCategoryVO.equals(that.acceptState_HelpCenterCategoryVO) : that.acceptState_HelpCenterCategoryVO != null)) return false;
    if ((onCategoryClickListener_Function2 == null) != (that.onCategoryClickListener_Function2 == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, in step with the presence checks in equals. For example, with
    // only the bound listener set, that step gives 31 * base + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_HelpCenterCategoryVO != null ? acceptState_HelpCenterCategoryVO.hashCode() : 0);
    // The click callback counts only as set or unset, which keeps hashCode consistent with equals.
    result = 31 * result + (onCategoryClickListener_Function2 == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Only the value object is printed, followed by the base class's own text.
    return "HelpCenterCategoryWidgetModel_{" +
        "acceptState_HelpCenterCategoryVO=" + acceptState_HelpCenterCategoryVO +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the full count makes the item take a whole row in a grid, whatever its position.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // A fixed 0 is returned in place of a layout id, since getDefaultLayout throws.
    return 0;
  }
}
