// Stand-in for the maker's in-process billing bus (not served): a small working replacement on RxJava 2 subjects.
package manager.eventbus

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

enum class BillingEventType { PURCHASE_SUCCESS, SUBS_SUCCESS, PURCHASE_FAIL, SUBS_FAIL }

data class BillingEvent(val eventType: BillingEventType, val data: Any?)

object BillingBus {
    private val subject = PublishSubject.create<BillingEvent>()

    // Delivers synchronously to every current subscriber, on the publishing thread.
    fun publish(event: BillingEvent) {
        subject.onNext(event)
    }

    fun subscribe(consumer: (BillingEvent) -> Unit): Disposable = subject.subscribe { consumer(it) }
}
