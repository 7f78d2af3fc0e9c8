package ru.zalvovik.mobile.paymentsdk.internal

internal class EventEffectHandler : ActionExecutor<Effect.Action2, Effect.State, Step.Event2, Effect.Result2> {

  override suspend fun handleEvent(
    action: Effect.Action2,
    handler: EventHandler<in Effect.Action2, *, Effect.State, Step.Event2, Effect.Result2>,
  ) {
    when (action) {
      is Effect.Action2.ActionFinished -> {
        // Request2 is dispatched before Completed is emitted; all other actions are ignored.
        handler.dispatchEvent(Step.Event2.Request2)
        handler.emitResult(Effect.Result2.Completed)
      }
      else -> Unit
    }
  }
}
