/*
 * Lists the two paywall orientations, PORTRAIT and LANDSCAPE, in that order.
 */
package zenvabex.core.models

enum class PaywallOrientation {
    PORTRAIT, LANDSCAPE
}
