package nu.veldezo.shared.data.model

/** One page of a collection the backend gives in pages. */
class Page<T>(val items: List<T>, @JvmField val pagination: Pagination?) {
    /** The token that fetches the next page; null on the last page. */
    val nextPageToken: String? get() = pagination?.links?.next
}

class Pagination(@JvmField val links: Links?)

/** [next] is the next page's token. */
class Links(@JvmField val next: String?)
