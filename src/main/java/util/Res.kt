package util

import kotlinx.coroutines.CancellationException

/** What a repository call gave: its data, or the error it failed with. */
sealed class Res<out T> {
    class Success<T>(val data: T) : Res<T>()
    class Failure(val error: Throwable) : Res<Nothing>()
}

/** Runs a backend call, giving its failure as a [Res.Failure] instead of throwing it. */
suspend fun <T> result(call: suspend () -> T): Res<T> = try {
    Res.Success(call())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Res.Failure(e)
}
