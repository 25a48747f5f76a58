package zenvabex.core

import android.app.Activity
import android.os.Bundle
import zenvabex.core.models.PageResponse
import zenvabex.core.models.PaywallOrientation

internal class PaywallPageResponseHandler(
    private val zenvaBex: ZenvaBex,
    private val activity: Activity,
    private val extraData: Bundle?,
    private val action: String,
    private val orientation: PaywallOrientation?,
) :
    Function1<PageResponse, Unit> {
    /**
     * The response is stored on zenvaBex before handleGetPageResponse runs; environment style is
     * read from ZenvaBex at call time, not at construction.
     */
    override fun invoke(getPageResponse: PageResponse) {
        //pageResponse to hold paywall data
        zenvaBex.getPageResponse = getPageResponse
        ZenvaBex.handleGetPageResponse(
            getPageResponse,
            activity,
            extraData,
            ZenvaBex.environmentStyle,
            action,
            orientation
        )
    }
}
