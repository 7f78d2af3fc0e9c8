/*
 * Epoxy model that places a CreditCardWidget, built in code, into a RecyclerView list and wires
 * five click callbacks onto it. Setters call onMutation before storing a value and return this, so
 * calls can be chained. bind copies the callbacks onto the view, and unbind clears them again.
 * equals and hashCode look only at whether each callback and listener is null, not at which
 * function it holds. That null-pattern is what the diff, the partial rebind and the validation in
 * handlePreBind and handlePostBind react to.
 */
package com.meldalor.payments.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;

/**
 * Generated file. Do not modify!
 */
public class CreditCardWidgetModel_ extends EpoxyModel<CreditCardWidget> implements GeneratedModel<CreditCardWidget>, CreditCardWidgetModelBuilder {
  /**
   * Optional lifecycle hook, fired from handlePostBind after each bind. It counts toward equals
   * and hashCode only by being null or not.
   */
  private OnModelBoundListener<CreditCardWidgetModel_, CreditCardWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<CreditCardWidgetModel_, CreditCardWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<CreditCardWidgetModel_, CreditCardWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<CreditCardWidgetModel_, CreditCardWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Each click callback starts null. bind passes null through to the widget, so an unset callback
   * is written to the view as null.
   */
  private Function1<? super String, Unit> onDeleteClickListener_Function1 = null;

  private Function1<? super String, Unit> onEditClickListener_Function1 = null;

  private Function1<? super String, Unit> onCancelClickListener_Function1 = null;

  private Function1<? super String, Unit> onChooseCardClickListener_Function1 = null;

  /**
   * Save callback taking three strings, two integers and a boolean, passed to the view unchanged.
   */
  private Function6<? super String, ? super String, ? super String, ? super Integer, ? super Integer, ? super Boolean, Unit> onSaveClickListener_Function6 = null;

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  public CreditCardWidget buildView(ViewGroup parent) {
    CreditCardWidget v = new CreditCardWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CreditCardWidget viewToBind,
      final int position) {
    // Runs before bind. It reports a model whose fields changed after it was added to the
    // controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(CreditCardWidget view) {
    super.bind(view);
    view.setOnDeleteClickListener(onDeleteClickListener_Function1);
    view.setOnCancelClickListener(onCancelClickListener_Function1);
    view.setOnEditClickListener(onEditClickListener_Function1);
    view.setOnChooseCardClickListener(onChooseCardClickListener_Function1);
    view.setOnSaveClickListener(onSaveClickListener_Function6);
  }

  @Override
  public void bind(CreditCardWidget view, EpoxyModel previousModel) {
    if (!(previousModel instanceof CreditCardWidgetModel_)) {
      bind(view);
      return;
    }
    CreditCardWidgetModel_ that = (CreditCardWidgetModel_) previousModel;
    super.bind(view);
    if ((onDeleteClickListener_Function1 == null) != (that.onDeleteClickListener_Function1 == null)) {
      view.setOnDeleteClickListener(onDeleteClickListener_Function1);
    }
    if ((onCancelClickListener_Function1 == null) != (that.onCancelClickListener_Function1 == null)) {
      view.setOnCancelClickListener(onCancelClickListener_Function1);
    }
    if ((onEditClickListener_Function1 == null) != (that.onEditClickListener_Function1 == null)) {
      view.setOnEditClickListener(onEditClickListener_Function1);
    }
    if ((onChooseCardClickListener_Function1 == null) != (that.onChooseCardClickListener_Function1 == null)) {
      view.setOnChooseCardClickListener(onChooseCardClickListener_Function1);
    }
    if ((onSaveClickListener_Function6 == null) != (that.onSaveClickListener_Function6 == null)) {
      view.setOnSaveClickListener(onSaveClickListener_Function6);
    }
  }

