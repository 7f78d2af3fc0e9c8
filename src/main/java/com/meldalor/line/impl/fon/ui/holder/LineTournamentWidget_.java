package com.meldalor.line.impl.fon.ui.holder;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.line.impl.fon.ui.vo.LineTournamentVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Model class for the {@link LineTournamentWidget} view, in the form Epoxy's processor gives its
 * generated models (written by hand: no annotation processing runs).
 */
public class LineTournamentWidget_ extends EpoxyModel<LineTournamentWidget> implements GeneratedModel<LineTournamentWidget> {
  private LineTournamentVO acceptState_LineTournamentVO;

  private Function1<? super Integer, Unit> onTournamentClickListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (acceptState_LineTournamentVO == null) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public LineTournamentWidget buildView(ViewGroup parent) {
    LineTournamentWidget view = new LineTournamentWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LineTournamentWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(LineTournamentWidget object) {
    super.bind(object);
    object.setOnTournamentClickListener((Function1<Integer, Unit>) onTournamentClickListener_Function1);
    object.acceptState(acceptState_LineTournamentVO);
  }

  @Override
  public void handlePostBind(LineTournamentWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(LineTournamentWidget object) {
    super.unbind(object);
    object.setOnTournamentClickListener(null);
  }

  public LineTournamentWidget_ acceptState(LineTournamentVO acceptState) {
    onMutation();
    this.acceptState_LineTournamentVO = acceptState;
    return this;
  }

  public LineTournamentVO acceptState() {
    return acceptState_LineTournamentVO;
  }

  public LineTournamentWidget_ onTournamentClickListener(Function1<? super Integer, Unit> onTournamentClickListener) {
    onMutation();
    this.onTournamentClickListener_Function1 = onTournamentClickListener;
    return this;
  }

  @Override
  public LineTournamentWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineTournamentWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LineTournamentWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The state counts for equality; the listener only by presence. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LineTournamentWidget_)) return false;
    if (!super.equals(o)) return false;
    LineTournamentWidget_ that = (LineTournamentWidget_) o;
    if (acceptState_LineTournamentVO != null ? !acceptState_LineTournamentVO.equals(that.acceptState_LineTournamentVO) : that.acceptState_LineTournamentVO != null) {
      return false;
    }
    return (onTournamentClickListener_Function1 == null) == (that.onTournamentClickListener_Function1 == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (acceptState_LineTournamentVO != null ? acceptState_LineTournamentVO.hashCode() : 0);
    return 31 * result + (onTournamentClickListener_Function1 != null ? 1 : 0);
  }

  @Override
  public String toString() {
    return "LineTournamentWidget_{acceptState_LineTournamentVO=" + acceptState_LineTournamentVO + "}" + super.toString();
  }
}
