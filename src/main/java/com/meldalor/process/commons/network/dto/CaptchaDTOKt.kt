/*
 * Response code constants named for captcha-required and invalid-captcha-id cases.
 */
package com.meldalor.process.commons.network.dto

const val CODE_CAPTCHA_REQUIRED = 18
const val CODE_INVALID_CAPTCHA_ID = 19
