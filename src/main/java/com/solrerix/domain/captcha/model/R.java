package com.solrerix.domain.captcha.model;

public final class R {

    private R() {

    }

}
