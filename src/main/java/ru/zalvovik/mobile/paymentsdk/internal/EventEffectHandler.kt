package ru.zalvovik.mobile.paymentsdk.internal

internal class EventEffectHandler : ActionReducer<Effect.Action, Effect.State, Step.Event, Effect.Result> {

  override suspend fun executeSuspend(
    action: Effect.Action,
    handler: EventHandler<in Effect.Action, *, Effect.State, Step.Event, Effect.Result>,
  ) {
    when (action) {
      is Effect.Action.ActionFinished -> {
        // Finished is dispatched before Completed is emitted; all other actions are ignored.
        handler.dispatch(Step.Event.Finished)
        handler.emit(Effect.Result.Completed)
      }
      else -> Unit
    }
  }
}
