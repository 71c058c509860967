package recycler

/** A row that drops what it shows (an image, say) when its list recycles it. */
interface Clearable {
    fun clear()
}
