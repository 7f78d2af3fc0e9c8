package com.meldalor.core.impl.fon.ui.widget;

import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The model of the screens' problem-state view ({@link ProblemStateWidget}, the UI kit's widget)
 * under the names the screens call it by: the state is accepted with {@link #acceptState} and the
 * retry callback is the widget's button listener (written by hand: no annotation processing runs).
 */
public class ProblemStateWidget_ extends com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_ {

  public ProblemStateWidget_ acceptState(ProblemStateVO acceptState) {
    super.viewObject(acceptState);
    return this;
  }

  public ProblemStateWidget_ onRetryCallback(Function1<? super ProblemStateVO, Unit> onRetryCallback) {
    super.onButtonClickListener(onRetryCallback);
    return this;
  }

  @Override
  public ProblemStateWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ProblemStateWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }
}
