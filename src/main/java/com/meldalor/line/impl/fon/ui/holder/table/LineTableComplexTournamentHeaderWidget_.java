/*
 * Epoxy model for a LineTableComplexTournamentHeaderWidget that is built in code rather than from
 * a layout resource. It holds one required state object and two optional click callbacks, and each
 * setter calls onMutation and returns this so calls can be chained. Binding pushes the callbacks
 * and the state into the view, and then handlePostBind calls afterPropsSet so the view can react
 * once all properties are in place. When a view is rebound over a previous model of this class,
 * only values that differ are pushed again. equals and hashCode drive Epoxy's diffing, and they
 * compare callbacks only by whether they are null.
 */
package com.meldalor.line.impl.fon.ui.holder.table;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.api.event.CompositeMarketID;
import com.meldalor.line.impl.fon.ui.vo.table.LineTableComplexTournamentHeaderVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class LineTableComplexTournamentHeaderWidget_ extends EpoxyModel<LineTableComplexTournamentHeaderWidget> implements GeneratedModel<LineTableComplexTournamentHeaderWidget>, LineTableComplexTournamentHeaderWidgetBuilder {
  private OnModelBoundListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Tracks which attributes have been set. Only bit 0, for acceptState, is ever set or checked
   * here; it is cleared only by reset.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  private LineTableComplexTournamentHeaderVO acceptState_LineTableComplexTournamentHeaderVO;

  /**
   * Optional, null by default; binding and equality look at whether it is null, not at which
   * function it holds.
   */
  private Function1<? super Integer, Unit> onTournamentClickListener_Function1 = null;

  private Function2<? super Integer, ? super CompositeMarketID, Unit> localMarketClickListener_Function2 = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The required-attribute check runs after super.addTo and addWithDebugValidation. A model
    // added with only an id and callbacks reaches the controller and then throws.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public LineTableComplexTournamentHeaderWidget buildView(ViewGroup parent) {
    // Sized by code instead of layout XML: full parent width, height wrapped to content, with
    // margin-capable params.
    LineTableComplexTournamentHeaderWidget view = new LineTableComplexTournamentHeaderWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LineTableComplexTournamentHeaderWidget object,
      int position) {
    // Fails if any property changed after addTo, since the bound view would no longer match what
    // the controller diffed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(LineTableComplexTournamentHeaderWidget object) {
    super.bind(object);
    // Callbacks and state are set in this order: tournament listener, then state, then market
    // listener. The view is expected to finish applying them only in afterPropsSet.
    object.setOnTournamentClickListener(onTournamentClickListener_Function1);
    object.acceptState(acceptState_LineTableComplexTournamentHeaderVO);
    object.setLocalMarketClickListener(localMarketClickListener_Function2);
  }

  @Override
  public void bind(LineTableComplexTournamentHeaderWidget object, EpoxyModel previousModel) {
    // A previous model of another class gives no field-by-field basis for comparison, so the full
    // bind runs instead.
    if (!(previousModel instanceof LineTableComplexTournamentHeaderWidget_)) {
      bind(object);
      return;
    }
    LineTableComplexTournamentHeaderWidget_ that = (LineTableComplexTournamentHeaderWidget_) previousModel;
    super.bind(object);
    // Only a change between null and non-null re-sets the listener. Swapping one non-null lambda
    // for another non-null lambda is not pushed to the view here.
    if ((onTournamentClickListener_Function1 == null) != (that.onTournamentClickListener_Function1 == null)) {
      object.setOnTournamentClickListener(onTournamentClickListener_Function1);
    }
    // Null-safe equals check, so the state is re-applied only when the new and previous objects
    // are not equal.
    if (acceptState_LineTableComplexTournamentHeaderVO != null ? !acceptState_LineTableComplexTournamentHeaderVO.equals(that.acceptState_LineTableComplexTournamentHeaderVO) : that.acceptState_LineTableComplexTournamentHeaderVO != null) {
      object.acceptState(acceptState_LineTableComplexTournamentHeaderVO);
    }
    if ((localMarketClickListener_Function2 == null) != (that.localMarketClickListener_Function2 == null)) {
      object.setLocalMarketClickListener(localMarketClickListener_Function2);
    }
  }

  @Override
  public void handlePostBind(LineTableComplexTournamentHeaderWidget object, int position) {
    // The bound listener runs before the post-bind validation, so a listener that mutates this
    // model triggers the "during the bind call" failure.
    if(onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs last, after the full bind or the partial rebind, so the view sees every property set in
    // the same pass.
    object.afterPropsSet();
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ onBind(
      OnModelBoundListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> listener) {
    // onMutation comes before the assignment, so a change to a model already added is reported
    // before the field changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(LineTableComplexTournamentHeaderWidget object) {
    super.unbind(object);
    if(onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Only the two callbacks are cleared on unbind. The state object stays on the view until the
    // next bind.
    object.setOnTournamentClickListener(null);
    object.setLocalMarketClickListener(null);
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ onUnbind(
      OnModelUnboundListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LineTableComplexTournamentHeaderWidget object) {
    if(onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LineTableComplexTournamentHeaderWidget object) {
    if(onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LineTableComplexTournamentHeaderWidget_, LineTableComplexTournamentHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ acceptState(LineTableComplexTournamentHeaderVO acceptState) {
    // The null check runs before the bit is set, so a rejected call leaves acceptState counted as
    // unassigned and addTo will still throw.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    // Marks the required attribute as present for the check in addTo.
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_LineTableComplexTournamentHeaderVO = acceptState;
    return this;
  }

  public LineTableComplexTournamentHeaderVO acceptState() {
    return acceptState_LineTableComplexTournamentHeaderVO;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ onTournamentClickListener(
      Function1<? super Integer, Unit> onTournamentClickListener) {
    onMutation();
    this.onTournamentClickListener_Function1 = onTournamentClickListener;
    return this;
  }

  public Function1<? super Integer, Unit> onTournamentClickListener() {
    return onTournamentClickListener_Function1;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ localMarketClickListener(
      Function2<? super Integer, ? super CompositeMarketID, Unit> localMarketClickListener) {
    onMutation();
    this.localMarketClickListener_Function2 = localMarketClickListener;
    return this;
  }

  public Function2<? super Integer, ? super CompositeMarketID, Unit> localMarketClickListener() {
    return localMarketClickListener_Function2;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ layout(int layoutRes) {
    // Views come only from buildView, so any attempt to set a layout resource is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same rule as layout(int): no layout resource backs this model.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the full span count; with a grid of 4 it returns 4, so the header fills a whole
    // row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public LineTableComplexTournamentHeaderWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Clearing the BitSet means acceptState must be set again before the next addTo, or it throws.
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_LineTableComplexTournamentHeaderVO = null;
    onTournamentClickListener_Function1 = null;
    localMarketClickListener_Function2 = null;
    // The fields are cleared before super.reset, so the base reset runs with this model already
    // emptied.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LineTableComplexTournamentHeaderWidget_)) return false;
    // Base-class equality is checked first; only then are this class's fields compared.
    if (!super.equals(o)) return false;
    LineTableComplexTournamentHeaderWidget_ that = (LineTableComplexTournamentHeaderWidget_) o;
    // Each of the four lifecycle listeners is compared only by null-ness, matching how hashCode
    // folds them in.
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
    // The state object is the only field compared by value.
    if (acceptState_LineTableComplexTournamentHeaderVO != null ? !acceptState_LineTableComplexTournamentHeaderVO.equals(that.acceptState_LineTableComplexTournamentHeaderVO) : that.acceptState_LineTableComplexTournamentHeaderVO != null) {
      return false;
    }
    if ((onTournamentClickListener_Function1 == null) != (that.onTournamentClickListener_Function1 == null)) {
      return false;
    }
    if ((localMarketClickListener_Function2 == null) != (that.localMarketClickListener_Function2 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 if set and 0 if not, and only the state contributes its
    // own hash. Two models whose only difference is which non-null lambdas they hold get the same
    // hash and compare equal.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Null state contributes 0. Otherwise its hash is added after the four listener steps, each of
    // which multiplied the running result by 31.
    result = 31 * result + (acceptState_LineTableComplexTournamentHeaderVO != null ? acceptState_LineTableComplexTournamentHeaderVO.hashCode() : 0);
    result = 31 * result + (onTournamentClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (localMarketClickListener_Function2 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the state object is printed. Callbacks are left out, and the base model's text is
    // appended after the closing brace.
    return "LineTableComplexTournamentHeaderWidget_{" +
        "acceptState_LineTableComplexTournamentHeaderVO=" + acceptState_LineTableComplexTournamentHeaderVO +
        "}" + super.toString();
  }
}
