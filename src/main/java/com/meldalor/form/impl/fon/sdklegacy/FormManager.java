/*
 * Builds a server-described form into views through a FormGlue, collects and validates what the
 * user entered, and submits it either as a support ticket or as a payment, then routes the
 * server's answer to callbacks. The Builder checks the required collaborators and calls the
 * private constructor, which binds every field in order and registers the manager as a lifecycle
 * observer. Each field becomes a ViewMeta keyed by tag in viewMetas, and submit reads those
 * entries back to build the request parameters. Each request is subscribed on the io scheduler and
 * observed on the main thread, and its Disposable joins one CompositeDisposable that onStop
 * clears. Amount limits per currency are pushed into every amount field at construction and again
 * whenever a currency picker changes.
 */
package com.meldalor.form.impl.fon.sdklegacy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.form.impl.fon.R;
import com.meldalor.form.impl.fon.sdklegacy.helper.FileManager;
import com.meldalor.form.impl.fon.sdklegacy.helper.GeneralUtils;
import com.meldalor.form.impl.fon.sdklegacy.model.BonusSumVO;
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO;
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsVO;
import com.meldalor.form.impl.fon.sdklegacy.model.Field;
import com.meldalor.form.impl.fon.sdklegacy.model.Form;
import com.meldalor.form.impl.fon.sdklegacy.model.InstructionDto;
import com.meldalor.form.impl.fon.sdklegacy.model.LimitDTO;
import com.meldalor.form.impl.fon.sdklegacy.response.DepositSubmitFormResponse;
import com.meldalor.form.impl.fon.sdklegacy.response.TicketSubmitFormResponse;
import com.meldalor.form.impl.fon.ui.widget.CustomActionView;
import com.meldalor.form.impl.fon.ui.widget.provider.IFeeValueProvider;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

import timber.log.Timber;

/** @noinspection RedundantSuppression, unused */
@SuppressWarnings({
        "WeakerAccess",
        "UnnecessaryInterfaceModifier",
        "Convert2Diamond",
        "UnnecessaryLocalVariable",
        "deprecation",
        "UnusedAssignment",
        "CanBeFinal",
        "FieldMayBeFinal",
        "SpellCheckingInspection",
        "unchecked",
        "ConstantConditions",
        "NullableProblems",
})
public class FormManager implements LifecycleObserver {

    // Used only on the TICKET path, both to upload files through fileManager and to send the
    // ticket request; build requires it when the source is TICKET.
    private final ICustomerSupportHandle customerSupportHandle;

    // Sends PAYMENT submissions, with or without an action path; build requires it for every
    // source.
    private final IDepositHandle depositHandle;
    // Receives the outcomes shared by both flows (success, redirects, validation errors,
    // failures), so build requires it whatever the source.
    private final GeneralSubmitCallback generalSubmitCallback;
    private final TicketSubmitCallback ticketSubmitCallback;
    private final PaymentSubmitCallback paymentSubmitCallback;
    private final RegistrationCallback registrationCallback;
    private final GeneralShareCallback shareCallback;

    // Created fresh for each manager; every UPLOAD field gets a FileUploader bound to this same
    // instance, and a ticket submission uploads through it before the request is sent.
    private final FileManager fileManager;
    // Holds one notifier per AMOUNT field, added as those fields are bound;
    // notifyAmountLimitsChanged pushes the limits for one currency into each of them.
    private final Set<AmountLimitsNotifier> amountLimitsNotifiers;
    // Maps a field's tag to its ViewMeta, but only for fields whose binding returned a glue, so
    // every entry here has a non-null glue; with a repeated tag the later field replaces the
    // earlier one.
    private final Map<String, ViewMeta> viewMetas;
    // Iterated by requestCaptchas; only entries whose glue is a CaptchaGlue are asked to fetch an
    // image.
    private final Set<ViewMeta> captchas;

    // Every request and captcha subscription adds its Disposable here, so onStop can cancel all
    // work in flight at once.
    private final CompositeDisposable disposables;

    private final FormSource source;
    private final String webViewType;
    private final StringComposer stringComposer;
    // Kept unchanged so Builder.clone can hand the same limits to a new manager; the lookup map
    // below is derived from it.
    private final FacilityDTO.Limits rawLimits;
    // Maps currency code to its limit, or is null when no limits were given, in which case
    // notifyAmountLimitsChanged does nothing.
    private final Map<String, LimitDTO> limits;
    private final LimitDTO defaultLimit;
    private final boolean sendDateAsTimestamp;
    private final IDeviceInfo deviceInfo;
    private final String facilityID;
    private final String offerId;
    private final BonusSumVO bonusSum;
    private final IFeeValueProvider feeValueProvider;
    private final FavoriteSumsVO favoriteSums;
    private final String sid;
    private final Action favoriteSumsSettingsClickListener;
    private final Action monetaryDescriptionCallback;
    private final boolean isDeposit;
    private final IFilePickCallback extraInfoFilePickerCallback;
    private final ActivityResultLauncher<Intent> getFilesContract;

    private final Lifecycle lifecycle;
    // The form that submit(headers) sends and that onStart checks for auto-post; it starts as the
    // form passed to the builder.
    private Form form;
    private final FormGlue glue;

    // True between ON_START and ON_STOP; requestCaptchas fetches nothing while it is false.
    private boolean started;
    // Read once from the initial form during construction and returned unchanged by
    // getInfoMessage.
    private final String infoMessage;

    // The glue returned for the share button, or null when no share button was bound; the button's
    // own click handler reads it to hide and show that view.
    private ActionGlue shareAction = null;

