/*
 * A Retrofit interface whose single call posts a PageRequest as JSON, expecting a PageResponse.
 */
package zenvabex.core.networking

import zenvabex.core.models.PageRequest
import zenvabex.core.models.PageResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ZenvaBexApiService {

    @POST("/api/page")
    fun getPage(@Body body: PageRequest): Call<PageResponse>
}
