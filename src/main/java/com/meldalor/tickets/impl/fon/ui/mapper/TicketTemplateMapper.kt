/*
 * Builds the ordered list of view objects for a support-ticket form from a template: spacers,
 * optional identity instructions, the template's rich-text description or a fallback caption, one
 * widget per template field, an attachment block, the description input, and submit and delete
 * buttons. mapTemplate drives the whole build. It calls mapNativeContent, which recurses through
 * nested lists and hands paragraphs to mapParagraph, to render the description, isSubmittable for
 * each field, and getAttachmentsInfo to seed attachment notices. While it appends items, it folds
 * every check into one flag that decides whether the submit button is enabled.
 */
package com.meldalor.tickets.impl.fon.ui.mapper

import com.solrerix.domain.native_content.model.content.NativeContentItem
import com.solrerix.ui.core.common.ext.isExtensionAllowed
import com.solrerix.ui.core.common.ext.isSizeAllowed
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentListItemVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTextVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.ui.viewholder.SimpleTextVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.tickets.api.domain.TemplateField
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketAttachmentsMapper
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketTemplateMapper
import com.meldalor.tickets.commons.ui.vo.AttachmentInfoState
import com.meldalor.tickets.commons.ui.vo.DeleteTicketButtonVO
import com.meldalor.tickets.commons.ui.vo.SubmitTicketButtonVO
import com.meldalor.tickets.commons.ui.vo.TemplateDescriptionVO
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO
import com.meldalor.tickets.commons.ui.vo.TemplateFileAttachmentVO
import com.meldalor.tickets.commons.ui.vo.TemplateHtmlTextVO
import com.meldalor.tickets.commons.ui.vo.TemplateSimpleDescriptionVO
import com.meldalor.tickets.impl.fon.R
import java.io.File
import java.util.LinkedList
import javax.inject.Inject

/**
 * Holds no state between calls; every mapTemplate call builds a fresh list from its arguments, so
 * the screen is rebuilt by calling it again with updated values.
 */
