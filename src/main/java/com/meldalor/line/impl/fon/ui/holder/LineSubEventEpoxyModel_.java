/*
 * Adds chainable setters and Epoxy's validation hooks to LineSubEventEpoxyModel. Each setter calls
 * onMutation before handing the value to the superclass setter, so state stays in the superclass.
 * The pre- and post-bind hooks compare the model's hash with the one taken when it was added, and
 * the hash covers only the view object, so a replaced click listener does not trip them.
 */
package com.meldalor.line.impl.fon.ui.holder;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.line.impl.fon.ui.vo.LineClassicSubEventVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builder class for {@link LineSubEventEpoxyModel LineSubEventEpoxyModel}, in the form Epoxy's
 * processor gives its generated models (written by hand: no annotation processing runs).
 */
public class LineSubEventEpoxyModel_ extends LineSubEventEpoxyModel implements GeneratedModel<LineSubEventEpoxyModel.Holder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LineSubEventEpoxyModel.Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final LineSubEventEpoxyModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public LineSubEventEpoxyModel_ viewObject(LineClassicSubEventVO viewObject) {
    onMutation();
    super.setViewObject(viewObject);
    return this;
  }

  public LineSubEventEpoxyModel_ onClickListener(Function2<? super Integer, ? super Integer, Unit> onClickListener) {
    onMutation();
    // The cast only narrows the wildcard type for the superclass setter; with erased generics it
    // does nothing at runtime.
    super.setOnClickListener((Function2<Integer, Integer, Unit>) onClickListener);
    return this;
  }

  @Override
  public LineSubEventEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineSubEventEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected LineSubEventEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // Each item view gets a fresh holder; holders are not shared.
    return new LineSubEventEpoxyModel.Holder();
  }

  /** Only the view object counts for equality. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LineSubEventEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    LineSubEventEpoxyModel_ that = (LineSubEventEpoxyModel_) o;
    return getViewObject().equals(that.getViewObject());
  }

  @Override
  public int hashCode() {
    // With super hash 2 and view-object hash 3, the result is 31 × 2 + 3 = 65.
    return 31 * super.hashCode() + getViewObject().hashCode();
  }

  @Override
  public String toString() {
    return "LineSubEventEpoxyModel_{viewObject=" + getViewObject() + "}" + super.toString();
  }
}
