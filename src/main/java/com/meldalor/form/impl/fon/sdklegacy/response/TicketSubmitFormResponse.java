package com.meldalor.form.impl.fon.sdklegacy.response;

import com.meldalor.form.impl.fon.sdklegacy.model.Field;
import com.meldalor.form.impl.fon.sdklegacy.model.Form;

import java.util.Collections;
import java.util.List;

/**
 * Answer to a ticket form submit (withdrawal requests, support claims): the created ticket, a
 * next form, a redirect, the rejected fields, or an SMS-code error with the attempts left.
 */
public class TicketSubmitFormResponse extends BaseFormResponse {

    /** The ticket the submit created, or the one already open. */
    public static class Content {
        private Long ticketId;
        private Long activeTicketId;

        public Long getTicketId() {
            return ticketId;
        }

        public Long getActiveTicketId() {
            return activeTicketId;
        }
    }

    private Form form;
    private List<Field> fields;
    private String location;
    private boolean zalvovikSDK;
    private String rid;
    private Content content;
    private Integer attempts;

    public Form getForm() {
        return form;
    }

    public List<Field> getFields() {
        return fields == null ? Collections.<Field>emptyList() : fields;
    }

    public String getLocation() {
        return location;
    }

    public boolean getZalvovikSDK() {
        return zalvovikSDK;
    }

    public String getRid() {
        return rid;
    }

    public Content getContent() {
        return content;
    }

    public Integer getAttempts() {
        return attempts;
    }
}
