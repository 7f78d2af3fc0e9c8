/*
 * Wraps LineCollapseButtonEpoxyModel with chainable setters, optional lifecycle listeners and the
 * equality rules Epoxy uses to diff models. Each setter for viewObject, onClickListener and the
 * four listeners calls onMutation first, so Epoxy can flag a change made after the model was added
 * to a controller, then returns this for chaining. The bind hooks check that the model's hashCode
 * still matches the value recorded on add, which is why equals and hashCode cover every settable
 * field. Listeners and the click callback count only by whether they are set, while viewObject is
 * compared by value, so only a different viewObject makes two otherwise equal models differ.
 */
package com.meldalor.line.impl.fon.ui.holder;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.line.impl.fon.ui.vo.LineCollapseButtonVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class LineCollapseButtonEpoxyModel_ extends LineCollapseButtonEpoxyModel
    implements GeneratedModel<LineCollapseButtonEpoxyModel.Holder>, LineCollapseButtonEpoxyModelBuilder {
  /**
   * Optional; when null, the matching callback is simply skipped.
   */
  private OnModelBoundListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public LineCollapseButtonEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo, so the model is already registered with the controller when its
    // debug validation starts.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      final LineCollapseButtonEpoxyModel.Holder object, final int position) {
    // Runs before the view is bound; a failure here means a setter changed the model after it was
    // added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final LineCollapseButtonEpoxyModel.Holder object,
      final int position) {
    // The listener runs before the second check, so a listener that mutates the model is caught by
    // the validation that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public LineCollapseButtonEpoxyModel_ onBind(
      OnModelBoundListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> listener) {
    // Only whether a listener is set feeds equals and hashCode, so replacing one listener with
    // another keeps the model equal.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(LineCollapseButtonEpoxyModel.Holder object) {
    // Base unbind runs first, so the listener sees a holder the parent class has already unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public LineCollapseButtonEpoxyModel_ onUnbind(
      OnModelUnboundListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      LineCollapseButtonEpoxyModel.Holder object) {
    // The listener is notified before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public LineCollapseButtonEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LineCollapseButtonEpoxyModel.Holder object) {
    // Same order as for visibility state: listener first, then the base class.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public LineCollapseButtonEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LineCollapseButtonEpoxyModel_, LineCollapseButtonEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ viewObject(LineCollapseButtonVO viewObject) {
    onMutation();
    // Writes the parent's field; viewObject takes part in equals and hashCode by value.
    super.viewObject = viewObject;
    return this;
  }

  public LineCollapseButtonVO viewObject() {
    return super.viewObject;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ onClickListener(
      Function3<? super Integer, ? super Integer, ? super Boolean, Unit> onClickListener) {
    onMutation();
    // The callback takes two Integers and a Boolean; it is compared by null-ness only, so passing
    // a new lambda on each build does not count as a change.
    super.onClickListener = onClickListener;
    return this;
  }

  public Function3<? super Integer, ? super Integer, ? super Boolean, Unit> onClickListener() {
    return super.onClickListener;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ id(CharSequence key1) {
    super.id(key1);
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LineCollapseButtonEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected LineCollapseButtonEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // The parent is not used; a fresh, empty Holder is returned each time.
    return new LineCollapseButtonEpoxyModel.Holder();
  }

  @Override
  public LineCollapseButtonEpoxyModel_ reset() {
    // Clears every field this class adds before super.reset, so a reused model carries no listener
    // or data from its previous use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.viewObject = null;
    super.onClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof LineCollapseButtonEpoxyModel_)) {
      return false;
    }
    // The base model's own state is compared before any field of this class.
    if (!super.equals(o)) {
      return false;
    }
    LineCollapseButtonEpoxyModel_ that = (LineCollapseButtonEpoxyModel_) o;
    // Presence only: two models that both have a bound listener are equal even when the listeners
    // are different objects.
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
    // Null-safe: two null viewObjects are equal, while null against non-null is unequal.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onClickListener == null) != (that.onClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Worked example: with super.hashCode() of 0, only the bound listener set, viewObject null and
    // onClickListener set, result goes 0 to 1, 31, 961, 29791, 923521, then 28629152; larger
    // values wrap around in int arithmetic, which only changes the number.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onClickListener == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject and the base description are printed; listeners and the click callback are
    // left out.
    return "LineCollapseButtonEpoxyModel_{"
        + "viewObject=" + viewObject
        + "}"
        + super.toString();
  }
}
