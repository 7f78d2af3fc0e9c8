/*
 * Extends LineDisciplineEpoxyModel with the Epoxy plumbing it needs in a list: chainable setters
 * for the view object, click callback, id, layout and visibility, plus optional listeners for
 * bind, unbind and visibility events. Each setter of model state calls onMutation() first, so
 * Epoxy can reject changes after the model joins a controller. The pre-bind and post-bind hooks
 * check that state stayed the same through binding. equals() and hashCode() compare the view
 * object by value but listeners only by presence, which decides when Epoxy's diffing treats two
 * models as unchanged.
 */
package com.meldalor.core.sportbook.impl.fon.discipline;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LineDisciplineEpoxyModel_ extends LineDisciplineEpoxyModel implements GeneratedModel<LineDisciplineEpoxyModel.Holder>, LineDisciplineEpoxyModelBuilder {
  /**
   * Each of these four hooks stays null until set through its builder method and is cleared again
   * by reset().
   */
  private OnModelBoundListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> onModelBoundListener;

  private OnModelUnboundListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class adds the model first. addWithDebugValidation then records it against the
    // controller, so the later state checks have a point to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, LineDisciplineEpoxyModel.Holder holder, final int position) {
    // Fails with this message if the model's state differs from when it was added, so edits made
    // between addTo and binding are caught before the view shows them.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(LineDisciplineEpoxyModel.Holder object, int position) {
    // The bound listener runs before the second check, so a listener that mutates the model is
    // itself caught by that check.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public LineDisciplineEpoxyModel_ onBind(
      OnModelBoundListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(LineDisciplineEpoxyModel.Holder holder) {
    // The base class finishes its own unbind work before the unbound listener is notified.
    super.unbind(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public LineDisciplineEpoxyModel_ onUnbind(
      OnModelUnboundListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LineDisciplineEpoxyModel.Holder holder) {
    // Unlike unbind, the listener here is told before the base class handles the state change.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public LineDisciplineEpoxyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, LineDisciplineEpoxyModel.Holder holder) {
    if (onModelVisibilityChangedListener != null) {
      // Uses the same order as the state callback: the listener gets the raw percentages and pixel
      // bounds first, then the base class handles them.
      onModelVisibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, holder);
  }

  @Override
  public LineDisciplineEpoxyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LineDisciplineEpoxyModel_, LineDisciplineEpoxyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ viewObject(LineDisciplineVO viewObject) {
    // onMutation() runs before the inherited viewObject field is written, so a model already added
    // to a controller can be rejected before its state changes.
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public LineDisciplineVO viewObject() {
    return viewObject;
  }

  @Override
  public LineDisciplineEpoxyModel_ onClickListener(
      Function1<? super LineDisciplineVO, Unit> onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public Function1<? super LineDisciplineVO, Unit> onClickListener() {
    return onClickListener;
  }

  @Override
  public LineDisciplineEpoxyModel_ id(long id) {
    // Each id overload forwards to the base class and returns this, so chains keep the
    // LineDisciplineEpoxyModel_ type. The id then takes part in equality through super.equals.
    super.id(id);
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ layout(int layoutRes) {
    // layout, spanSizeOverride, show and hide follow the same pattern of forwarding to the base
    // class and returning this.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LineDisciplineEpoxyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected LineDisciplineEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // The parent is not used; a new empty Holder is made each time one is needed.
    return new LineDisciplineEpoxyModel.Holder();
  }

  @Override
  public LineDisciplineEpoxyModel_ reset() {
    // Clears every field this class sets, including the inherited viewObject and onClickListener,
    // then lets super.reset() clear the base state.
    this.onModelBoundListener = null;
    this.onModelUnboundListener = null;
    this.onModelVisibilityStateChangedListener = null;
    this.onModelVisibilityChangedListener = null;
    this.viewObject = null;
    this.onClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LineDisciplineEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    LineDisciplineEpoxyModel_ that = (LineDisciplineEpoxyModel_) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    if ((onClickListener == null) != (that.onClickListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener contributes 1 when set and 0 when null, and int arithmetic
    // wraps on overflow. Example: with base hash h, only onClickListener set and viewObject null,
    // five steps add 0 and the last adds 1, giving h·31^6 + 1 for any lambda.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed, followed by the base class's string; the listeners and the click
    // callback are left out.
    return "LineDisciplineEpoxyModel_{" +
        "viewObject=" + viewObject +
        "}" + super.toString();
  }
}
