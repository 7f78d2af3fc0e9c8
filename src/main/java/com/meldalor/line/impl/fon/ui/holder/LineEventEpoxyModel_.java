/*
 * Extends LineEventEpoxyModel with the chainable setters and validation hooks an Epoxy controller
 * expects. Each setter calls onMutation and then the matching superclass setter, so the stored
 * state lives in LineEventEpoxyModel and these builder methods guard writes to it. The pre- and
 * post-bind hooks check that nothing changed the model between adding and binding, or during bind.
 */
package com.meldalor.line.impl.fon.ui.holder;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback;
import com.meldalor.line.impl.fon.ui.vo.LineClassicEventVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Builder class for {@link LineEventEpoxyModel LineEventEpoxyModel}, in the form Epoxy's processor
 * gives its generated models (written by hand: no annotation processing runs).
 */
public class LineEventEpoxyModel_ extends LineEventEpoxyModel implements GeneratedModel<LineEventEpoxyModel.Holder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LineEventEpoxyModel.Holder object, final int position) {
    // Compares the model's current hash with the one recorded when it was added; since the hash
    // covers only the view object, a changed clock or callback passes this check.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final LineEventEpoxyModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public LineEventEpoxyModel_ viewObject(LineClassicEventVO viewObject) {
    onMutation();
    super.setViewObject(viewObject);
    return this;
  }

  public LineEventEpoxyModel_ clock(IClock clock) {
    onMutation();
    super.setClock(clock);
    return this;
  }

  public LineEventEpoxyModel_ onAnimationEndCallback(ScoreChangeOnAnimationEndCallback onAnimationEndCallback) {
    onMutation();
    super.setOnAnimationEndCallback(onAnimationEndCallback);
    return this;
  }

  public LineEventEpoxyModel_ onClickListener(Function1<? super Integer, Unit> onClickListener) {
    onMutation();
    // The cast narrows the wildcard type to the exact type the superclass setter takes; generics
    // are erased, so it costs nothing at runtime and any function accepting Integer fits.
    super.setOnClickListener((Function1<Integer, Unit>) onClickListener);
    return this;
  }

  public LineEventEpoxyModel_ onSubEventsClickListener(
      Function3<? super Integer, ? super Integer, ? super Boolean, Unit> onSubEventsClickListener) {
    onMutation();
    super.setOnSubEventsClickListener((Function3<Integer, Integer, Boolean, Unit>) onSubEventsClickListener);
    return this;
  }

  @Override
  public LineEventEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineEventEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected LineEventEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // Each new item view gets its own holder instance; none is shared between views.
    return new LineEventEpoxyModel.Holder();
  }

  /** Only the view object counts for equality; the clock and callbacks are not hashed. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LineEventEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    LineEventEpoxyModel_ that = (LineEventEpoxyModel_) o;
    return getViewObject().equals(that.getViewObject());
  }

  @Override
  public int hashCode() {
    // With super hash 4 and view-object hash 9, the result is 31 × 4 + 9 = 133.
    return 31 * super.hashCode() + getViewObject().hashCode();
  }

  @Override
  public String toString() {
    return "LineEventEpoxyModel_{viewObject=" + getViewObject() + "}" + super.toString();
  }
}
