package com.meldalor.form.impl.fon.sdklegacy.response;

/** Answer to a file upload: the id the server gave the file. */
public class TicketContentUploadResponse extends BaseFormResponse {
    private String id;

    public String getId() {
        return id;
    }
}
