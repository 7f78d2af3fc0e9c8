/*
 * Footer content as plain values: contacts, two nullable link columns, age and license text, and
 * logos.
 */
package com.solrerix.domain.footer.model

data class Footer(
    val phone: String,
    val email: String,
    val contactsInfo: String,
    val column1Links: List<FooterLink>?,
    val column2Links: List<FooterLink>?,
    val age: String,
    val infoAge: String,
    val licenseInfo: String,
    val listOfLogos: List<FooterLogo>
)
