// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

/** Builds the request for the in-app message triggers. */
class a4 {
    class Request

    fun b(): Request = Request()

    companion object {
        fun a_2(): a4 = a4()
    }
}
