/*
 * Keeps an activity open with the back button ignored until a CLOSE_HEADLESS event arrives on
 * EventBus, then finishes it. The bus subscription is taken in onCreate and disposed in onDestroy.
 */
package zenvabex

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.Disposable
import manager.eventbus.EventBus
import manager.eventbus.EventModel

class ZenvaBexHeadlessHolderActivity : AppCompatActivity() {
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposable = EventBus.subscribe { it: EventModel ->
            when (it.type) {
                "CLOSE_HEADLESS".hashCode() -> {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onBackPressed() {
        // Disable back button
    }
}
