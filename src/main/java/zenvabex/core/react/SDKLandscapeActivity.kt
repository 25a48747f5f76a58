/*
 * Marks the landscape paywall; its type alone selects landscape orientation on reopen.
 */
package zenvabex.core.react

class SDKLandscapeActivity :SDKActivity() {
}
