/*
 * Wraps a Stripe card error as a StripeException with status 402, copying its message, code,
 * decline code and param and reporting "cardError" for analytics.
 */
package app.stripe

import com.stripe.android.core.StripeError
import com.stripe.android.core.exception.StripeException

class CardError(stripeError: StripeError, requestId: String?) : StripeException(stripeError, requestId, 402) {
    override val message: String? = stripeError.message
    val code: String? = stripeError.code
    val declineCode: String? = stripeError.declineCode
    val param: String? = stripeError.param

    override fun analyticsValue(): String =
        "cardError"
}
