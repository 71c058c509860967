package app.country

import countries.Country
import java.util.Locale

/** The countries by their ISO 3166 codes, named in the user's language. */
object CountryHelper {
    fun getCountry(isoCode: String) = Country(isoCode, Locale("", isoCode).displayCountry)

    /** Every country, by name. */
    fun getCountries() = Locale.getISOCountries().map(::getCountry).sortedBy { it.name }
}
