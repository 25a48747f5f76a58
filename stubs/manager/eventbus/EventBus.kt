// Stand-in for the maker's in-process event bus (not served): a small working replacement on RxJava 2 subjects.
package manager.eventbus

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object EventBus {
    private val subject = PublishSubject.create<EventModel>()

    // Delivers synchronously to every current subscriber, on the publishing thread.
    fun publish(event: EventModel) {
        subject.onNext(event)
    }

    fun subscribe(consumer: (EventModel) -> Unit): Disposable = subject.subscribe { consumer(it) }
}
