/*
 * Checks the SDK's React modules against the stub bridge by their visible effects: which page
 * events the listener module republishes on the EventBus, what the emitter sends back to JS, and
 * the React Native version the constants module reports. The stub ReactContext records every emit
 * in its emitted list, which is what the emitter test reads.
 */
package zenvabex.core.react

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import manager.eventbus.EventBus
import manager.eventbus.EventModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zenvabex.core.models.ZenvaBexEvent

@RunWith(RobolectricTestRunner::class)
class ReactModulesTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own context with an
     * empty emitted list.
     */
    private val context = ReactApplicationContext(RuntimeEnvironment.getApplication())

    private fun page(type: Int, data: String) =
        Arguments.createMap().apply { putInt("type", type); putString("data", data) }

    @Test
    fun listenerPublishesKnownPageEventsOnly() {
        val listener = ZenvaBexEventListener(context)
        val received = mutableListOf<EventModel>()
        val subscription = EventBus.subscribe { received += it }
        listener.event(page(10, "code1"))
        listener.event(page(12, "code2"))
        // Type 99 is expected to publish nothing; only types 10 and 12 appear in the expected
        // list.
        listener.event(page(99, "code3"))
        // Disposing before the assertion keeps this subscription from staying on the shared
        // EventBus and collecting events from later tests.
        subscription.dispose()
        assertEquals(
            listOf(
                EventModel(ZenvaBexEvent.PURCHASE.value, "code1"),
                EventModel(ZenvaBexEvent.RESTORE.value, "code2")
            ),
            received
        )
    }

    @Test
    fun emitterEchoesDataAsClientEventExceptType1() {
        val emitter = ZenvaBexEmitter(context)
        emitter.event1(page(5, "hello"))
        emitter.event1(page(1, "ignored"))
        // Only the type-5 call is expected to emit; the type-1 call should leave no trace.
        assertEquals(1, context.emitted.size)
        val (name, params) = context.emitted[0]
        assertEquals("ClientEvent", name)
        // The stub map stores ints as Double, so the expected type 2 reads back as 2.0, and the
        // nested data map reads back as a plain map.
        assertEquals(
            mapOf("type" to 2.0, "data" to mapOf("content" to "hello")),
            (params as WritableMap).toHashMap()
        )
    }

    @Test
    fun constantsGiveReactNativeVersion() {
        assertEquals("0.63.4", ZenvaBexConstants(context).getConstants()!!["REACT_NATIVE_VERSION"])
    }
}