    // Binds the whole form in a fixed order: limits map, time restriction notice, top messages,
    // one view per field, bottom messages, optional share button, instruction, initial limits, and
    // last the lifecycle registration.
    private FormManager(
            IDepositHandle depositHandle,
            ICustomerSupportHandle customerSupportHandle,
            Form initialForm,
            FormGlue glue,
            Lifecycle lifecycle,
            GeneralSubmitCallback generalSubmitCallback,
            TicketSubmitCallback ticketSubmitCallback,
            PaymentSubmitCallback paymentSubmitCallback,
            GeneralShareCallback shareCallback,
            String sid,
            RegistrationCallback registrationCallback,
            FormSource source,
            String webViewType,
            StringComposer stringComposer,
            FacilityDTO.Limits limits,
            IDeviceInfo deviceInfo,
            String facilityID,
            String offerId,
            BonusSumVO bonusSum,
            IFeeValueProvider feeValueProvider,
            FavoriteSumsVO favoriteSums,
            Action favoriteSumsSettingsClickListener,
            boolean sendDateAsTimestamp,
            Action monetaryDescriptionCallback,
            boolean isDeposit,
            IFilePickCallback extraInfoFilePickerCallback,
            ActivityResultLauncher<Intent> getFilesContract) {

        this.depositHandle = depositHandle;
        this.customerSupportHandle = customerSupportHandle;
        this.form = initialForm;
        this.glue = glue;
        this.lifecycle = lifecycle;
        this.generalSubmitCallback = generalSubmitCallback;
        this.ticketSubmitCallback = ticketSubmitCallback;
        this.paymentSubmitCallback = paymentSubmitCallback;
        this.shareCallback = shareCallback;
        this.sid = sid;
        this.registrationCallback = registrationCallback;
        this.source = source;
        this.webViewType = webViewType;
        this.stringComposer = stringComposer;
        this.fileManager = new FileManager();
        this.sendDateAsTimestamp = sendDateAsTimestamp;
        this.amountLimitsNotifiers = new HashSet<AmountLimitsNotifier>();
        this.viewMetas = new HashMap<String, ViewMeta>();
        this.captchas = new HashSet<ViewMeta>();
        this.disposables = new CompositeDisposable();
        this.rawLimits = limits;
        // Reads through the form field assigned a few lines above, so that assignment must stay
        // before this one.
        this.infoMessage = form.getInfoMessage();
        this.deviceInfo = deviceInfo;
        this.facilityID = facilityID;
        this.offerId = offerId;
        this.feeValueProvider = feeValueProvider;
        this.bonusSum = bonusSum;
        this.favoriteSums = favoriteSums;
        this.favoriteSumsSettingsClickListener = favoriteSumsSettingsClickListener;
        this.monetaryDescriptionCallback = monetaryDescriptionCallback;
        this.isDeposit = isDeposit;
        this.extraInfoFilePickerCallback = extraInfoFilePickerCallback;
        this.getFilesContract = getFilesContract;

        // With no limits both the map and the default stay null, and every later limit update is
        // skipped.
        if (limits == null) {
            this.defaultLimit = null;
            this.limits = null;
        } else {
            this.defaultLimit = limits.getDefaultItem();
            this.limits = new HashMap<String, LimitDTO>();
            for (LimitDTO item : limits.getItems()) {
                this.limits.put(item.getCurrencyCode(), item);
            }
            // The default limit is put after the items, so it replaces any item with the same
            // currency code; items A and B plus a default with code A leave the map as A to the
            // default and B to its item.
            this.limits.put(defaultLimit.getCurrencyCode(), defaultLimit);
        }
        // True when at least one of the three top lists is non-null, even an empty one; it feeds
        // the focus rule below.
        boolean hasSiblings = !(
                initialForm.getTopAlerts() == null &&
                initialForm.getTopNotices() == null &&
                initialForm.getTopMessages() == null
        );

        // Running totals over the fields seen so far, updated before each field is bound, so a
        // field's own visibility already counts when its focus flag is computed.
        int visibleFormFieldsCount = 0;
        int editableInputFormFieldsCount = 0;

        // The glue is told that binding starts before anything is bound, and onBindingComplete
        // closes it at the end.
        glue.onBindingBegin();
        // The null check keeps the Integer from being unboxed when the form has no reason code;
        // the notice is shown only for code 351.
        if (initialForm.getRemainReasonCode() != null && initialForm.getRemainReasonCode() == ERR_ENTER_SMS_CODE) {
            glue.bindTimeRestrictionInfo(initialForm.getRemainText(), initialForm.getRemainTime(), initialForm.getRemainReasonText());
        }

        // Missing lists are replaced with empty ones, so bindStaticInfo gets no null lists.
        List<String> topAlerts = Collections.emptyList();
        List<String> topNotices = Collections.emptyList();
        List<String> topMessages = Collections.emptyList();
        if (initialForm.getTopAlerts() != null) {
            topAlerts = initialForm.getTopAlerts();
        }
        if (initialForm.getTopNotices() != null) {
            topNotices = initialForm.getTopNotices();
        }
        if (initialForm.getTopMessages() != null) {
            topMessages = initialForm.getTopMessages();
        }
        glue.bindStaticInfo(topAlerts, topNotices, topMessages);

        // Only the per-field views are bound between onFormBegin and onFormComplete; the static
        // messages fall outside that pair.
        glue.onFormBegin();
        Field qrhashField = null;
        for (Field field : initialForm.getFields()) {
            ViewMeta viewMeta = new ViewMeta(field);
            if (viewMeta.isVisible()) {
                visibleFormFieldsCount += 1;
                // Visible fields of these types count as editable input, including SELECT and
                // CURRENCY, which are bound as option pickers.
                if (
                        viewMeta.getType() == Field.Type.PLAIN_TEXT ||
                                viewMeta.getType() == Field.Type.STRING ||
                                viewMeta.getType() == Field.Type.PLAIN_MULTILINE_TEXT ||
                                viewMeta.getType() == Field.Type.EMAIL ||
                                viewMeta.getType() == Field.Type.PHONE ||
                                viewMeta.getType() == Field.Type.PHONES ||
                                viewMeta.getType() == Field.Type.CLIENT_ID ||
                                viewMeta.getType() == Field.Type.NUMBER ||
                                viewMeta.getType() == Field.Type.PASSWORD ||
                                viewMeta.getType() == Field.Type.PASSWORD_NUMBER ||
                                viewMeta.getType() == Field.Type.HIDDEN ||
                                viewMeta.getType() == Field.Type.SELECT ||
                                viewMeta.getType() == Field.Type.CURRENCY
                        ) {
                    editableInputFormFieldsCount += 1;
                }
            }
            // The flag is true while exactly one editable field has been seen, unless the form is
            // a single visible field with no top lists; for a header followed by a string field
            // the string sees visible 2 and editable 1, so it is true, and it stays true for later
            // fields until a second editable one appears.
            ViewGlue viewGlue = getViewGlue(viewMeta, editableInputFormFieldsCount == 1 && (!(visibleFormFieldsCount == 1 && !hasSiblings)));
            // A field whose type has no binding gets no glue and is left out of viewMetas, so it
            // is neither collected nor marked with server errors.
            if (viewGlue != null) {
                viewMeta.setGlue(viewGlue);
                this.viewMetas.put(viewMeta.getTag(), viewMeta);
            }
            // If several QRHASH fields exist, the last one decides whether the share button
            // appears.
            if (viewMeta.getType() == Field.Type.QRHASH) {
                qrhashField = viewMeta.getField();
            }
        }
        glue.onFormComplete();

        List<String> bottomAlerts = Collections.emptyList();
        List<String> bottomNotices = Collections.emptyList();
        List<String> bottomMessages = Collections.emptyList();
        if (initialForm.getBottomAlerts() != null) {
            bottomAlerts = initialForm.getBottomAlerts();
        }
        if (initialForm.getBottomNotices() != null) {
            bottomNotices = initialForm.getBottomNotices();
        }
        if (initialForm.getBottomMessages() != null) {
            bottomMessages = initialForm.getBottomMessages();
        }
        // The bottom lists get the same null-to-empty treatment as the top ones.
        glue.bindStaticInfo(bottomAlerts, bottomNotices, bottomMessages);

        // The share button needs a QRHASH field with a value and a share callback; otherwise
        // shareAction stays null.
        if (qrhashField != null && qrhashField.getValue() != null && shareCallback != null) {
            this.shareAction = glue.bindCustomAction(
                    R.string.action_share,
                    R.drawable.ic_share,
                    new ActionInfo() {
                        // Does nothing unless the bound glue is a CustomActionView, because only
                        // then can its visibility be switched around the screenshot.
                        @Override
                        public void performAction() {
                            // the share button is hidden while the screenshot is taken
                            if (shareAction instanceof CustomActionView) {
                                CustomActionView shareView = (CustomActionView) shareAction;
                                shareView.setVisibility(View.GONE);
                                Bitmap shot = glue.takeScreenshot();
                                shareView.setVisibility(View.VISIBLE);
                                // A null screenshot is not passed on, so onQrCodeShared receives
                                // only a real image.
                                if (shot != null) {
                                    shareCallback.onQrCodeShared(shot);
                                }
                            }
                        }

                        // Returns zero, unlike the field action below, which reports the time its
                        // ActionInfo was created.
                        @Override
                        public long getBaseSystemTimeMillis() {
                            return 0;
                        }
                    }
            );
        } else {
            this.shareAction = null;
        }

        // The form instruction is bound after all fields and both message blocks.
        glue.bindFormInstruction(initialForm.getInstruction());

        // Runs after the field loop, so every AMOUNT notifier is registered before the default
        // currency's limits are pushed.
        notifyAmountLimitsChanged();
        glue.onBindingComplete();

        // Registered last so ON_START, which the lifecycle may deliver at once if already started,
        // finds the form fully bound; a null lifecycle means onStart and onStop only run if called
        // directly.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    // Picks the glue method for a field's type and returns its glue; null means the field is not
    // shown or tracked, as for a missing type, an UPLOAD field with no tag, or a type with no
    // case.
    private ViewGlue getViewGlue(ViewMeta viewMeta, boolean focused) {
        Field.Type formViewType = viewMeta.getType();
        // A type that ViewMeta could not resolve is logged with the raw server type and skipped.
        if (formViewType == null) {
            Log.d("FormManager", "Missing type: " + viewMeta.getField().getType());
            return null;
        }
        switch (formViewType) {
            case HEADER:
                return glue.bindStaticTextHeaderView(viewMeta);
            case STATIC:
            case HTML:
                return glue.bindStaticTextView(viewMeta);
            case PLAIN_TEXT:
            case STRING:
            case PLAIN_MULTILINE_TEXT:
            case EMAIL:
            case PHONE:
            case PHONES:
            case CLIENT_ID:
            case NUMBER:
            case PASSWORD:
            case PASSWORD_NUMBER:
            case HIDDEN:
                // Text-like fields that come with a list of values are shown as a picker instead
                // of a text input.
                if (viewMeta.getField().getValues().isEmpty()) {
                    // Fields that are not read-only are editable; among read-only ones,
                    // isNonEditableInput chooses the non-editable input over the plain read-only
                    // view.
                    if (!viewMeta.getField().isReadOnly()) {
                        return glue.bindEditableTextInputView(viewMeta, focused);
                    } else if (viewMeta.getField().isNonEditableInput()) {
                        return glue.bindNonEditableTextInputView(viewMeta, focused);
                    } else {
                        return glue.bindReadOnlyTextInputView(viewMeta, focused);
                    }
                } else {
                    return glue.bindOptionPickerView(viewMeta, viewMeta.getField().getValues(), new OptionSelectedNotifier(viewMeta), focused);
                }
            // Each AMOUNT field gets its own notifier, registered before the view is bound, so the
            // limit pushes made at the end of construction reach it.
            case AMOUNT: {
                AmountLimitsNotifier amountLimitsNotifier = new AmountLimitsNotifier();
                amountLimitsNotifiers.add(amountLimitsNotifier);
                return glue.bindMoneyTextView(
                        viewMeta,
                        amountLimitsNotifier,
                        feeValueProvider,
                        favoriteSums,
                        bonusSum,
                        favoriteSumsSettingsClickListener,
                        monetaryDescriptionCallback,
                        isDeposit
                );
            }
            case MASKED:
                return glue.bindEditableMaskedTextInputView(viewMeta);
            case SELECT:
                return glue.bindOptionPickerView(viewMeta, viewMeta.getField().getValues(), new OptionSelectedNotifier(viewMeta), focused);
            // The picker's glue is created before the callback is set, and the callback reads the
            // chosen option from that glue; an empty or missing code leaves the amount limits
            // unchanged.
            case CURRENCY: {
                final OptionSelectedNotifier optionSelectedNotifier = new OptionSelectedNotifier(viewMeta);
                final OptionPickerViewGlue optionPickerViewGlue = glue.bindOptionPickerView(viewMeta, viewMeta.getField().getValues(), optionSelectedNotifier, focused);
                optionSelectedNotifier.setCallback(new OptionSelectedNotifier.Callback() {
                    @Override
                    public void notifySelectedOptionChanged() {
                        Field.Value selectedCurrency = optionPickerViewGlue.getSelectedOption();
                        String selectedCurrencyCode = selectedCurrency == null ? null : selectedCurrency.getValue();
                        if (!TextUtils.isEmpty(selectedCurrencyCode)) {
                            FormManager.this.notifyAmountLimitsChanged(selectedCurrencyCode);
                        }
                    }
                });
                return optionPickerViewGlue;
            }
            case DATE:
            case DATETIME:
                return glue.bindDatePickerView(viewMeta);
            case CHECKBOX:
                return glue.bindSwitchView(viewMeta);
            case SEARCH:
                return glue.bindSearchView(viewMeta);
            // Without a tag the FileUploader would have no field name, so such a field falls
            // through to return null.
            case UPLOAD:
                if (viewMeta.getTag() != null) {
                    return glue.bindFileUpload(viewMeta, new FileUploader(viewMeta.getTag(), fileManager), extraInfoFilePickerCallback, getFilesContract);
                }
                break;
            // The creation time is taken when the view is bound and exposed through
            // getBaseSystemTimeMillis.
            case ACTION: {
                return glue.bindAction(viewMeta, new ActionInfo() {

                    private final long baseSystemTimeMillis = System.currentTimeMillis();

                    @Override
                    public void performAction() {
                        // Sends the current form as already filled, skipping validation, to the
                        // path built from this field's value; no headers are sent.
                        FormManager.this.submit(FormManager.this.form, true, Form.appendPrefixToPathSegment(viewMeta.getField().getValue()), null);
                    }

                    @Override
                    public long getBaseSystemTimeMillis() {
                        return baseSystemTimeMillis;
                    }
                });
            }
            case QRHASH:
                return glue.bindQrhash(viewMeta);
            case INSTRUCTION:
                return glue.bindFieldInstruction(viewMeta);
            case INLINE_LABEL:
                return glue.bindFieldInlineLabel(viewMeta);
            case LABEL:
                return glue.bindFieldLabel(viewMeta);
        }
        return null;
    }

    // Returns the message taken from the initial form at construction.
    public String getInfoMessage() {
        return infoMessage;
    }

    // Marks the manager started, fetches captchas that have no image yet, and for an auto-post
    // form submits at once with no headers, which still runs validation.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        this.started = true;
        requestCaptchas(false);
        if (form.isAutoPost()) {
            submit(null);
        }
    }

