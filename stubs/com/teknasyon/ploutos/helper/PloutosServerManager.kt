// Stand-in for the receipt-validation service's server settings (not served).
package com.teknasyon.ploutos.helper

object PloutosServerManager {
    @Volatile
    private var debuggable = false

    fun setDebuggable(debuggable: Boolean) {
        this.debuggable = debuggable
    }
}
