package com.fenvevo.base.common.util

import com.fenvevo.base.common.config.UserDetailsProvider

import java.util.Locale

import javax.inject.Inject

/**
 * Helper class to return the current country, language and locale configured on the device.
 */
class LocaleHelper @Inject constructor(val userDetailsProvider: UserDetailsProvider) {

    /**
     * Lets country and language names come out in English whatever the device locale.
     */
    private val englishLocale = Locale("en")

    /**
     * Returns the country code set as a business setting, falling back to the device country code.
     */
    val country: String
        get() {
            // The business setting wins over the device country; the result need not be a key of
            // the table below.
            return userDetailsProvider.getBusinessCountryCode()
                ?: LocaleUtils.getLocaleCountryCode()
        }

    /**
     * We trust we have business configured to maybe provide us a different language from the default
     */
    val language: String
        get() {
            // This will only provide us with two chars language code
            val systemLanguage = LocaleUtils.getLocaleLanguageCode()
            // A country missing from the table leaves the system language unchanged.
            val availableLanguagesForCountry = availableLanguagesForCountries[country]
            return if (availableLanguagesForCountry != null &&
                availableLanguagesForCountry.contains(systemLanguage)
            ) {
                systemLanguage
            } else {
                // An unsupported system language falls back to the country's first listed
                // language, e.g. BE with en gives nl.
                availableLanguagesForCountry?.get(0) ?: systemLanguage
            }
        }

    val deviceLocal: String
        get() {
            var validatedCountry: String? = country
            val systemLanguage = LocaleUtils.getLocaleLanguageCode()
            val availableLanguagesForCountry = availableLanguagesForCountries[validatedCountry]
            // Countries missing from the table keep their code here but then fail the key check
            // below.
            if (availableLanguagesForCountry != null
                && availableLanguagesForCountry.isNotEmpty()
            ) {
                if (!availableLanguagesForCountry.contains(systemLanguage)) {
                    // Picks any country offering the system language; HashMap order decides which,
                    // and none found leaves null.
                    val sometimesAvailableCountries = availableLanguagesForCountries
                        .filter { (_, countryLanguages) ->
                            countryLanguages.contains(systemLanguage)
                        }
                    validatedCountry = sometimesAvailableCountries.keys.firstOrNull()
                }
            }
            // Yields language-country such as de-AT, otherwise Intl when the country is not in the
            // table.
            return if (systemLanguage != null && availableLanguagesForCountries.containsKey(
                    validatedCountry
                )
            ) {
                "$systemLanguage-$validatedCountry"
            } else {
                "Intl"
            }
        }

    /**
     * Returns the current locale defined by the language and country codes
     */
    val locale: String
        get() = "$language-$country"

    /**
     * Returns [locale] in lower case, in the form language code-country code.
     * Examples:
     *  en-us
     *  ro-ro
     */
    val localeLowerCase: String get() = locale.lowercase(Locale.getDefault())

    val countryNameInEnglish: String
        get() {
            // An empty language leaves a locale carrying only the region, e.g. DE gives Germany.
            val locale = Locale("", country)
            return locale.getDisplayCountry(englishLocale)
        }

    val languageNameInEnglish: String
        get() {
            // e.g. de gives German; a code with no known name comes back as the code itself.
            val locale = Locale(language)
            return locale.getDisplayLanguage(englishLocale)
        }

    /**
     * Each key of the map is the country code. The value list contains the available
     * languages for that country.
     */
    private var availableLanguagesForCountries = hashMapOf(
        Pair("AU", listOf("en")),
        Pair("AT", listOf("de")),
        Pair("BE", listOf("nl", "fr")),
        Pair("BR", listOf("pt")),
        Pair("BG", listOf("bg")),
        Pair("CH", listOf("fr", "de", "it")),
        Pair("CL", listOf("es")),
        Pair("CO", listOf("es")),
        Pair("CY", listOf("el")),
        Pair("CZ", listOf("cs")),
        Pair("DE", listOf("de")),
        Pair("DK", listOf("da")),
        Pair("EE", listOf("et")),
        Pair("ES", listOf("es")),
        Pair("FI", listOf("fi")),
        Pair("FR", listOf("fr")),
        Pair("GB", listOf("en")),
        Pair("GR", listOf("el")),
        Pair("HU", listOf("hu")),
        Pair("IE", listOf("en")),
        Pair("IT", listOf("it")),
        Pair("LT", listOf("lt")),
        Pair("LU", listOf("fr", "de")),
        Pair("LV", listOf("lv")),
        Pair("MT", listOf("en")),
        Pair("NL", listOf("nl")),
        Pair("NO", listOf("no")),
        Pair("PE", listOf("es")),
        Pair("PL", listOf("pl")),
        Pair("PT", listOf("pt")),
        Pair("RO", listOf("ro")),
        Pair("SK", listOf("sk")),
        Pair("SI", listOf("sl")),
        Pair("SE", listOf("sv")),
        Pair("US", listOf("en")),
        Pair("HU", listOf("hu"))
    )
}
