package com.meldalor.form.impl.fon.sdklegacy.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** A group of payment facilities (payment systems) as the server lists them. */
public class FacilityDTO implements Serializable {

    private List<Item> items;

    public List<Item> getItems() {
        return items == null ? Collections.<Item>emptyList() : items;
    }

    /** Why a payment system cannot be used now: the server's error code and text. */
    public static class ErrorForm implements Serializable {
        private Integer errorCode;
        private String errorMessage;

        public Integer getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * A payment system: its id and ident, name and logo, limits, commission and fees, its root form, whether it is
     * inactive (with the reason in the error form), the client's favourite flag, and for a
     * withdrawal that needs a deposit first, the deposit system to go to.
     */
    public static class Item implements Serializable {
        private String id;
        private String psIdent;
        private String name;
        private String logoUrl;
        private Limits limits;
        private Form form;
        private boolean isInactive;
        private boolean isFavourite;
        private ErrorForm errorForm;
        private String redirectDepositFacilityId;
        private CommissionDTO commission;
        private FeeDto fee;
        private String webViewType;

        public String getId() {
            return id;
        }

        public String getPsIdent() {
            return psIdent;
        }

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public Limits getLimits() {
            return limits;
        }

        public Form getForm() {
            return form;
        }

        public boolean isInactive() {
            return isInactive;
        }

        public boolean isFavourite() {
            return isFavourite;
        }

        public void setFavourite(boolean favourite) {
            isFavourite = favourite;
        }

        public ErrorForm getErrorForm() {
            return errorForm;
        }

        public String getRedirectDepositFacilityId() {
            return redirectDepositFacilityId;
        }

        public CommissionDTO getCommission() {
            return commission;
        }

        public FeeDto getFee() {
            return fee;
        }

        /** How the payment system's web page is shown, where it has one. */
        public String getWebViewType() {
            return webViewType;
        }
    }

    /** The facility's amount limits: the default currency's and one per other currency. */
    public static class Limits implements Serializable {
        private LimitDTO defaultItem;
        private List<LimitDTO> items;

        public Limits(LimitDTO defaultItem) {
            this.defaultItem = defaultItem;
        }

        public LimitDTO getDefaultItem() {
            return defaultItem;
        }

        public List<LimitDTO> getItems() {
            return items == null ? Collections.<LimitDTO>emptyList() : items;
        }
    }
}
