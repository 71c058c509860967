package timeline

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import nu.veldezo.event_core.feature.timeline.TimelineViewModel

/**
 * The pull-to-refresh block that Java launches in the view model's scope: it refreshes the timeline in the
 * coroutine it runs in.
 */
class RefreshTimelineBlock(private val viewModel: TimelineViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    (CoroutineScope, Continuation<in Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? =
        suspend { viewModel.refresh() }.startCoroutineUninterceptedOrReturn(continuation)
}
