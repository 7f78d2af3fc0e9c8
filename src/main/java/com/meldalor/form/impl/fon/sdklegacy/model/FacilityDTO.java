package com.meldalor.form.impl.fon.sdklegacy.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** A payment facility (payment system) as the server describes it. */
public class FacilityDTO implements Serializable {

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
