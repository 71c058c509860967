package countries

/** A country: its ISO 3166 [code] and its [name] in the user's language. */
data class Country(val code: String, val name: String) {
    fun displayName() = name
}
