/*
 * Checks that ZenvaBexHeadlessHolderActivity finishes only when the bus carries an event whose
 * type is "CLOSE_HEADLESS".hashCode(). It also checks that, once the activity has been destroyed,
 * that same event no longer finishes it.
 */
package zenvabex

import manager.eventbus.EventBus
import manager.eventbus.EventModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeadlessHolderTest {
    @Test
    fun finishesOnlyOnCloseHeadless() {
        val activity = Robolectric.buildActivity(ZenvaBexHeadlessHolderActivity::class.java).setup().get()
        // A hashed name other than CLOSE_HEADLESS leaves the activity running.
        EventBus.publish(EventModel("OTHER".hashCode(), ""))
        assertFalse(activity.isFinishing)
        EventBus.publish(EventModel("CLOSE_HEADLESS".hashCode(), ""))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDestroyedScreenNoLongerListens() {
        val controller = Robolectric.buildActivity(ZenvaBexHeadlessHolderActivity::class.java).setup()
        // Driving the lifecycle through pause and stop to destroy runs the destroy callback before
        // the event is published.
        controller.pause().stop().destroy()
        EventBus.publish(EventModel("CLOSE_HEADLESS".hashCode(), ""))
        assertFalse(controller.get().isFinishing)
    }
}
