/*
 * An Epoxy model that creates a BonusInfoWidget in code and pushes a BonusInfoVO and three
 * optional click callbacks into it. The chained setters store values and call onMutation, and
 * addTo refuses a model whose viewObject was never set, which is tracked by bit 0 of a bit set.
 * When rebinding over a previous model of the same type, only values that differ are reapplied,
 * and unbind clears the callbacks from the view. equals and hashCode compare viewObject by value
 * but the callbacks and listeners only by whether they are null, and Epoxy's diffing relies on
 * that comparison.
 */
package com.solrerix.ui.bonuses.widget.details;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class BonusInfoWidget_ extends EpoxyModel<BonusInfoWidget> implements GeneratedModel<BonusInfoWidget>, BonusInfoWidgetBuilder {
  private OnModelBoundListener<BonusInfoWidget_, BonusInfoWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BonusInfoWidget_, BonusInfoWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<BonusInfoWidget_, BonusInfoWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BonusInfoWidget_, BonusInfoWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject was assigned; viewObject sets it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(4);
  private BonusInfoVO viewObject;
  private Function1<? super String, Unit> onFullRulesClickListener_Function1 = null;
  private Function1<? super String, Unit> onActivateButtonClickListener_Function1_String_Unit = null;
  private Function0<Unit> onOpenChatClickListener_Function0_Unit = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The check runs after the model is added, so a model without viewObject is still rejected at
    // addTo time with an IllegalStateException.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public BonusInfoWidget buildView(ViewGroup parent) {
    BonusInfoWidget v = new BonusInfoWidget(parent.getContext());
    // The view is built in code, so its layout params must be set here: width matches the parent
    // and height wraps the content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BonusInfoWidget object,
      final int position) {
    // This fails if a setter changed the model after it was added, because the shown item would no
    // longer match the model that was diffed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @SuppressWarnings({"unchecked", "rawtypes", "UnnecessaryLocalVariable"})
  @Override
  public void bind(BonusInfoWidget object) {
    // A full bind pushes every value, including null callbacks, so the view ends up holding
    // exactly this model's state.
    super.bind(object);
    object.setViewObject(viewObject);
    object.setOnOpenChatClickListener(onOpenChatClickListener_Function0_Unit);
    object.setOnFullRulesClickListener(onFullRulesClickListener_Function1);
    object.setOnActivateButtonClickListener(onActivateButtonClickListener_Function1_String_Unit);
  }

  @SuppressWarnings({"unchecked", "rawtypes", "UnnecessaryLocalVariable"})
  @Override
  public void bind(BonusInfoWidget object, EpoxyModel previousModel) {
    // A previous model of another type gives nothing to compare against, so every value is pushed.
    if (!(previousModel instanceof BonusInfoWidget_)) {
      bind(object);
      return;
    }
    BonusInfoWidget_ that = (BonusInfoWidget_) previousModel;
    super.bind(object);
    // viewObject is compared with equals; two null values count as equal and skip the setter.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    // Callbacks are compared only by nullness, as in equals, so replacing one non-null callback
    // with another non-null one is not pushed to the view on this path.
    if ((onOpenChatClickListener_Function0_Unit == null) != (that.onOpenChatClickListener_Function0_Unit == null)) {
      object.setOnOpenChatClickListener(onOpenChatClickListener_Function0_Unit);
    }
    if ((onFullRulesClickListener_Function1 == null) != (that.onFullRulesClickListener_Function1 == null)) {
      object.setOnFullRulesClickListener(onFullRulesClickListener_Function1);
    }
    if ((onActivateButtonClickListener_Function1_String_Unit == null) != (that.onActivateButtonClickListener_Function1_String_Unit == null)) {
      object.setOnActivateButtonClickListener(onActivateButtonClickListener_Function1_String_Unit);
    }
  }

  @Override
  public void handlePostBind(BonusInfoWidget object, int position) {
    // The bound listener runs before the check, so a listener that changes the model triggers the
    // "changed during the bind call" failure.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BonusInfoWidget_ onBind(
      OnModelBoundListener<BonusInfoWidget_, BonusInfoWidget> listener) {
    // Each setter calls onMutation before storing its value, which lets the base class detect
    // changes made after the model was added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(BonusInfoWidget object) {
    super.unbind(object);
    // The unbound listener still sees the view with its callbacks attached; they are cleared only
    // afterward.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // After these three calls, a recycled view holds none of this model's callbacks and cannot
    // fire them for another item.
    object.setOnFullRulesClickListener(null);
    object.setOnActivateButtonClickListener(null);
    object.setOnOpenChatClickListener(null);
  }

  @Override
  public BonusInfoWidget_ onUnbind(
      OnModelUnboundListener<BonusInfoWidget_, BonusInfoWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BonusInfoWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The model's own listener is told first, and then the base class handles the state change.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public BonusInfoWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BonusInfoWidget_, BonusInfoWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BonusInfoWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BonusInfoWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BonusInfoWidget_, BonusInfoWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BonusInfoWidget_ viewObject(@NonNull BonusInfoVO viewObject) {
    // The annotation does not stop a null passed from Java, so this check rejects it before bit 0
    // is set, and the model stays marked as unassigned.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public BonusInfoVO viewObject() {
    return viewObject;
  }

  @Override
  public BonusInfoWidget_ onFullRulesClickListener(@Nullable Function1<? super String, Unit> onFullRulesClickListener) {
    onMutation();
    this.onFullRulesClickListener_Function1 = onFullRulesClickListener;
    return this;
  }

  public Function1<? super String, Unit> onFullRulesClickListener() {
    return onFullRulesClickListener_Function1;
  }

  @Override
  public BonusInfoWidget_ onActivateButtonClickListener(@Nullable Function1<? super String, Unit> onActivateButtonClickListener) {
    onMutation();
    this.onActivateButtonClickListener_Function1_String_Unit = onActivateButtonClickListener;
    return this;
  }

  public Function1<? super String, Unit> onActivateButtonClickListener() {
    return onActivateButtonClickListener_Function1_String_Unit;
  }

  @Override
  public BonusInfoWidget_ onOpenChatClickListener(@Nullable Function0<Unit> onOpenChatClickListener) {
    onMutation();
    this.onOpenChatClickListener_Function0_Unit = onOpenChatClickListener;
    return this;
  }

  public Function0<Unit> onOpenChatClickListener() {
    return onOpenChatClickListener_Function0_Unit;
  }

  /**
   * The id overloads pass straight to the base class and return this as BonusInfoWidget_, so calls
   * can keep chaining.
   */
  @Override
  public BonusInfoWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BonusInfoWidget_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BonusInfoWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public BonusInfoWidget_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BonusInfoWidget_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BonusInfoWidget_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BonusInfoWidget_ layout(@LayoutRes int layoutRes) {
    // Layout resources cannot be used because buildView creates the view in code; getDefaultLayout
    // throws for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public BonusInfoWidget_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BonusInfoWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public BonusInfoWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BonusInfoWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Returning spanCount makes the item take the whole row of a grid, for example all 3 columns
    // when spanCount is 3.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public BonusInfoWidget_ reset() {
    // Every field and bit 0 are cleared, so the model needs a new viewObject before addTo accepts
    // it again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    onFullRulesClickListener_Function1 = null;
    onActivateButtonClickListener_Function1_String_Unit = null;
    onOpenChatClickListener_Function0_Unit = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BonusInfoWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BonusInfoWidget_ that = (BonusInfoWidget_) o;
    // Listeners and callbacks are compared by presence only, so two models that differ only in
    // which non-null callback they hold are equal; viewObject is the one field compared by value.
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
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      return false;
    }
    if ((onFullRulesClickListener_Function1 == null) != (that.onFullRulesClickListener_Function1 == null)) {
      return false;
    }
    if ((onActivateButtonClickListener_Function1_String_Unit == null) != (that.onActivateButtonClickListener_Function1_String_Unit == null)) {
      return false;
    }
    if ((onOpenChatClickListener_Function0_Unit == null) != (that.onOpenChatClickListener_Function0_Unit == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash mirrors equals: each listener and callback adds 1 or 0, viewObject adds its own
    // hash, and every step first multiplies by 31. For example, if only viewObject (hash h) is
    // set, the result is the base hash times 31^8 plus h times 31^3, since three callback steps
    // follow it.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onFullRulesClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onActivateButtonClickListener_Function1_String_Unit != null ? 1 : 0);
    result = 31 * result + (onOpenChatClickListener_Function0_Unit != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewObject is printed inside the braces, and the base class's text is appended after
    // them.
    return "BonusInfoWidget_{"
        + "viewObject_BonusInfoVO=" + viewObject
        + "}"
        + super.toString();
  }
}
