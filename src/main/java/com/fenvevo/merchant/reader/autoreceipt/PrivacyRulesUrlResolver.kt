/*
 * Maps a merchant country code to the matching automatic-receipt rules page, and falls back to a
 * default page.
 */
package com.fenvevo.merchant.reader.autoreceipt

object PrivacyRulesUrlResolver {
    private const val defaultRuleUrl = "https://www.fenvevo.com/en-gb/automatic-receipts-rules/"
    private val urlsMap = mapOf(
        "CL" to "https://www.fenvevo.com/es-cl/reglas-recibos-automaticos/",
        "FR" to "https://www.fenvevo.com/fr-fr/regles-recus-automatiques/",
        "IE" to "https://www.fenvevo.com/en-ie/automatic-receipts-rules/",
        "IT" to "https://www.fenvevo.com/it-it/regole-ricevute-automatiche/",
        "ES" to "https://www.fenvevo.com/es-es/reglas-recibos-automaticos/",
        "UK" to "https://www.fenvevo.com/en-gb/automatic-receipts-rules/",
    )

    @JvmStatic
    fun resolvePrivacyRulesUrl(merchantCountryCode: String): String {
        // The lookup is exact and case-sensitive, so codes such as "GB" or "fr" get
        // defaultRuleUrl.
        return urlsMap[merchantCountryCode] ?: defaultRuleUrl
    }
}
