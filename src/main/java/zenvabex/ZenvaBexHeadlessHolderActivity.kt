package zenvabex

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import manager.eventbus.EventBus
import manager.eventbus.EventModel

class ZenvaBexHeadlessHolderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a CLOSE_HEADLESS event ends this screen; event types are compared as the hash code
        // of the name.
        EventBus.subscribe { it: EventModel ->
            when (it.type) {
                "CLOSE_HEADLESS".hashCode() -> {
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Disable back button
    }
}
