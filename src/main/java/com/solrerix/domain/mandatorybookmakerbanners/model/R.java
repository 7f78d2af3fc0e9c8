package com.solrerix.domain.mandatorybookmakerbanners.model;

public final class R {
    private R() {}
}