    // CompositeDisposable.clear disposes every pending request and captcha fetch but keeps the
    // container usable for the next start, so results arriving after stop are dropped.
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        this.started = false;
        disposables.clear();
    }

    // True when the current form has a non-empty action.
    public boolean isSubmittable() {
        return !TextUtils.isEmpty(form.getAction());
    }

    // Submits the current form after validating the user's input; returns false only when
    // validation fails.
    public boolean submit(Map<String, String> headers) {
        return submit(form, false, null, headers);
    }

    // Returns false only when validation fails; otherwise it starts the request and returns true
    // before any result, and the result reaches the callbacks through one of the observers.
    private boolean submit(final Form form, boolean formPrefilled, final String path, final Map<String, String> headers) {
        FormData collected;
        // A prefilled form is turned into FormData directly from its fields, so the views are
        // neither read nor checked.
        if (formPrefilled) {
            collected = FormData.fromForm(form);
        } else {
            collected = collectAndValidate();
            if (!collected.isValidated()) {
                return false;
            }
        }
        final Map<String, Object> params = collected.getParams();

        // A method parameter equal to this one exact value makes the whole form get logged before
        // the request goes out.
        Object method = params.get("method");
        if (method != null && method.equals("SIM-\u043a\u0430\u0440\u0442\u0430")) {
            logForm(form);
        }

        // Only TICKET and PAYMENT start a request; for any other source nothing is sent, yet the
        // method still returns true.
        switch (source) {
            case TICKET:
                final FormData result = collected;
                // Uploads the pending files first, turns the upload results into form data, merges
                // it into the collected data, and only then sends the ticket request.
                fileManager.upload(customerSupportHandle)
                        .map(new Function<List<FileManager.FieldResult>, FormData>() {
                            @Override
                            public FormData apply(List<FileManager.FieldResult> fileResults) throws Exception {
                                Map<String, Object> map = new HashMap<String, Object>();
                                // Each upload result becomes one entry keyed by its field name,
                                // with the IDs of that field's uploaded files.
                                for (FileManager.FieldResult fileResult : fileResults) {
                                    List<Object> fileIds = new ArrayList<Object>();
                                    for (FileManager.FileID fileID : fileResult.getFileIDs()) {
                                        // Only Success IDs are kept, so a failed file is left out
                                        // of the list rather than failing the request.
                                        if (fileID instanceof FileManager.FileID.Success) {
                                            fileIds.add(((FileManager.FileID.Success) fileID).getId());
                                        }
                                    }
                                    map.put(fileResult.getFieldName(), fileIds);
                                }
                                return new FormData(true, map);
                            }
                        })
                        .map(new Function<FormData, FormData>() {
                            @Override
                            public FormData apply(FormData fd) throws Exception {
                                return result.merge(fd);
                            }
                        })
                        .flatMap(new Function<FormData, SingleSource<TicketSubmitFormResponse>>() {
                            @Override
                            public SingleSource<TicketSubmitFormResponse> apply(FormData fd) throws Exception {
                                // Without a path the form's action and the collected params are
                                // sent; with an action path only the path is sent, with null
                                // params.
                                if (path == null) {
                                    return customerSupportHandle.submit(form.getAction(), params);
                                } else {
                                    return customerSupportHandle.submit(path, null);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TicketSubmitFormObserver(collected));
                break;
            case PAYMENT:
                // A non-null offerId is added to the params before the payment request is built.
                if (offerId != null) {
                    params.put("offerId", offerId);
                }
                SingleObserver<DepositSubmitFormResponse> submitObserver = new DepositSubmitFormObserver(collected);
                Single<DepositSubmitFormResponse> request;
                // The action-path variant of the handle is used only when an ACTION field
                // triggered the submit.
                if (path == null) {
                    request = depositHandle.submit(form, params, headers);
                } else {
                    request = depositHandle.submit(path, form, params, headers);
                }
                request
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(submitObserver);
                break;
        }
        return true;
    }

    // Logs every field's name, value, text and type as one error-level Timber message, one line
    // per field.
    private void logForm(Form form) {
        StringBuilder builder = new StringBuilder("Form has wrong method Sim-card: [\n");
        for(Field field: form.getFields()) {
            builder.append("{");
            builder.append("\"name\":").append(field.getName()).append("\",");
            builder.append("\"value\":").append(field.getValue()).append("\",");
            builder.append("\"text\":").append(field.getText()).append("\",");
            builder.append("\"type\":").append(field.getType()).append("\"");
            builder.append("},\n");
        }
        builder.append("]");
        Timber.e(builder.toString());
    }

    // Pushes the default currency's limits; does nothing when no limits were given.
    private void notifyAmountLimitsChanged() {
        if (defaultLimit != null) {
            String initialCurrencyCode = defaultLimit.getCurrencyCode();
            notifyAmountLimitsChanged(initialCurrencyCode);
        }
    }

    // For each amount notifier, looks up the limit for the code and passes min, max, description
    // and the currencies button; an unknown code leaves the notifiers as they were.
    private void notifyAmountLimitsChanged(String limitCode) {
        if (this.limits != null) {
            for (AmountLimitsNotifier amountLimitsNotifier : amountLimitsNotifiers) {
                LimitDTO limitDTO = this.limits.get(limitCode);
                if (limitDTO != null) {
                    String minLimit;
                    String maxLimit;
                    minLimit = limitDTO.getMin();
                    maxLimit = limitDTO.getMax();
                    // The limit strings are parsed as BigDecimal, so min "100" and max "15000.50"
                    // arrive as exact values; a null string stays null rather than becoming zero.
                    BigDecimal min = minLimit == null ? null : new BigDecimal(minLimit);
                    BigDecimal max = maxLimit == null ? null : new BigDecimal(maxLimit);
                    amountLimitsNotifier.setLimits(limitCode, min, max, limitDTO.getDescription(), limitDTO.getCurrenciesButton());
                }
            }
        }
    }

    // With force false only captchas without an image are fetched; with force true every one is
    // refetched; nothing happens before onStart.
    private void requestCaptchas(final boolean force) {
        if (started) {
            for (final ViewMeta viewMeta : captchas) {
                final CaptchaGlue glue = viewMeta.getGlue(CaptchaGlue.class);
                if (glue != null && (force || glue.getCaptcha() == null)) {
                    final SingleObserver<Bitmap> observer = new SingleObserver<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Added to the shared disposables so onStop cancels a fetch in flight.
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            glue.onCaptchaFetched(bitmap);
                        }

                        @Override
                        public void onError(Throwable e) {
                            glue.onCaptchaFail(e);
                        }
                    };
                    glue.fetchNewCaptcha()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                }
            }
        }
    }

    // Walks every bound view, clears its old errors, validates it, and collects its content under
    // its tag; the result is marked invalid if any view reported an error.
    private FormData collectAndValidate() {
        Map<String, Object> params = new HashMap<String, Object>();
        boolean validated = true;
        for (final ViewMeta viewMeta : viewMetas.values()) {
            // Display-only types are skipped, and a HIDDEN field is collected only when its server
            // value is non-null.
            if (
                    viewMeta.getType() != Field.Type.STATIC &&
                    viewMeta.getType() != Field.Type.HEADER &&
                    viewMeta.getType() != Field.Type.HTML &&
                    viewMeta.getType() != Field.Type.INSTRUCTION &&
                    viewMeta.getType() != Field.Type.INLINE_LABEL &&
                    viewMeta.getType() != Field.Type.LABEL &&
                    (viewMeta.getType() != Field.Type.HIDDEN || viewMeta.getField().getValue() != null)
            ) {
                ViewGlue viewGlue = viewMeta.getGlue();
                if (viewGlue != null) {
                    // Errors from the previous attempt are cleared before validating again, so
                    // only the current errors stay shown.
                    viewGlue.clearErrors();
                }
                List<CharSequence> validationErrors = viewMeta.getValidationErrors(stringComposer, source);
                // A field with errors marks the whole result invalid; each error is attached to
                // that field's view.
                if (!validationErrors.isEmpty() && viewGlue != null) {
                    for (CharSequence validationError : validationErrors) {
                        viewGlue.addError(validationError);
                    }
                    validated = false;
                }
                // A field's content is collected even when it failed validation; the validated
                // flag alone stops the submit.
                params.put(viewMeta.getTag(), viewMeta.getContent(source));
            }
        }
        return new FormData(validated, params);
    }

    // Handles a payment response by its error code: 0 finishes or opens a GET URL, 300 shows a new
    // form or final messages, 301 redirects, 302 marks field errors, and any other code goes to
    // the payment callback.
    private class DepositSubmitFormObserver implements SingleObserver<DepositSubmitFormResponse> {

        private final FormData result;

        public DepositSubmitFormObserver(FormData result) {
            this.result = result;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Registered with the shared disposables so onStop can cancel the request.
            disposables.add(d);
        }

        @Override
        public void onSuccess(DepositSubmitFormResponse response) {
            try {
                switch (response.getErrorCode()) {
                    case 0:
                        // With no external URL the payment simply succeeds; otherwise the
                        // collected params are sent as a GET query through onWebRedirect with no
                        // rid.
                        String externalGETUrl = response.getExternalGETUrl();
                        if (TextUtils.isEmpty(externalGETUrl)) {
                            generalSubmitCallback.onSuccess();
                        } else {
                            // Form with external GET URL
                            Uri uri = Uri.parse(externalGETUrl);
                            // The URL is rebuilt from the parsed scheme, host and path; HttpUrl
                            // accepts only http and https schemes, so any other scheme throws and
                            // the catch below reports it as a failure.
                            HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                                    .scheme(uri.getScheme())
                                    .host(uri.getHost())
                                    .addPathSegment(uri.getPath());
                            // Uri.getPort returns -1 when the URL has no port, and HttpUrl then
                            // uses the scheme's default port.
                            if(uri.getPort()>0) {
                                urlBuilder.port(uri.getPort());
                            }

                            // Null values are skipped; the others are encoded with URLEncoder
                            // before HttpUrl adds its own encoding.
                            for (Map.Entry<String,Object> param : result.getParams().entrySet()) {
                                String paramName = param.getKey();
                                Object paramValue = param.getValue();
                                if(paramValue!=null) {
                                    urlBuilder.addQueryParameter(paramName,
                                            URLEncoder.encode(paramValue.toString(),"UTF-8"));
                                }
                            }
                            // Decoding the built URL once removes one of the two encoding layers
                            // applied above, including the escaping HttpUrl put on slashes inside
                            // the path segment.
                            Uri finalUri = Uri.parse(URLDecoder.decode(urlBuilder.build().toString(),"UTF-8"));
                            generalSubmitCallback.onWebRedirect(facilityID, finalUri, webViewType, null);
                        }
                        break;
                    // A new form with no action and no qrhash field ends the flow, and its
                    // messages are shown as the final result.
                    case ERR_PROCESS_NEW_FORM:
                        if (TextUtils.isEmpty(response.getForm().getAction()) && response.getForm().getFieldByName("qrhash") == null) {
                            // All three top lists go into alerts and all three bottom lists into
                            // notices, in alert, notice, message order.
                            List<String> alerts = new ArrayList<String>();
                            List<String> notices = new ArrayList<String>();
                            if (response.getForm().getTopAlerts() != null) {
                                alerts.addAll(response.getForm().getTopAlerts());
                            }
                            if (response.getForm().getTopNotices() != null) {
                                alerts.addAll(response.getForm().getTopNotices());
                            }
                            if (response.getForm().getTopMessages() != null) {
                                alerts.addAll(response.getForm().getTopMessages());
                            }
                            if (response.getForm().getBottomAlerts() != null) {
                                notices.addAll(response.getForm().getBottomAlerts());
                            }
                            if (response.getForm().getBottomNotices() != null) {
                                notices.addAll(response.getForm().getBottomNotices());
                            }
                            if (response.getForm().getBottomMessages() != null) {
                                notices.addAll(response.getForm().getBottomMessages());
                            }
                            generalSubmitCallback.onSuccess(alerts, response.getForm().getFields(), notices);
                        } else {
                            // An auto-post form is sent straight back as prefilled, with no
                            // headers and no validation; otherwise the caller is asked to show it.
                            if (response.getForm().isAutoPost()) {
                                submit(response.getForm(), true, null, null);
                            } else {
                                generalSubmitCallback.onFormRedirect(response.getForm(), facilityID);
                            }
                        }
                        break;
                    // Two redirect locations can come back; the alternate one wins only when it is
                    // non-empty, device info is present and the device reports that app as
                    // installed.
                    case ERR_REDIRECTION:
                        String urlRedirect = response.getLocation();
                        String locationSber = response.getLocationSber();

                        if (!TextUtils.isEmpty(locationSber) && deviceInfo != null && deviceInfo.getSberbankOnlineInstalled()) {
                            // The two redirect constants are matched as exact strings and end the
                            // flow as success or failure. Any other URL is opened, and the
                            // getZalvovikSDK flag chooses the dedicated screen over the web view.
                            if (URL_REDIRECT_SUCCESS.equals(locationSber)) {
                                generalSubmitCallback.onSuccess();
                            } else if (URL_REDIRECT_FAIL.equals(locationSber)) {
                                generalSubmitCallback.onFailure();
                            } else {
                                if (response.getZalvovikSDK()) {
                                    generalSubmitCallback.onZalvovikScreenRedirect(facilityID, response.getRid(), Uri.parse(locationSber), webViewType);
                                } else {
                                    generalSubmitCallback.onWebRedirect(facilityID, Uri.parse(locationSber), webViewType, response.getRid());
                                }
                            }
                        } else {
                            // Without the alternate location the plain location is used with the
                            // same success, failure and redirect choices.
                            if (!TextUtils.isEmpty(urlRedirect)) {
                                if (URL_REDIRECT_SUCCESS.equals(urlRedirect)) {
                                    generalSubmitCallback.onSuccess();
                                } else if (URL_REDIRECT_FAIL.equals(urlRedirect)) {
                                    generalSubmitCallback.onFailure();
                                } else {
                                    if (response.getZalvovikSDK()) {
                                        generalSubmitCallback.onZalvovikScreenRedirect(facilityID, response.getRid(), Uri.parse(urlRedirect), webViewType);
                                    } else {
                                        generalSubmitCallback.onWebRedirect(facilityID, Uri.parse(urlRedirect), webViewType, response.getRid());
                                    }
                                }
                            } else {
                                // Thrown inside the try, so the catch sends it to
                                // onFailure(Throwable).
                                throw new IllegalStateException("Redirection URL is missing");
                            }
                        }
                        break;
                    // Every invalid field from the server is reported in ValidationInfo, and the
                    // ones whose name matches a bound view's tag also get the error shown on that
                    // view.
                    case ERR_VALIDATION_FAILED:
                        List<ValidationInfo> infos = new ArrayList<ValidationInfo>();
                        for (Field f : response.getFields()) {
                            infos.add(new ValidationInfo(f.getName(), f.getValue(), f.getError()));
                            // viewMetas holds only entries with a glue, so getGlue is non-null for
                            // any match.
                            ViewMeta viewMeta = viewMetas.get(f.getName());
                            if (viewMeta != null) {
                                viewMeta.getGlue().addError(f.getError());
                            }
                        }
                        generalSubmitCallback.onValidationFailed(infos);
                        break;
                    // Any code not handled above goes to the payment callback with the full
                    // response.
                    default:
                        paymentSubmitCallback.onUnknownError(response);
                        break;
                }
            } catch (Exception e) {
                // Any exception while handling the response, including URL building and the
                // missing-redirect error, ends as a failure with that exception.
                onError(e);
            }
        }

        /**
         * Network or request errors, and exceptions from onSuccess, all reach
         * onFailure(Throwable).
         */
        @Override
        public void onError(Throwable e) {
            generalSubmitCallback.onFailure(e);
        }
    }

    // Handles a ticket response: codes 0, 300, 301 and 302 act as for payments, with fewer
    // branches, and 340, 349 and 350 go to ticket-specific callbacks.
    private class TicketSubmitFormObserver implements SingleObserver<TicketSubmitFormResponse> {

        private final FormData result;

        public TicketSubmitFormObserver(FormData result) {
            this.result = result;
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onSuccess(TicketSubmitFormResponse response) {
            try {
                switch (response.getErrorCode()) {
                    // The created ticket's ID is read from the response content.
                    case 0:
                        ticketSubmitCallback.onTicketCreated(response.getContent().getTicketId());
                        break;
                    // Unlike the payment path, there is no qrhash check and no auto-post: a new
                    // form without an action ends the flow, and any other new form is handed to
                    // onFormRedirect.
                    case ERR_PROCESS_NEW_FORM:
                        if (TextUtils.isEmpty(response.getForm().getAction())) {
                            List<String> alerts = new ArrayList<String>();
                            List<String> notices = new ArrayList<String>();
                            if (response.getForm().getTopAlerts() != null) {
                                alerts.addAll(response.getForm().getTopAlerts());
                            }
                            if (response.getForm().getTopNotices() != null) {
                                alerts.addAll(response.getForm().getTopNotices());
                            }
                            if (response.getForm().getTopMessages() != null) {
                                alerts.addAll(response.getForm().getTopMessages());
                            }
                            if (response.getForm().getBottomAlerts() != null) {
                                notices.addAll(response.getForm().getBottomAlerts());
                            }
                            if (response.getForm().getBottomNotices() != null) {
                                notices.addAll(response.getForm().getBottomNotices());
                            }
                            if (response.getForm().getBottomMessages() != null) {
                                notices.addAll(response.getForm().getBottomMessages());
                            }
                            generalSubmitCallback.onSuccess(alerts, response.getForm().getFields(), notices);
                        } else {
                            generalSubmitCallback.onFormRedirect(response.getForm(), facilityID);
                        }
                        break;
                    // Only the plain location is used here; an empty one throws and ends as a
                    // failure.
                    case ERR_REDIRECTION:
                        String urlRedirect = response.getLocation();
                        if (!TextUtils.isEmpty(urlRedirect)) {
                            if (URL_REDIRECT_SUCCESS.equals(urlRedirect)) {
                                generalSubmitCallback.onSuccess();
                            } else if (URL_REDIRECT_FAIL.equals(urlRedirect)) {
                                generalSubmitCallback.onFailure();
                            } else {
                                if (response.getZalvovikSDK()) {
                                    generalSubmitCallback.onZalvovikScreenRedirect(facilityID, response.getRid(), Uri.parse(urlRedirect), webViewType);
                                } else {
                                    generalSubmitCallback.onWebRedirect(facilityID, Uri.parse(urlRedirect), webViewType, response.getRid());
                                }
                            }
                        } else {
                            throw new IllegalStateException("Redirection URL missing");
                        }
                        break;
                    // Same field error handling as the payment observer: all fields are reported,
                    // and matching views are marked.
                    case ERR_VALIDATION_FAILED:
                        List<ValidationInfo> infos = new ArrayList<ValidationInfo>();
                        for (Field f : response.getFields()) {
                            infos.add(new ValidationInfo(f.getName(), f.getValue(), f.getError()));
                            ViewMeta viewMeta = viewMetas.get(f.getName());
                            if (viewMeta != null) {
                                viewMeta.getGlue().addError(f.getError());
                            }
                        }
                        generalSubmitCallback.onValidationFailed(infos);
                        break;
                    // Passes both the new ticket ID and the ID of the ticket that is already open.
                    case ERR_ACTIVE_TICKET_EXISTS:
                        ticketSubmitCallback.onActiveTicketExists(response.getContent().getTicketId(), response.getContent().getActiveTicketId());
                        break;
                    // Code 349, the incorrect SMS code case.
                    case ERR_SMS_PASSWORD_INCORRECT:
                        ticketSubmitCallback.onCodeError(response);
                        break;
                    // Code 350 is reported as running out of attempts.
                    case ERR_TICKET_CLOSE_REJECTED:
                        ticketSubmitCallback.onOutOfAttemptsError(response);
                        break;
                    // Any other code, including the other named ticket codes below, goes to
                    // onUnknownError.
                    default:
                        ticketSubmitCallback.onUnknownError(response);
                        break;
                }
            } catch (Exception e) {
                // Exceptions here are reported the same way as request errors.
                onError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            generalSubmitCallback.onFailure(e);
        }
    }

    public static interface RegistrationCallback {

        void onCredentialsReceived(String licence, String password);

        void onValidationFailed(int formCode, String file, List<Field> invalidFields);

        void onError(int formCode, String file);
    }

    // Receives the outcomes common to both flows; build requires it for every source.
    public static interface GeneralSubmitCallback {

        /**
         * rid is null for the external GET URL redirect and otherwise comes from the redirect
         * response.
         */
        void onWebRedirect(String facilityID, Uri address, String webViewType, String rid);

        void onZalvovikScreenRedirect(String facilityID, String rid, Uri address, String webViewType);

        void onFormRedirect(Form redirectForm, String facilityID);

        /**
         * Called when a new form has no action: alerts hold all the top lists, bottomMessages all
         * the bottom ones, and fields are the new form's fields.
         */
        void onSuccess(List<String> topMessages, List<Field> fields, List<String> bottomMessages);

        void onSuccess();

        void onValidationFailed(List<ValidationInfo> infos);

        /**
         * The no-argument variant is used for the failure redirect URL; the Throwable variant for
         * request errors and exceptions.
         */
        void onFailure();

        void onFailure(Throwable error);
    }

    // Required by build for TICKET forms; its methods receive the ticket-specific result codes.
    public static interface TicketSubmitCallback {

        void onTicketCreated(long ticket);

        void onActiveTicketExists(long newTicket, long existingTicket);

        void onCodeError(TicketSubmitFormResponse response);

        void onOutOfAttemptsError(TicketSubmitFormResponse response);

        void onUnknownError(TicketSubmitFormResponse response);
    }

    // Required by build for PAYMENT forms; it receives only responses whose code is not handled by
    // the payment observer.
    public static interface PaymentSubmitCallback {

        void onUnknownError(DepositSubmitFormResponse response);
    }

    public static interface PaymentSumChangedCallback {

        void onPaymentSumChanged(BigDecimal sum);
    }

    public static interface StaticTextViewGlue extends ViewGlue {

        CharSequence getText();

        void setText(CharSequence text);
    }

    public static interface TimeRestrictionViewGlue extends ViewGlue {

    }


    public static interface EditableTextInputViewGlue extends ViewGlue {

        CharSequence getText();

        void setText(CharSequence text);
    }

    public static interface NonEditableTextInputViewGlue extends ViewGlue {

        CharSequence getText();

        void setText(CharSequence text);
    }

    public static interface ReadOnlyTextInputViewGlue extends ViewGlue {

        CharSequence getText();

        void setText(CharSequence text);
    }

    public static interface EditableMaskedTextInputViewGlue extends ViewGlue {

        CharSequence getText();

        void setText(CharSequence text);
    }

    // For CURRENCY fields the manager reads getSelectedOption to find the new currency code when
    // the selection changes.
    public static interface OptionPickerViewGlue extends ViewGlue {

        Field.Value getSelectedOption();

        void setSelectedOption(Field.Value optionValue);
    }

    public static interface MoneyTextViewGlue extends ViewGlue {

        CharSequence getText();

        void setText(CharSequence text);
    }

    // The timestamp is a Long, so it can be null while no date is chosen.
    public static interface DatePickerGlue extends ViewGlue {

        Long getTimestampMs();

        void setTimestampMs(long timestampMs);
    }

    public static interface SwitchViewGlue extends ViewGlue {

        boolean isOn();

        void setOn(boolean on);
    }

    public static interface SearchViewGlue extends ViewGlue {

        String getFieldValue();
    }

    // getCaptcha returning null means no image yet, which makes requestCaptchas fetch one; the
    // fetch result arrives through onCaptchaFetched or onCaptchaFail on the main thread.
    public static interface CaptchaGlue extends ViewGlue {

        Bitmap getCaptcha();

        Single<Bitmap> fetchNewCaptcha();

        void onCaptchaFetched(Bitmap captcha);

        void onCaptchaFail(Throwable e);

        CharSequence getUserGuess();
    }

    public static interface ActionGlue extends ViewGlue {

    }

    public static interface FileUploadGlue extends ViewGlue {

    }

    // Errors are added by local validation and by server field errors, and cleared at the start of
    // each validation pass.
    public static interface ViewGlue {

        void addError(CharSequence e);
        void addHelperTexts(CharSequence e);

        void clearErrors();
        void clearHelperTexts();

        Collection<CharSequence> getErrors();
        Collection<CharSequence> getHelperTexts();
    }

    // Receives the screenshot taken when the share button is tapped.
    public interface GeneralShareCallback {

        void onQrCodeShared(Bitmap qrCodeImage);
    }

    // Server result codes: the observers switch on 300, 301 and 302 for both flows, and the ticket
    // observer also on 340, 349 and 350.
    private static final int ERR_PROCESS_NEW_FORM = 300;
    private static final int ERR_REDIRECTION = 301;
    private static final int ERR_VALIDATION_FAILED = 302;
    private static final int ERR_FORM_CHANGED = 304;

    private static final int ERR_ACTIVE_TICKET_EXISTS = 340;
    private static final int ERR_SMS_PASSWORD_ATTEMPTS_EXCEEDED = 341;
    private static final int ERR_SMS_PASSWORD_EXPIRED = 342;
    private static final int ERR_SMS_PASSOWRD_GENERATION_FAILED = 343;
    private static final int ERR_PHONE_NOT_CONFIRMED = 344;
    private static final int ERR_FILE_UPLOAD_FAILED = 345;
    private static final int ERR_WITHDRAWAL_ATTEMPTS_EXCEEDED = 346;
    private static final int ERR_CARD_PROCESSING = 347;
    private static final int ERR_TIME_RANGE_TOO_WIDE = 348;
    private static final int ERR_FONBETSAFE = 351;
    // The reason code that makes the constructor show the time-restriction notice, equal to 351.
    private static final int ERR_ENTER_SMS_CODE = ERR_FONBETSAFE;
    private static final int ERR_INVALID_CODE = 349;
    private static final int ERR_SMS_PASSWORD_INCORRECT = ERR_INVALID_CODE;
    private static final int ERR_TICKET_CLOSE_REJECTED = 350;
    private static final int ERR_OUT_OF_ATTEMPTS = ERR_TICKET_CLOSE_REJECTED;

    // Redirect URLs are compared to these by exact string equality; a match ends the flow as
    // success or failure instead of opening a screen.
    private static final String URL_REDIRECT_FAIL = "exampleapp://payFail";
    private static final String URL_REDIRECT_SUCCESS = "exampleapp://paySuccess";

    // Collects the manager's settings; build checks the required ones for the chosen source and
    // passes everything to the private constructor.
    @SuppressWarnings("CheckResult")
    public static class Builder {

        private FormSource source;
        private ICustomerSupportHandle customerSupportHandle;
        private IDepositHandle depositHandle;
        private String webViewType;
        private StringComposer stringComposer;

        private Form form;
        private FormGlue glue;
        private Lifecycle lifecycle;

        private GeneralSubmitCallback generalSubmitCallback;
        private TicketSubmitCallback ticketSubmitCallback;
        private PaymentSubmitCallback paymentSubmitCallback;
        private RegistrationCallback registrationCallback;
        private GeneralShareCallback shareCallback;
        private String sid;
        private FacilityDTO.Limits limits;
        private boolean sendDateAsTimestamp;
        private IDeviceInfo deviceInfo;
        private String facilityID;
        private String offerId;
        private BonusSumVO bonusSum;
        private IFeeValueProvider feeValueProvider;
        private FavoriteSumsVO favoriteSums;
        private Action favoriteSumsSettingsClickListener;
        private Action monetaryDescriptionClickListener;
        private Action timerStateCallback;
        private boolean isDeposit;
        private IFilePickCallback extraInfoFilePickerCallback;
        private ActivityResultLauncher<Intent> getFilesContract;

        /**
         * Starts a builder from an existing manager's current form, handles, callbacks and raw
         * limits; settings it does not copy, such as webViewType, facilityID, isDeposit, the file
         * pick callback and the files contract, start unset.
         */
        public static Builder clone(FormManager manager) {
            Builder builder = new Builder();
            builder.depositHandle = manager.depositHandle;
            builder.customerSupportHandle = manager.customerSupportHandle;
            builder.form = manager.form;
            builder.glue = manager.glue;
            builder.lifecycle = manager.lifecycle;
            builder.generalSubmitCallback = manager.generalSubmitCallback;
            builder.ticketSubmitCallback = manager.ticketSubmitCallback;
            builder.paymentSubmitCallback = manager.paymentSubmitCallback;
            builder.registrationCallback = manager.registrationCallback;
            builder.shareCallback = manager.shareCallback;
            builder.sid = manager.sid;
            builder.source = manager.source;
            builder.limits = manager.rawLimits;
            builder.stringComposer = manager.stringComposer;
            builder.sendDateAsTimestamp = manager.sendDateAsTimestamp;
            builder.deviceInfo = manager.deviceInfo;
            builder.bonusSum = manager.bonusSum;
            builder.offerId = manager.offerId;
            builder.feeValueProvider = manager.feeValueProvider;
            builder.favoriteSums = manager.favoriteSums;
            builder.favoriteSumsSettingsClickListener = manager.favoriteSumsSettingsClickListener;
            builder.monetaryDescriptionClickListener = manager.monetaryDescriptionCallback;
            return builder;
        }

        public Builder depositHandle(IDepositHandle depositHandle) {
            this.depositHandle = depositHandle;
            return this;
        }

        public Builder customerSupportHandle(ICustomerSupportHandle customerSupportHandle) {
            this.customerSupportHandle = customerSupportHandle;
            return this;
        }

        public Builder form(Form form) {
            this.form = form;
            return this;
        }

        public Builder glue(FormGlue glue) {
            this.glue = glue;
            return this;
        }

        public Builder lifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder generalSubmitCallback(GeneralSubmitCallback generalSubmitCallback) {
            this.generalSubmitCallback = generalSubmitCallback;
            return this;
        }

        public Builder ticketSubmitCallback(TicketSubmitCallback ticketSubmitCallback) {
            this.ticketSubmitCallback = ticketSubmitCallback;
            return this;
        }

        public Builder paymentSubmitCallback(PaymentSubmitCallback paymentSubmitCallback) {
            this.paymentSubmitCallback = paymentSubmitCallback;
            return this;
        }

        public Builder shareCallback(GeneralShareCallback generalShareCallback) {
            this.shareCallback = generalShareCallback;
            return this;
        }

        public Builder registrationCallback(RegistrationCallback registrationCallback) {
            this.registrationCallback = registrationCallback;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder source(FormSource formSource) {
            this.source = formSource;
            return this;
        }

        public Builder webViewType(String webViewType) {
            this.webViewType = webViewType;
            return this;
        }

        public Builder stringComposer(StringComposer stringComposer) {
            this.stringComposer = stringComposer;
            return this;
        }

        public Builder sendDateAsTimestamp(boolean sendDateAsTimestamp) {
            this.sendDateAsTimestamp = sendDateAsTimestamp;
            return this;
        }

        public Builder limits(FacilityDTO.Limits limits) {
            this.limits = limits;
            return this;
        }

        /**
         * Wraps a single default limit in a Limits object, so the constructor's map then holds
         * only that currency; null clears the limits.
         */
        public Builder limits(LimitDTO defaultLimit) {
            this.limits = defaultLimit == null ? null : new FacilityDTO.Limits(defaultLimit);
            return this;
        }

        public Builder deviceInfo(IDeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder facilityID(String facilityID) {
            this.facilityID = facilityID;
            return this;
        }

        public Builder offerId(String offerId) {
            this.offerId = offerId;
            return this;
        }

        public Builder bonusSum(BonusSumVO bonusSum) {
            this.bonusSum = bonusSum;
            return this;
        }

        public Builder feeValueProvider(IFeeValueProvider feeValueProvider) {
            this.feeValueProvider = feeValueProvider;
            return this;
        }

        public Builder favouriteSums(FavoriteSumsVO v) {
            this.favoriteSums = v;
            return this;
        }

        public Builder favouriteSumsSettingsClickListener(Action v) {
            this.favoriteSumsSettingsClickListener = v;
            return this;
        }

        public Builder monetaryDescriptionClickListener(Action v) {
            this.monetaryDescriptionClickListener = v;
            return this;
        }

        public Builder timerState(Action v) {
            this.timerStateCallback = v;
            return this;
        }

        public Builder isDeposit(boolean v) {
            this.isDeposit = v;
            return this;
        }

        public Builder extraInfoFilePickerCallback(IFilePickCallback extraInfoFilePickerCallback){
            this.extraInfoFilePickerCallback = extraInfoFilePickerCallback;
            return this;
        }

        public Builder getFilesContract(ActivityResultLauncher<Intent> getFilesContract) {
            this.getFilesContract = getFilesContract;
            return this;
        }

        /**
         * Filled with a class name and a setter name, as
         * "com.meldalor.form.impl.fon.sdklegacy.model.Form must be set with form()".
         */
        private static final String ERR_PROPERTY_MISSING = "%s must be set with %s()";

        /**
         * Each required value passes through GeneralUtils.requireNonNull with a message naming the
         * type and its setter; the source-specific checks run before the manager is constructed.
         */
        public FormManager build() {
            // TICKET forms also need the customer support handle and the ticket callback, which
            // the ticket path calls.
            if (source == FormSource.TICKET) {
                GeneralUtils.requireNonNull(customerSupportHandle, String.format(ERR_PROPERTY_MISSING, ICustomerSupportHandle.class.getCanonicalName(), "CustomerSupportHandle customerSupportHandle"));
                GeneralUtils.requireNonNull(ticketSubmitCallback, String.format(ERR_PROPERTY_MISSING, TicketSubmitCallback.class.getCanonicalName(), "ticketSubmitCallback"));
            }
            // PAYMENT forms also need the payment callback used for unhandled result codes.
            if (source == FormSource.PAYMENT) {
                GeneralUtils.requireNonNull(paymentSubmitCallback, String.format(ERR_PROPERTY_MISSING, GeneralSubmitCallback.class.getCanonicalName(), "paymentSubmitCallback"));
            }
            return new FormManager(
                    GeneralUtils.requireNonNull(depositHandle, String.format(ERR_PROPERTY_MISSING, IDepositHandle.class.getCanonicalName(), "depositHandle")),
                    customerSupportHandle,
                    GeneralUtils.requireNonNull(form, String.format(ERR_PROPERTY_MISSING, Form.class.getCanonicalName(), "form")),
                    GeneralUtils.requireNonNull(glue, String.format(ERR_PROPERTY_MISSING, FormGlue.class.getCanonicalName(), "glue")),
                    lifecycle,
                    GeneralUtils.requireNonNull(generalSubmitCallback, String.format(ERR_PROPERTY_MISSING, GeneralSubmitCallback.class.getCanonicalName(), "generalSubmitCallback")),
                    ticketSubmitCallback,
                    paymentSubmitCallback,
                    shareCallback,
                    sid,
                    registrationCallback,
                    GeneralUtils.requireNonNull(source, String.format(ERR_PROPERTY_MISSING, FormSource.class.getCanonicalName(), "source")),
                    webViewType,
                    GeneralUtils.requireNonNull(stringComposer, String.format(ERR_PROPERTY_MISSING, StringComposer.class.getCanonicalName(), "stringComposer")),
                    limits,
                    deviceInfo,
                    facilityID,
                    offerId,
                    bonusSum,
                    feeValueProvider,
                    favoriteSums,
                    favoriteSumsSettingsClickListener,
                    sendDateAsTimestamp,
                    monetaryDescriptionClickListener,
                    isDeposit,
                    extraInfoFilePickerCallback,
                    getFilesContract
            );
        }
    }

    // The constructor calls onBindingBegin, bindTimeRestrictionInfo if needed, bindStaticInfo for
    // the top lists, onFormBegin, one bind per field, onFormComplete, bindStaticInfo for the
    // bottom lists, bindCustomAction if sharing applies, bindFormInstruction and last
    // onBindingComplete.
    public static interface FormGlue {

        void onFormBegin();

        void onFormComplete();

        void onBindingBegin();

        void onBindingComplete();

        void bindStaticInfo(List<String> alerts, List<String> notices, List<String> messages);

        void bindFormInstruction(InstructionDto instruction);

        StaticTextViewGlue bindStaticTextView(ViewMeta viewMeta);

        TimeRestrictionViewGlue bindTimeRestrictionInfo(String text, Long timer, String checkText);

        StaticTextViewGlue bindStaticTextHeaderView(ViewMeta viewMeta);

        EditableTextInputViewGlue bindEditableTextInputView(ViewMeta viewMeta, boolean focusRequired);

        NonEditableTextInputViewGlue bindNonEditableTextInputView(ViewMeta viewMeta, boolean focusRequired);

        ReadOnlyTextInputViewGlue bindReadOnlyTextInputView(ViewMeta viewMeta, boolean focusRequired);

        EditableMaskedTextInputViewGlue bindEditableMaskedTextInputView(ViewMeta viewMeta);

        /**
         * The notifier passed in is the one whose callback a CURRENCY field sets after this call
         * returns, so the glue should report changes through it.
         */
        OptionPickerViewGlue bindOptionPickerView(ViewMeta viewMeta, List<Field.Value> options, OptionSelectedNotifier optionSelectedNotifier, boolean requestFocus);

        MoneyTextViewGlue bindMoneyTextView(
                ViewMeta viewMeta,
                AmountLimitsNotifier amountLimitsNotifier,
                IFeeValueProvider feeProvider,
                FavoriteSumsVO favoriteSumsVO,
                BonusSumVO bonusSumVO,
                Action favoriteSumsSettingsClickListener,
                Action monetaryDescriptionCallback,
                Boolean isDeposit
        );

        DatePickerGlue bindDatePickerView(ViewMeta viewMeta);

        SwitchViewGlue bindSwitchView(ViewMeta viewMeta);

        SearchViewGlue bindSearchView(ViewMeta viewMeta);

        /**
         * The FileUploader shares the manager's FileManager, so files picked here are the ones a
         * ticket submission uploads.
         */
        FileUploadGlue bindFileUpload(ViewMeta viewMeta, FileUploader fileUploader, IFilePickCallback extraInfoFilePickerCallback, ActivityResultLauncher<Intent> getFilesContract);

        ActionGlue bindAction(ViewMeta viewMeta, ActionInfo actionInfo);

        /**
         * The returned glue is stored as shareAction, and only a CustomActionView can be hidden
         * during the screenshot.
         */
        ActionGlue bindCustomAction(Integer titleRes, Integer iconRes, ActionInfo actionInfo);

        ViewGlue bindQrhash(ViewMeta viewMeta);

        ViewGlue bindFieldInstruction(ViewMeta viewMeta);

        ViewGlue bindFieldInlineLabel(ViewMeta viewMeta);

        ViewGlue bindFieldLabel(ViewMeta viewMeta);

        /**
         * May return null, in which case the share callback is not called.
         */
        Bitmap takeScreenshot();
    }

}
