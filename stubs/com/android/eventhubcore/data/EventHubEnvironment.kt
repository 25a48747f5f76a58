// Stand-in for the EventHub client's environment choice.
package com.android.eventhubcore.data

enum class EventHubEnvironment {
    SANDBOX,
    PRODUCTION
}
