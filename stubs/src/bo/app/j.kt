// Stand-in for the engagement SDK's internals (bo.app), not the real SDK. Written from the calls in com.braze.
package bo.app

import com.braze.models.outgoing.BrazeProperties
import java.math.BigDecimal

/** A logged event of one [type] with its [data]. */
class j(val type: String, val data: Map<String, Any?>) : BrazeEvent {
    companion object h {
        /** Content card click. */
        fun e(cardId: String): j? = j("card_click", mapOf("card_id" to cardId))

        /** Content card impression. */
        fun f(cardId: String): j? = j("card_impression", mapOf("card_id" to cardId))

        /** Custom event. */
        fun a(eventName: String, properties: BrazeProperties?): j? =
            j("custom_event", mapOf("name" to eventName, "properties" to properties?.properties))

        /** Purchase. */
        fun a(productId: String, currency: String, price: BigDecimal, quantity: Int, properties: BrazeProperties?): j? =
            j(
                "purchase",
                mapOf(
                    "product_id" to productId,
                    "currency" to currency,
                    "price" to price,
                    "quantity" to quantity,
                    "properties" to properties?.properties
                )
            )
    }
}
