package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.view.isVisible
import ru.zalvovik.mobile.paymentsdk.R

/**
 * Wires user input to TinkoffPayStore intents once at construction and redraws the whole screen
 * from each new State in render.
 */
internal class PaymentScreenRenderer(
    private val imageLoader: ImageLoader,
    binding: () -> PaymentScreenBinding,
) : ViewBindingMviView<PaymentScreenBinding, TinkoffPayStore.State, TinkoffPayStore.Intent>(binding), DetailsMviView {

    init {
        // Listeners are attached here rather than in render, so redraws don't set them again. Each
        // one only dispatches an intent, and any visible change comes back through render.
        binding().apply {
            // Устанавливаем иконку для назад на тулбаре.
            toolbar.setNavigationIcon(R.drawable.cp_arrow_left_back)

            // Устанавливаем слушатель на тулбар.
            toolbar.setOnNavigationIconClickListener {
                dispatch(TinkoffPayStore.Intent.OnRetryClicked)
            }

            // Устанавливаем слушатель на детали платежа.
            paymentDetails.setOnClickListener {
                dispatch(TinkoffPayStore.Intent.OnAnnouncementsClicked)
            }

            // Устанавливаем слушатель для закрытия баннера
            announcements.setOnCloseClickListener {
                dispatch(TinkoffPayStore.Intent.OnCloseClicked)
            }

            // Устанавливаем слушатель ввода номера телефона.
            inputPhone.addOnTextChangedListener { text ->
                dispatch(TinkoffPayStore.Intent.OnMobileWalletChanged(text))
            }

            // Устанавливаем слушатель на основную кнопку.
            nextButton.setOnClickListener {
                dispatch(TinkoffPayStore.Intent.OnPayClicked)
            }

            // Ставим фокус на поле ввода.
            inputPhone.showKeyboard()
        }
    }

    override fun bindView(binding: PaymentScreenBinding, model: TinkoffPayStore.State) = with(binding) {
        with(toolbar.toolbar) {
            // Устанавливаем заголовок.
            setTitle(model.title)

            // Устанавливаем иконку для экрана.
            setNavigationIcon(model.navIcon)
        }

        // Устанавливаем детали платежа.
        paymentDetails.bindPaymentDetails(model.paymentInfo)

        // Отображаем или скрываем баннер с объявлением в зависимости от флага.
        announcements.isVisible = model.showAnnouncements

        // Устанавливаем текст объявления.
        announcements.setDescription(model.announcements)

        // Отображаем иконку мобильного оператора во custom view.
        // Когда адреса картинки нет - отображаем заглушку.
        when (val iconUrl = model.iconUrl) {
            // The loader is used only for a non-null URL. It shows the same placeholder until the
            // image loads and then crops it to a circle.
            null -> buttonMobileOperator.setLeftIcon(R.drawable.cp_ic_default_mobile_operator)
            else -> {
                imageLoader.load(
                    src = iconUrl,
                    placeHolderResId = R.drawable.cp_ic_default_mobile_operator,
                    shouldApplyCircleCrop = true,
                    target = buttonMobileOperator.iconLeftImageView
                )
            }
        }

        // Устанавливаем название мобильного оператора во custom view.
        buttonMobileOperator.title = model.operatorDisplayName

        // Устанавливаем номер телефона и ошибку ввода.
        inputPhone.setText(model.mobileWalletNumber)
        inputPhone.setError(model.mobileWalletNumberError)

        // Отображаем или скрываем view с загрузкой в зависимости от состояния loading.
        val loading = processingView
        loading.isVisible = model.isLoading
        loading.setTitle(model.processingViewTitle)
        // The keyboard is hidden whenever the processing view is visible. Hiding the view later
        // does not reopen the keyboard.
        if (loading.isVisible) root.hideKeyboard()

        // Устанавливаем текст основной кнопки.
        nextButton.setTitle(model.mainButtonText)

        // Включаем/отключаем кнопку в зависимости от флага.
        nextButton.isEnabled = model.isNextButtonEnabled
    }
}
