/*
 * Defines a single marker value for custom event data.
 */
package zenvabex.core.models

enum class CustomEventData {
    TRIGGERED_BY_CLIENT
}
