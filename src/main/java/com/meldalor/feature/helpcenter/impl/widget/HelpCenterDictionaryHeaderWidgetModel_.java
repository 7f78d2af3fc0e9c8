/*
 * Defines a list item model for a header widget that is built in code. The model holds three
 * required values: a HelpCenterDictionaryHeaderVO state, a callback that takes an Integer, and a
 * LiveData<Integer> scroll position. Each setter rejects null and records its attribute in a
 * bitset, and addTo refuses the model unless all three bits are set. Binding pushes the values
 * into the widget; when a previous model of the same type exists, only changed values are pushed.
 * equals, hashCode and the diff bind share one comparison rule: the state is compared by value,
 * while listeners and the LiveData are compared only by whether they are null.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryHeaderVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HelpCenterDictionaryHeaderWidgetModel_ extends EpoxyModel<HelpCenterDictionaryHeaderWidget> implements GeneratedModel<HelpCenterDictionaryHeaderWidget>, HelpCenterDictionaryHeaderWidgetModelBuilder {
  private OnModelBoundListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 marks acceptState, bit 1 marks onGoToPositionClickListener and bit 2 marks
   * scrollPosition. The setters set the bits, reset clears them, and addTo reads them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  /**
   * This is the only attribute compared with equals, so it alone decides whether a diff bind
   * re-sends state to the widget.
   */
  private HelpCenterDictionaryHeaderVO acceptState;

  /**
   * This value is compared by null-ness only, so swapping one non-null lambda for another counts
   * as no change.
   */
  private Function1<? super Integer, Unit> onGoToPositionClickListener;

  /**
   * Like the listener, this is compared by null-ness only, never by identity or current value.
   */
  private LiveData<Integer> scrollPosition;

  @Override
  @SuppressWarnings({
      "unchecked",
      "MethodInvokeInsideAnotherMethod"
  })
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The three required-value checks run after this call, so a model missing any value still
    // reaches the controller before the exception.
    addWithDebugValidation(controller);
      // The checks run in the order listener, state, scroll position. For example, a model with
      // only acceptState set fails here with the listener message.
      if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
          throw new IllegalStateException("A value is required for setOnGoToPositionClickListener");
      }
      if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
          throw new IllegalStateException("A value is required for acceptState");
      }
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setScrollPosition");
    }
  }

  @Override
  public HelpCenterDictionaryHeaderWidget buildView(ViewGroup parent) {
    HelpCenterDictionaryHeaderWidget view = new HelpCenterDictionaryHeaderWidget(parent.getContext());
    // The widget fills the parent's width and wraps its content height, with margin-capable
    // params.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HelpCenterDictionaryHeaderWidget object,
      final int position) {
    // This compares the model against what was recorded when it was added. Because hashCode
    // ignores listener and LiveData identity, replacing one of them with another non-null instance
    // is not detected here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HelpCenterDictionaryHeaderWidget object) {
    super.bind(object);
    // A full bind pushes all three values in this order. The callback is set before the state and
    // the scroll position reach the widget.
    object.setOnGoToPositionClickListener(onGoToPositionClickListener);
    object.acceptState(acceptState);
    object.setScrollPosition(scrollPosition);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void bind(HelpCenterDictionaryHeaderWidget object, EpoxyModel previousModel) {
    // With no previous model of this type there is nothing to diff against, so every value is
    // pushed.
    if (!(previousModel instanceof HelpCenterDictionaryHeaderWidgetModel_)) {
      bind(object);
      return;
    }
    HelpCenterDictionaryHeaderWidgetModel_ that = (HelpCenterDictionaryHeaderWidgetModel_) previousModel;
    super.bind(object);
    // The listener is pushed only when exactly one side is null. After addTo both are non-null, so
    // two non-null listeners are treated as equal and nothing is re-sent.
    if ((onGoToPositionClickListener == null) != (that.onGoToPositionClickListener == null)) {
      object.setOnGoToPositionClickListener(onGoToPositionClickListener);
    }
    // This is a null-safe value comparison: state is pushed only when equals reports a difference
    // from the previous model's state.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
    // The same null-ness rule as the listener applies, so a different non-null LiveData instance
    // is not pushed on a diff bind.
    if ((scrollPosition == null) != (that.scrollPosition == null)) {
      object.setScrollPosition(scrollPosition);
    }
  }

  @Override
  public void handlePostBind(final HelpCenterDictionaryHeaderWidget object, int position) {
    // The bound listener runs before the second validation, so any model change it makes is caught
    // by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ onBind(
      OnModelBoundListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> listener) {
    // onMutation runs before the field is stored, so a model already added to a controller is
    // checked before it changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HelpCenterDictionaryHeaderWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ onUnbind(
      OnModelUnboundListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      HelpCenterDictionaryHeaderWidget object) {
    // The registered listener is notified before the base class handles the visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HelpCenterDictionaryHeaderWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HelpCenterDictionaryHeaderWidgetModel_, HelpCenterDictionaryHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ acceptState(HelpCenterDictionaryHeaderVO acceptState) {
    // Null is rejected so the required bit can only be set by a real value.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public HelpCenterDictionaryHeaderVO acceptState() {
    return acceptState;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ onGoToPositionClickListener(
      Function1<? super Integer, Unit> onGoToPositionClickListener) {
    if (onGoToPositionClickListener == null) {
      throw new IllegalArgumentException("onGoToPositionClickListener cannot be null");
    }
    // The bit is recorded before onMutation and before the field is stored.
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.onGoToPositionClickListener = onGoToPositionClickListener;
    return this;
  }

  public Function1<? super Integer, Unit> onGoToPositionClickListener() {
    return onGoToPositionClickListener;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ scrollPosition(LiveData<Integer> scrollPosition) {
    if (scrollPosition == null) {
      throw new IllegalArgumentException("scrollPosition cannot be null");
    }
    // Setting bit 2 here is what lets addTo pass its final check.
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    this.scrollPosition = scrollPosition;
    return this;
  }

  /**
   * This returns the stored LiveData itself, not its current Integer value.
   */
  public LiveData<Integer> scrollPosition() {
    return scrollPosition;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ id(long id) {
    // Each id overload delegates to the base class and returns this type so setter chains keep
    // their concrete type.
    super.id(id);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ layout(int layoutRes) {
    // Layout resources are refused because buildView creates the widget directly.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ spanSizeOverride(
      SpanSizeOverrideCallback spanSizeCallback) {
    // The callback is passed through to the base class. getSpanSize is overridden below to return
    // the full span count.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // This throws for the same reason layout does, since no resource backs this view.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public HelpCenterDictionaryHeaderWidgetModel_ reset() {
    // All listeners, bits and attributes are cleared before the base reset. Afterwards addTo
    // throws until all three required values are set again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState = null;
    onGoToPositionClickListener = null;
    scrollPosition = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An instanceof test, not a class-equality test, is used to accept another model.
    if (!(o instanceof HelpCenterDictionaryHeaderWidgetModel_)) {
      return false;
    }
    // Base-class fields such as the id must match before this type's own attributes are compared.
    if (!super.equals(o)) {
      return false;
    }
    HelpCenterDictionaryHeaderWidgetModel_ that = (HelpCenterDictionaryHeaderWidgetModel_) o;
    // The four listener fields count as equal whenever both are set or both are null.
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
    // acceptState is the one field compared by value, using the same null-safe form as the diff
    // bind.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if ((onGoToPositionClickListener == null) != (that.onGoToPositionClickListener == null)) {
      return false;
    }
    if ((scrollPosition == null) != (that.scrollPosition == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash mirrors equals. Listeners and the LiveData add 1 or 0, so two models that differ
    // only in their LiveData instance hash the same, which keeps hashCode consistent with equals.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onGoToPositionClickListener != null ? 1 : 0);
    result = 31 * result + (scrollPosition != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The callback and the four listeners are left out of the text. Only the state and the
    // LiveData object are printed, followed by the base description.
    return "HelpCenterDictionaryHeaderWidgetModel_{"
        + "acceptState_HelpCenterDictionaryHeaderVO=" + acceptState
        + ", scrollPosition_LiveData=" + scrollPosition
        + "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always takes a whole row in a grid. For example, with totalSpanCount 3 it spans all
    // 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // A fixed 0 is returned instead of a layout id, so getDefaultLayout, which throws, is never
    // needed for the view type.
    return 0;
  }
}