  @Override
  public void handlePostBind(CreditCardWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CreditCardWidgetModel_ onBind(
      OnModelBoundListener<CreditCardWidgetModel_, CreditCardWidget> listener) {
    // onMutation runs before every field write, so the base class can react to changes made after
    // the model was added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CreditCardWidget view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    view.setOnDeleteClickListener(null);
    view.setOnEditClickListener(null);
    view.setOnCancelClickListener(null);
    view.setOnChooseCardClickListener(null);
    view.setOnSaveClickListener(null);
  }

  @Override
  public CreditCardWidgetModel_ onUnbind(
      OnModelUnboundListener<CreditCardWidgetModel_, CreditCardWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CreditCardWidget view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public CreditCardWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CreditCardWidgetModel_, CreditCardWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CreditCardWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public CreditCardWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CreditCardWidgetModel_, CreditCardWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Replacing a non-null callback with another non-null one does not change equals or hashCode, so
   * the diff alone will not rebind the view for that change.
   */
  @Override
  public CreditCardWidgetModel_ onDeleteClickListener(
      Function1<? super String, Unit> onDeleteClickListener_Function1) {
    onMutation();
    this.onDeleteClickListener_Function1 = onDeleteClickListener_Function1;
    return this;
  }

  /**
   * Getter only. It returns the stored function without side effects and without calling
   * onMutation.
   */
  public Function1<? super String, Unit> onDeleteClickListener() {
    return onDeleteClickListener_Function1;
  }

  @Override
  public CreditCardWidgetModel_ onEditClickListener(
      Function1<? super String, Unit> onEditClickListener_Function1) {
    onMutation();
    this.onEditClickListener_Function1 = onEditClickListener_Function1;
    return this;
  }

  public Function1<? super String, Unit> onEditClickListener() {
    return onEditClickListener_Function1;
  }

  @Override
  public CreditCardWidgetModel_ onCancelClickListener(
      Function1<? super String, Unit> onCancelClickListener_Function1) {
    onMutation();
    this.onCancelClickListener_Function1 = onCancelClickListener_Function1;
    return this;
  }

  public Function1<? super String, Unit> onCancelClickListener() {
    return onCancelClickListener_Function1;
  }

  @Override
  public CreditCardWidgetModel_ onChooseCardClickListener(
      Function1<? super String, Unit> onChooseCardClickListener_Function1) {
    onMutation();
    this.onChooseCardClickListener_Function1 = onChooseCardClickListener_Function1;
    return this;
  }

  public Function1<? super String, Unit> onChooseCardClickListener() {
    return onChooseCardClickListener_Function1;
  }

  @Override
  public CreditCardWidgetModel_ onSaveClickListener(
      Function6<? super String, ? super String, ? super String, ? super Integer, ? super Integer, ? super Boolean, Unit> onSaveClickListener_Function6) {
    onMutation();
    this.onSaveClickListener_Function6 = onSaveClickListener_Function6;
    return this;
  }

  /**
   * Returns the save callback as stored, or null if none was set.
   */
  public Function6<? super String, ? super String, ? super String, ? super Integer, ? super Integer, ? super Boolean, Unit> onSaveClickListener(
      ) {
    return onSaveClickListener_Function6;
  }

  @Override
  public CreditCardWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CreditCardWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CreditCardWidgetModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CreditCardWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CreditCardWidgetModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public CreditCardWidgetModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CreditCardWidgetModel_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public CreditCardWidgetModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CreditCardWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public CreditCardWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CreditCardWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public CreditCardWidgetModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    onDeleteClickListener_Function1 = null;
    onEditClickListener_Function1 = null;
    onCancelClickListener_Function1 = null;
    onChooseCardClickListener_Function1 = null;
    onSaveClickListener_Function6 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof CreditCardWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    CreditCardWidgetModel_ that = (CreditCardWidgetModel_) o;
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
    if ((onDeleteClickListener_Function1 == null) != (that.onDeleteClickListener_Function1 == null)) {
      return false;
    }
    if ((onEditClickListener_Function1 == null) != (that.onEditClickListener_Function1 == null)) {
      return false;
    }
    if ((onCancelClickListener_Function1 == null) != (that.onCancelClickListener_Function1 == null)) {
      return false;
    }
    if ((onChooseCardClickListener_Function1 == null) != (that.onChooseCardClickListener_Function1 == null)) {
      return false;
    }
    if ((onSaveClickListener_Function6 == null) != (that.onSaveClickListener_Function6 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each of the nine fields adds 1 or 0 in a fixed order. With only the save callback set, the
    // result is super.hashCode() × 31^9 + 1. Setting the delete callback instead adds 31^4 at its
    // position.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onDeleteClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onEditClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onCancelClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onChooseCardClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onSaveClickListener_Function6 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints no field contents, only the class tag followed by the base description.
    return "CreditCardWidgetModel_{"
        + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    // Returns a constant 0 rather than deriving the type from a layout, since getDefaultLayout
    // refuses.
    return 0;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always claims every span. With 3 spans per row it returns 3, so the widget fills the whole
    // row in a grid.
    return totalSpanCount;
  }
}
