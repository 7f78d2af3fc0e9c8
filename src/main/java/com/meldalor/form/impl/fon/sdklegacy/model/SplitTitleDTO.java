/*
 * Holds a form's title and subtitle and compares them by value, so two instances with the same
 * texts are interchangeable in equals and hashing.
 */
package com.meldalor.form.impl.fon.sdklegacy.model;

import com.meldalor.form.impl.fon.sdklegacy.helper.GeneralUtils;

import java.io.Serializable;

/** A form's two-line title (title and subtitle) shown in the payments toolbar. */
public class SplitTitleDTO implements Serializable {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // SplitTitleDTO.
        if (o == null || getClass() != o.getClass()) return false;
        SplitTitleDTO that = (SplitTitleDTO) o;
        // Null equals only null here, so ("Pay", null) equals ("Pay", null) but not ("Pay", "").
        return GeneralUtils.equals(title, that.title) && GeneralUtils.equals(subTitle, that.subTitle);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal titles always hash alike.
        return GeneralUtils.hash(title, subTitle);
    }
}
