/*
 * Turns popup events into on-screen in-app messages anchored to one view and reports each
 * message's lifecycle back through the constructor callbacks. An event either tears down whatever
 * is showing or sends a message, by its subtype, to a builder method. Each builder creates a
 * widget, wraps it in a notification or dialog, stores it in one of four fields and shows it, and
 * most message kinds are then marked as shown. Every dismissal is routed to
 * notifyOnMessageDismissed, which decides whether to mark the message read, complete a
 * no-auto-hide message, and ask for the next message. The stored fields let widget listeners and
 * hidePopup reach whichever popup is current.
 */
package com.meldalor.feature.inappmessaging.impl.ui.factory

import android.view.View
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.uikit.widgets.inapp.commons.InAppNotificationDismissalReason
import com.meldalor.core.uikit.widgets.inapp.defaultnotification.InAppDefaultNotification
import com.meldalor.core.uikit.widgets.inapp.modalnotification.InAppModalNotification
import com.meldalor.core.uikit.widgets.inapp.rewardingnotification.InAppRewardingNotification
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.feature.inappmessaging.impl.ui.dialogcreator.InAppMessagePopupDialogCreator
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppPopUpDefaultNotificationWidget
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppPopUpMessageNotificationWidget
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppPopUpModalNotificationWidget
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppPopUpNetBalanceNotificationWidget
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppPopUpReactionNotificationWidget
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppPopUpRewardingNotificationWidget
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppPopUpWinNotificationWidget
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessagesPopupEvent
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * The callbacks carry all outcomes out of this class: the agent itself keeps no queue and only
 * shows what each event hands it.
 */