internal class TicketTemplateMapper @Inject constructor(
    private val attachmentsMapper: ITicketAttachmentsMapper,
    private val appFeatures: IAppFeatures
) : ITicketTemplateMapper {

    /**
     * Keys for the three attachment notices; getAttachmentsInfo maps each key to its default
     * notice, and mapTemplate removes a key once it has reported that notice as an error.
     */
    private enum class AttachmentsInfo {
        EXTENSION_INFO,
        MAX_COUNT_INFO,
        FILE_SIZE_INFO
    }

    override fun mapTemplate(
        maxFileSizeMb: Int?,
        template: TemplateItem.Template,
        parsedTemplateDescription: List<NativeContentItem>,
        textFields: Map<String, String>,
        description: String,
        attachedFiles: List<File>,
        values: Map<String, Any>,
        isFromDraft: Boolean,
        templateIsIdent: Boolean,
        ticketCanBeDeleted: Boolean,
        maxDescriptionCharactersCount: Int?,
        shouldRequestFocusOnDescription: Boolean
    ): List<IViewObject> {
        // Starts from the description being non-blank, unless the template hides the
        // description field. Identity templates also need at least one attached file. Later checks
        // can only clear this flag, never set it again.
        var allMandatoryFieldsAreFilled = (template.hasNoDescription || description.isNotBlank()) && (!templateIsIdent || attachedFiles.isNotEmpty())
        val vos = LinkedList<IViewObject>()

        // Running counter appended to every divider id ("divider_0", "divider_1", ...), so each
        // spacer in the list gets a distinct id; every branch that adds a divider must increment
        // it afterwards.
        var dividerIndex = 0
        vos.add(
            DividerVO.Horizontal(
                id = "divider_${dividerIndex}",
                height = ISizeVO.Dip(24)
            )
        )
        dividerIndex++

        // Identity verification templates show their special instructions first
        if (templateIsIdent) {
            vos.add(TemplateHtmlTextVO(IStringVO.Resource(R.string.ticket_template_ident_special)))
            vos.add(
                DividerVO.Horizontal(
                    id = "divider_${dividerIndex}",
                    height = ISizeVO.Dip(16)
                )
            )
            dividerIndex++
        }

        // The rich-text description is rendered only if at least one item is not an empty line; an
        // empty list or a list of only empty lines falls through to the generic caption, unless
        // this is an identity template, whose instruction text already heads the form.
        if (parsedTemplateDescription.any { it !is NativeContentItem.EmptyLine }) {
            vos.addAll(
                mapNativeContent(
                    items = parsedTemplateDescription,
                    domainBaseUrl = appFeatures.siteBaseUrl,
                    originBaseUrl = appFeatures.staticUrl
                ).content.filterIsInstance<IViewObject>()
            )
            vos.add(
                DividerVO.Horizontal(
                    id = "divider_${dividerIndex}",
                    height = ISizeVO.Dip(16)
                )
            )
            dividerIndex++
        } else if (!templateIsIdent) {
            vos.add(
                SimpleTextVO(
                    id = "template_header",
                    text = IStringVO.Resource(R.string.ticket_template_caption),
                    textColor = IColorVO.Attribute(R.attr.color_grey_900_100)
                )
            )
            vos.add(
                DividerVO.Horizontal(
                    id = "divider_${dividerIndex}",
                    height = ISizeVO.Dip(16)
                )
            )
            dividerIndex++
        }

        // Promo fields are dropped before mapping, so they are neither shown nor counted by the
        // submit check.
        template.fields
            .filter { it !is TemplateField.Promo }
            .forEach { field ->
                val templateFieldVO = when (field) {
                    is TemplateField.Bet -> TemplateFieldVO.Bet(
                        fieldId = field.fieldId,
                        caption = field.caption,
                        description = field.description,
                        isOptional = field.isOptional,
                        value = values[field.fieldId] as? TemplateFieldVO.Bet.SelectedValue,
                        useBettingTermsV2 = appFeatures.useBettingTermsV2
                    )

                    is TemplateField.Operation -> TemplateFieldVO.Operation(
                        fieldId = field.fieldId,
                        caption = field.caption,
                        description = field.description,
                        isOptional = field.isOptional,
                        value = values[field.fieldId] as? TemplateFieldVO.Operation.SelectedValue
                    )

                    is TemplateField.Club -> TemplateFieldVO.Club(
                        fieldId = field.fieldId,
                        caption = field.caption,
                        description = field.description,
                        isOptional = field.isOptional,
                        value = values[field.fieldId] as? TemplateFieldVO.Club.SelectedValue
                    )

                    is TemplateField.Promo -> TemplateFieldVO.Promo(
                        fieldId = field.fieldId,
                        caption = field.caption,
                        description = field.description,
                        isOptional = field.isOptional,
                        value = values[field.fieldId] as? TemplateFieldVO.Promo.SelectedValue
                    )

                    is TemplateField.DateTime -> TemplateFieldVO.DateTime(
                        fieldId = field.fieldId,
                        caption = field.caption,
                        description = field.description,
                        isOptional = field.isOptional,
                        value = values[field.fieldId] as? TemplateFieldVO.DateTime.Value
                    )

                    is TemplateField.AdditionalInfo -> TemplateFieldVO.AdditionalInfo(
                        fieldId = field.fieldId,
                        caption = field.caption,
                        description = field.description,
                        isOptional = field.isOptional,
                        text = textFields[field.fieldId] ?: ""
                    )
                }
                // Once one mandatory field is found empty, the flag stays false and isSubmittable
                // is not called for the remaining fields.
                if (allMandatoryFieldsAreFilled && !isSubmittable(
                        field = templateFieldVO,
                        textFieldFilled = textFields
                    )
                ) {
                    allMandatoryFieldsAreFilled = false
                }
                vos.add(templateFieldVO)
                // A field with a non-empty description gets an extra plain-text item right below
                // its widget, in addition to the description passed into the field VO itself.
                field.description.takeIf { it.isNotEmpty() }
                    ?.let { vos.add(TemplateSimpleDescriptionVO(IStringVO.Plain(it))) }

                vos.add(
                    DividerVO.Horizontal(
                        id = "divider_$dividerIndex",
                        height = ISizeVO.Dip(16)
                    )
                )
                dividerIndex++
            }

        val maxMessageDocumentsCount = template.maxMessageDocumentsCount
        // Stays null when there is no attachment limit or attachments are not allowed
        var uploadedFilesCountPassValidation: Boolean? = null
        // A limit of exactly 0 hides the whole attachment block; a null limit still shows it, just
        // without a count limit.
        if (maxMessageDocumentsCount == null || maxMessageDocumentsCount != 0) {
            vos.add(
                DividerVO.Horizontal(
                    id = "divider_$dividerIndex",
                    height = ISizeVO.Dip(8)
                )
            )
            dividerIndex++

            val attachmentsInfo = getAttachmentsInfo(
                maxTicketAttachmentsCount = maxMessageDocumentsCount,
                maxFileSizeMb = maxFileSizeMb
            )

            // Filled first with errors in the order the files trigger them, then with the notices
            // that had no error, in the map's insertion order (extension, count, size).
            val attachmentsInfoStates = mutableListOf<AttachmentInfoState>()

            // Each kind of error is reported once, on the first file that triggers it
            attachedFiles.forEachIndexed { index, file ->
                if (maxMessageDocumentsCount != null
                    && index >= maxMessageDocumentsCount
                    && attachmentsInfo.containsKey(AttachmentsInfo.MAX_COUNT_INFO)
                ) {
                    attachmentsInfoStates.add(
                        AttachmentInfoState
                            .MaxAttachmentCountInfoState(
                                hasError = true,
                                maxAttachmentsCount = maxMessageDocumentsCount
                            )
                    )
                    attachmentsInfo.remove(AttachmentsInfo.MAX_COUNT_INFO)
                }
                // File checks come from the isExtensionAllowed and isSizeAllowed extensions; the
                // size check gets the raw nullable limit, while the notice shown falls back to 10
                // when maxFileSizeMb is null.
                if (!file.isExtensionAllowed() && attachmentsInfo.containsKey(AttachmentsInfo.EXTENSION_INFO)) {
                    attachmentsInfoStates.add(AttachmentInfoState.ExtensionInfoState(hasError = true))
                    attachmentsInfo.remove(AttachmentsInfo.EXTENSION_INFO)
                }
                if (!file.isSizeAllowed(maxSizeMb = maxFileSizeMb)
                    && attachmentsInfo.containsKey(AttachmentsInfo.FILE_SIZE_INFO)
                ) {
                    attachmentsInfoStates.add(
                        AttachmentInfoState
                            .MaxFileSizeInfoState(
                                hasError = true,
                                maxFileSize = maxFileSizeMb ?: 10
                            )
                    )
                    attachmentsInfo.remove(AttachmentsInfo.FILE_SIZE_INFO)
                }
            }

            // Notices whose key was never removed are still listed so the user sees the rules up
            // front, not only after breaking one.
            if (attachmentsInfo.isNotEmpty()) {
                attachmentsInfo.forEach { (_, state) -> attachmentsInfoStates.add(state) }
            }

            vos.add(
                TemplateFileAttachmentVO(
                    items = attachmentsMapper.mapAttachments(
                        attachments = attachedFiles,
                        maxAttachmentsPerCell = maxMessageDocumentsCount,
                        maxFileSizeMb = maxFileSizeMb ?: 10
                    ),
                    scrollToEnd = false,
                    currentAttachmentsCount = attachedFiles.size,
                    maxAttachmentsCount = maxMessageDocumentsCount,
                    attachmentsInfo = attachmentsInfoStates
                )
            )

            vos.add(
                DividerVO.Horizontal(
                    id = "divider_$dividerIndex",
                    height = ISizeVO.Dip(16)
                )
            )
            dividerIndex++

            val attachmentInfoErrorExists = attachmentsInfoStates.any { it.hasError }

            // With a count limit, the submit flag also needs the file count within the limit and
            // no attachment error, while the separate result additionally needs at least one file.
            // Example: limit 2 with zero files leaves the flag unchanged but makes this result
            // false. Without a limit, extension and size errors do not affect the submit flag at
            // all.
            uploadedFilesCountPassValidation = if (maxMessageDocumentsCount != null) {
                allMandatoryFieldsAreFilled =
                    (allMandatoryFieldsAreFilled
                            && attachedFiles.size <= maxMessageDocumentsCount
                            && !attachmentInfoErrorExists)

                (attachedFiles.size <= maxMessageDocumentsCount
                        && attachedFiles.isNotEmpty()
                        && !attachmentInfoErrorExists)
            } else {
                null
            }
        }

        // The character limit is checked even for templates that hide the description field; the
        // length counts UTF-16 chars, so with a limit of 500, a 501-char description disables
        // submit.
        allMandatoryFieldsAreFilled = if (maxDescriptionCharactersCount != null) {
            allMandatoryFieldsAreFilled
                    && description.length <= maxDescriptionCharactersCount
        } else {
            allMandatoryFieldsAreFilled
        }

        // Uses the template's own caption as the hint only when it is non-null and non-empty;
        // otherwise it falls back to the generic resource hint.
        val descriptionHint = if (template.descriptionCaption?.isNotEmpty() == true) {
            IStringVO.Plain(template.descriptionCaption!!)
        } else {
            IStringVO.Resource(R.string.ticket_template_description_hint)
        }

        if (!template.hasNoDescription) {
            vos.add(
                TemplateDescriptionVO(
                    description = descriptionHint,
                    value = description,
                    maxDescriptionCharactersCount = maxDescriptionCharactersCount,
                    descriptionRequireFocusAfterRender = shouldRequestFocusOnDescription
                )
            )
        }

        vos.add(
            DividerVO.Horizontal(
                id = "divider_${dividerIndex}",
                height = ISizeVO.Dip(24)
            )
        )
        dividerIndex++

        val descriptionPassValidation = if (template.hasNoDescription) {
            uploadedFilesCountPassValidation ?: false
        } else {
            true
        }

        // Checked separately from the count limit, so a template that requires an attachment but
        // has no limit still needs at least one file.
        val requiredAttachmentsValidation = if (template.attachmentRequired) {
            attachedFiles.isNotEmpty()
        } else {
            true
        }

        // Submit is enabled only when all three checks hold: the fields, description length and
        // counted-attachment flag; the description-less rule; and the required-attachment rule.
        vos.add(
            SubmitTicketButtonVO(
                id = "submit_ticket_btn",
                isFromDraft = isFromDraft,
                isEnabled = allMandatoryFieldsAreFilled
                        && descriptionPassValidation
                        && requiredAttachmentsValidation
            )
        )
        // The delete button and its extra spacer are added only when the caller allows deleting;
        // the final divider below then takes the next counter value.
        if (ticketCanBeDeleted) {
            vos.add(
                DividerVO.Horizontal(
                    id = "divider_$dividerIndex",
                    height = ISizeVO.Dip(16)
                )
            )
            dividerIndex++

            vos.add(DeleteTicketButtonVO(id = "delete_ticket_btn"))
        }

        vos.add(
            DividerVO.Horizontal(
                id = "divider_${dividerIndex}",
                height = ISizeVO.Dip(24)
            )
        )

        return vos
    }

    /**
     * Tells whether one field lets the form be submitted: optional fields always pass, text fields
     * need a non-empty entry in the text map rather than the VO's text, selection fields need a
     * non-null value, and promo fields always pass.
     */
    private fun isSubmittable(field: TemplateFieldVO, textFieldFilled: Map<String, String>) =
        when (field) {
            is TemplateFieldVO.AdditionalInfo -> field.isOptional || textFieldFilled[field.fieldId].isNullOrEmpty().not()
            is TemplateFieldVO.Bet -> field.isOptional || field.value != null
            is TemplateFieldVO.DateTime -> field.isOptional || field.value != null
            is TemplateFieldVO.Operation -> field.isOptional || field.value != null
            is TemplateFieldVO.Club -> field.isOptional || field.value != null
            is TemplateFieldVO.Promo -> true
        }

    /**
     * Turns parsed description items into a flat list of view objects; each item maps to a small
     * list, and items it does not handle, such as empty lines, map to null and are dropped before
     * flatten joins the lists.
     */
    private fun mapNativeContent(
        items: List<NativeContentItem>,
        domainBaseUrl: String,
        originBaseUrl: String
    ): NativeContentVO = NativeContentVO(
        id = "NativeContentVO",
        content = items.withIndex().mapNotNull { (index, item) ->
            val previousItem = items.getOrNull(index - 1)
            // An ordered or unordered list item recurses on its own content with the same base
            // URLs and wraps the flattened result, so nested lists render at any depth.
            when (item) {
                is NativeContentItem.Paragraph -> mapParagraph(item, domainBaseUrl, originBaseUrl)
                // Every divider line becomes a 1 dp grey rule.
                NativeContentItem.DividerLine -> listOf(
                    DividerVO.Horizontal(
                        id = "DividerVO_DividerLine_$index",
                        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                        height = ISizeVO.Dip(1),
                    )
                )

                is NativeContentItem.Ol -> listOfNotNull(
                    if (previousItem !is NativeContentItem.EmptyLine) {
                        // Spacer only when the previous item is not already an empty line
                        DividerVO.Horizontal(
                            id = "DividerVO_EmptyLine_NativeContentItem.Ol_$index",
                            height = ISizeVO.Dip(8),
                        )
                    } else {
                        null
                    },
                    NativeContentListItemVO.OL(
                        id = "NativeContentListItemVO.OL_$index",
                        content = mapNativeContent(
                            items = item.content,
                            domainBaseUrl = domainBaseUrl,
                            originBaseUrl = originBaseUrl
                        ).content,
                        0,
                        liNumber = item.number.asVO()
                    )
                )

                is NativeContentItem.Ul -> listOfNotNull(
                    if (previousItem !is NativeContentItem.EmptyLine) {
                        // Spacer only when the previous item is not already an empty line
                        DividerVO.Horizontal(
                            id = "DividerVO_EmptyLine_NativeContentItem.UL_$index",
                            height = ISizeVO.Dip(8),
                        )
                    } else {
                        null
                    },
                    NativeContentListItemVO.UL(
                        id = "NativeContentListItemVO.UL_$index",
                        content = mapNativeContent(
                            items = item.content,
                            domainBaseUrl = domainBaseUrl,
                            originBaseUrl = originBaseUrl
                        ).content,
                        0,
                        padding = item.padding.asVO()
                    )
                )
                else -> null
            }
        }.flatten()
    )

    /**
     * Makes one text VO per text in the paragraph, passing both base URLs through. Each id joins
     * the text's index and the paragraph's hash code without a separator, so index 2 with hash
     * 12345 gives "NativeContentTextVO_Paragraph_212345".
     */
    private fun mapParagraph(
        item: NativeContentItem.Paragraph,
        domainBaseUrl: String,
        originBaseUrl: String
    ): List<NativeContentTextVO> = item.content.mapIndexed { i, text ->
        NativeContentTextVO(
            id = "NativeContentTextVO_Paragraph_" + i + item.hashCode(),
            text = text,
            originBaseUrl = originBaseUrl,
            domainBaseUrl = domainBaseUrl
        )
    }

    /**
     * Seeds one non-error notice per attachment rule, carrying the current count and size limits,
     * with a null size limit shown as 10; mapTemplate then swaps in error versions as files break
     * the rules.
     */
    private fun getAttachmentsInfo(
        maxTicketAttachmentsCount: Int?,
        maxFileSizeMb: Int?
    ): MutableMap<AttachmentsInfo, AttachmentInfoState> =
        mutableMapOf(
            AttachmentsInfo.EXTENSION_INFO to AttachmentInfoState.ExtensionInfoState(),
            AttachmentsInfo.MAX_COUNT_INFO to AttachmentInfoState
                .MaxAttachmentCountInfoState(
                    maxAttachmentsCount = maxTicketAttachmentsCount
                ),
            AttachmentsInfo.FILE_SIZE_INFO to AttachmentInfoState
                .MaxFileSizeInfoState(
                    maxFileSize = maxFileSizeMb ?: 10
                )
        )
}