internal class InAppMessagePopupAgent(
  private val anchorView: View,
  private val router: IRouter,
  private val markAsShown: (CompositeInAppMessageId) -> Unit,
  private val markAsRead: (CompositeInAppMessageId) -> Unit,
  private val onUrlClicked: (url: String, title: IStringVO?) -> Unit,
  private val onShowActionLanding: (actionId: String, title: IStringVO?) -> Unit,
  private val showNext: (shouldAutoInvokeService: Boolean) -> Unit,
  private val completeNoAutoHide: (CompositeInAppMessageId) -> Unit
) {
    /**
     * Shared by the message, win, reaction, default and net-balance kinds, so showing one of them
     * replaces the reference held for any earlier one of those kinds.
     */
    private var notification: InAppDefaultNotification? = null
    private var rewardingNotification: InAppRewardingNotification? = null
    private var modalNotification: InAppModalNotification? = null
    private var dialog: IDialog? = null

    /**
     * A ShowMessage event whose message is null is ignored, so nothing is shown and nothing is
     * marked.
     */
    fun handleInAppMessagePopupEvent(event: InAppMessagesPopupEvent) {
        when (event) {
            is InAppMessagesPopupEvent.HidePopup -> hidePopup()

            is InAppMessagesPopupEvent.ShowMessage -> event.message?.let { message ->
                handleMessage(message)
            }
        }
    }

    /**
     * Each field is nulled after its dismiss call, so a repeated HidePopup finds nothing left to
     * dismiss.
     */
    private fun hidePopup() {
        notification?.dismiss()
        notification = null

        rewardingNotification?.dismiss()
        rewardingNotification = null

        modalNotification?.dismiss()
        modalNotification = null

        dialog?.dismiss()
        dialog = null
    }

    /**
     * In every branch that shows a popup, the popup is built and shown before markAsShown runs.
     */
    private fun handleMessage(message: InAppMessagePopupVO) {
        when (message) {
            is InAppMessagePopupVO.ReactionNotification -> {
                showInAppSuccessNotification(message)
                markAsShown(message.id)
            }

            is InAppMessagePopupVO.MessageNotification -> {
                showInAppMessageNotification(message)
                markAsShown(message.id)
            }

            is InAppMessagePopupVO.WinNotification -> {
                showInAppWinNotification(message)
                markAsShown(message.id)
            }

            is InAppMessagePopupVO.DefaultNotification -> {
                showInAppNotification(message)
                // A no-auto-hide default message is not marked shown here. Its completion is
                // reported through completeNoAutoHide once the user closes it by hand.
                if (!message.noAutoHide) {
                    markAsShown(message.id)
                }
            }

            is InAppMessagePopupVO.Dialog -> {
                showInAppDialog(message)
                markAsShown(message.id)
            }

            is InAppMessagePopupVO.Rewarding -> {
                showInAppRewarding(message)
                markAsShown(message.id)
            }

            is InAppMessagePopupVO.NetBalance -> {
                showInAppNetBalance(message)
                markAsShown(message.id)
            }

            is InAppMessagePopupVO.Landing -> {
                // Landing shows no popup. In a single pass it marks the message shown, opens the
                // landing only if actionId is non-null, marks the message read and asks for the
                // next message with true.
                markAsShown(message.id)
                message.actionId?.let {
                    onShowActionLanding(it, message.title)
                }
                markAsRead(message.id)
                showNext(true)
            }
            is InAppMessagePopupVO.Modal -> {
                showInAppModal(message)
                markAsShown(message.id)
            }
        }
    }

  private fun showInAppMessageNotification(
    message: InAppMessagePopupVO.MessageNotification
  ) {
    val widget = InAppPopUpMessageNotificationWidget(anchorView.context)
    widget.setViewObject(message)
    // A null payload makes a description tap do nothing. Otherwise the target screen opens first
    // and the popup is dismissed after it.
    widget.setOnDescriptionClickListener { payload: BaseScreenPayload? ->
      if (payload == null) return@setOnDescriptionClickListener
      router.openScreen(payload)
      notification?.dismiss()
    }
    notification = InAppDefaultNotification.make(
      anchorView,
      widget,
      message.autoDismissTimerMillis
    ).setCallback(object : InAppDefaultNotification.Callback {
      override fun onDismissed(
        notification: InAppDefaultNotification?,
        reason: InAppNotificationDismissalReason
      ) {
        // Only EXPLICITLY and SWIPED_AWAY count as manual. Any other reason still asks for the
        // next message but does not mark this one read.
        notifyOnMessageDismissed(
          message = message,
          isDismissedManually = reason == InAppNotificationDismissalReason.EXPLICITLY
              || reason == InAppNotificationDismissalReason.SWIPED_AWAY
        )
      }

      // Left empty, so a tap on the body adds nothing beyond what the widget's own description
      // listener does.
      override fun onNotificationClicked(notification: InAppDefaultNotification?) {
      }
    })
      .setInAnimation(R.anim.inapp_popup_in)
      .setOutAnimation(R.anim.inapp_popup_out)

    // Shown only after the field is assigned, so the widget listeners set above can already reach
    // this popup through the field.
    notification?.show()
  }

    /**
     * Follows the same pattern as the message notification, but the widget gets no click
     * listeners.
     */
    private fun showInAppWinNotification(message: InAppMessagePopupVO.WinNotification) {
        val widget = InAppPopUpWinNotificationWidget(anchorView.context)
        widget.setViewObject(message)

        notification = InAppDefaultNotification.make(
          anchorView,
          widget,
          message.autoDismissTimerMillis
        ).setCallback(object : InAppDefaultNotification.Callback {
          override fun onDismissed(
            notification: InAppDefaultNotification?,
            reason: InAppNotificationDismissalReason
          ) {
            notifyOnMessageDismissed(
              message = message,
              isDismissedManually = reason == InAppNotificationDismissalReason.EXPLICITLY
                  || reason == InAppNotificationDismissalReason.SWIPED_AWAY
            )
          }

          override fun onNotificationClicked(notification: InAppDefaultNotification?) {
          }
        })
          .setInAnimation(R.anim.inapp_popup_in)
          .setOutAnimation(R.anim.inapp_popup_out)

        notification?.show()
    }

    /**
     * The reaction widget takes its data through acceptState rather than setViewObject. Otherwise
     * it follows the same show-and-dismiss path as the win notification.
     */
    private fun showInAppSuccessNotification(message: InAppMessagePopupVO.ReactionNotification) {
        val widget = InAppPopUpReactionNotificationWidget(anchorView.context)
        widget.acceptState(message)

        notification = InAppDefaultNotification.make(
          anchorView,
          widget,
          message.autoDismissTimerMillis
        ).setCallback(object : InAppDefaultNotification.Callback {
          override fun onDismissed(
            notification: InAppDefaultNotification?,
            reason: InAppNotificationDismissalReason
          ) {
            notifyOnMessageDismissed(
              message = message,
              isDismissedManually = reason == InAppNotificationDismissalReason.EXPLICITLY
                  || reason == InAppNotificationDismissalReason.SWIPED_AWAY
            )
          }

          override fun onNotificationClicked(notification: InAppDefaultNotification?) {
          }
        })
          .setInAnimation(R.anim.inapp_popup_in)
          .setOutAnimation(R.anim.inapp_popup_out)

        notification?.show()
    }

  private fun showInAppNotification(message: InAppMessagePopupVO.DefaultNotification) {
    val widget = InAppPopUpDefaultNotificationWidget(anchorView.context)
    widget.acceptState(message)
    // The popup is dismissed before the URL callback runs. In onNotificationClicked below the
    // order is the reverse.
    widget.setOnUrlClickedListener {
      notification?.dismiss()
      onUrlClicked.invoke(it, message.title)
    }
    widget.setOnCloseListener {
      notification?.dismiss()
    }
    // The widget reports whether swiping may remove the popup at the moment, and this passes that
    // value on to the notification.
    widget.setOnSwipeChangeListener {
      notification?.setSwipeRemovingEnabled(it)
    }
    notification = InAppDefaultNotification.make(
      anchorView,
      widget,
      if (message.noAutoHide) null else message.autoDismissTimerMillis
    )
      .setCallback(object : InAppDefaultNotification.Callback {
        // Each popup has its own copy of this flag. It turns false only when a tap opens a screen,
        // so the dismissal that follows calls showNext(false) and not showNext(true).
        private var shouldTryToShowNext = true

        override fun onShown(notification: InAppDefaultNotification) {
          super.onShown(notification)
        }

        override fun onDismissed(
          notification: InAppDefaultNotification?,
          reason: InAppNotificationDismissalReason
        ) {
          notifyOnMessageDismissed(
            message = message,
            isDismissedManually = reason == InAppNotificationDismissalReason.EXPLICITLY
                || reason == InAppNotificationDismissalReason.SWIPED_AWAY,
                shouldTryToShowNext = shouldTryToShowNext
          )
        }

        override fun onNotificationClicked(notification: InAppDefaultNotification?) {
          val url = message.btnUrl
          // With no button URL the tap routes to the message payload and stops the next message
          // from being requested. With a URL the callback runs and the next message is still
          // requested.
          if (url == null) {
            shouldTryToShowNext = false
            router.openScreen(message.payload)
            notification?.dismiss()
          } else {
            onUrlClicked.invoke(url, message.title)
            notification?.dismiss()
          }
        }
      })
      .setInAnimation(R.anim.inapp_popup_in)
      .setOutAnimation(R.anim.inapp_popup_out)

    notification?.show()
  }

  /**
   * Uses its own field, so a rewarding popup never replaces the shared notification reference.
   */
  private fun showInAppRewarding(message: InAppMessagePopupVO.Rewarding) {
    val widget = InAppPopUpRewardingNotificationWidget(anchorView.context)
    widget.acceptState(message)
    // Dismisses the popup on every URL event, but forwards the URL only when it is non-null.
    widget.setOnUrlClickedListener {
      rewardingNotification?.dismiss()
      if (it != null) {
        onUrlClicked.invoke(it, message.title)
      }
    }
    widget.setOnCloseListener {
      rewardingNotification?.dismiss()
    }
    rewardingNotification = InAppRewardingNotification.make(
      anchorView,
      widget,
      message.autoDismissTimerMillis
    )
      .setCallback(object : InAppRewardingNotification.Callback {
        // Nothing in this callback changes the flag, so dismissals here always pass true.
        private var shouldTryToShowNext = true

        override fun onShown(notification: InAppRewardingNotification) {
          super.onShown(notification)
        }

        override fun onDismissed(
          notification: InAppRewardingNotification?,
          reason: InAppNotificationDismissalReason
        ) {
          notifyOnMessageDismissed(
            message = message,
            isDismissedManually = reason == InAppNotificationDismissalReason.EXPLICITLY
                || reason == InAppNotificationDismissalReason.SWIPED_AWAY,
            shouldTryToShowNext = shouldTryToShowNext
          )
        }

        // A tap anywhere on the notification area just dismisses the popup, and the dismissal path
        // then handles read marking and the next message.
        override fun onNotificationAreaClicked(notification: InAppRewardingNotification?) {
          rewardingNotification?.dismiss()
        }
      })
    rewardingNotification?.show()
  }

    private fun showInAppModal(message: InAppMessagePopupVO.Modal) {
      val widget = InAppPopUpModalNotificationWidget(anchorView.context)
      widget.acceptState(message)
      // The URL is forwarded before the dismiss call, which is the opposite order to the rewarding
      // popup.
      widget.setOnUrlClickedListener {
        if (it != null) {
          onUrlClicked.invoke(it, message.title)
        }
        modalNotification?.dismiss()
      }
      widget.setOnCloseListener {
        modalNotification?.dismiss()
      }
      // Unlike the default notification, the modal always passes the message's timer and sets no
      // in or out animations.
      modalNotification = InAppModalNotification.make(
        anchorView,
        widget,
        message.autoDismissTimerMillis
      )
      .setCallback(object : InAppModalNotification.Callback {
        private var shouldTryToShowNext = true

        override fun onShown(notification: InAppModalNotification) {
          super.onShown(notification)
        }

        override fun onDismissed(
          notification: InAppModalNotification?,
          reason: InAppNotificationDismissalReason
        ) {
          notifyOnMessageDismissed(
            message = message,
            isDismissedManually = reason == InAppNotificationDismissalReason.EXPLICITLY
                || reason == InAppNotificationDismissalReason.SWIPED_AWAY,
            shouldTryToShowNext = shouldTryToShowNext
          )
        }

        override fun onNotificationAreaClicked(notification: InAppModalNotification?) {
          modalNotification?.dismiss()
        }
      })
      modalNotification?.show()
    }

  private fun showInAppNetBalance(
    message: InAppMessagePopupVO.NetBalance
  ) {
    // Has close and swipe listeners like the default notification but no URL or body-click
    // handling.
    val widget = InAppPopUpNetBalanceNotificationWidget(anchorView.context)
    widget.setViewObject(message)
    widget.setOnCloseListener {
      notification?.dismiss()
    }
    widget.setOnSwipeChangeListener {
      notification?.setSwipeRemovingEnabled(it)
    }
    notification = InAppDefaultNotification.make(
      anchorView,
      widget,
      message.autoDismissTimerMillis
    ).setCallback(object : InAppDefaultNotification.Callback {
      private var shouldTryToShowNext = true

      override fun onShown(notification: InAppDefaultNotification) {
        super.onShown(notification)
      }

      override fun onDismissed(
        notification: InAppDefaultNotification?,
        reason: InAppNotificationDismissalReason
      ) {
        notifyOnMessageDismissed(
          message = message,
          isDismissedManually = reason == InAppNotificationDismissalReason.EXPLICITLY
              || reason == InAppNotificationDismissalReason.SWIPED_AWAY,
          shouldTryToShowNext = shouldTryToShowNext
        )
      }

      override fun onNotificationClicked(notification: InAppDefaultNotification?) {
      }
    })
      .setInAnimation(R.anim.inapp_popup_in)
      .setOutAnimation(R.anim.inapp_popup_out)

    notification?.show()
  }

  /**
   * The dialog comes from the router, built by the creator from this message, rather than from a
   * notification factory.
   */
  private fun showInAppDialog(message: InAppMessagePopupVO.Dialog) {
    val dialogCreator = InAppMessagePopupDialogCreator(message)
    val dialog = router.obtainDialog(dialogCreator)
    // Every dialog dismissal counts as manual. Because a Dialog message is never no-auto-hide,
    // closing it always marks it read and calls showNext(true).
    dialog.setOnDismissListener {
      notifyOnMessageDismissed(message, true)
    }
    // When isCancellable is false, the dialog cannot be cancelled by the user, so it closes only
    // through its own actions or hidePopup.
    dialog.setCancelable(message.isCancellable)
    dialog.show()
    // Stored after show so that hidePopup can dismiss this dialog later.
    this.dialog = dialog
  }

  /**
   * Example: a no-auto-hide default message that is swiped away calls only completeNoAutoHide and
   * neither marks it read nor requests the next one. An auto-hide message closed explicitly is
   * marked read, then showNext gets the flag. One dismissed for any other reason only calls
   * showNext.
   */
  private fun notifyOnMessageDismissed(
    message: InAppMessagePopupVO,
    isDismissedManually: Boolean,
    shouldTryToShowNext: Boolean = true
  ) {
    if (isDismissedManually && isNoAutoHide(message)) {
      completeNoAutoHide(message.id)
    }
    if (!isNoAutoHide(message)) {
      if (isDismissedManually) {
        markAsRead(message.id)
      }
      showNext(shouldTryToShowNext)
    }
  }

  /**
   * Only DefaultNotification carries the no-auto-hide flag, so every other kind returns false
   * here.
   */
  private fun isNoAutoHide(message: InAppMessagePopupVO): Boolean =
    message is InAppMessagePopupVO.DefaultNotification && message.noAutoHide
}
