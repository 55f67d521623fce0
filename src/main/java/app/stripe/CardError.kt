package app.stripe

import v9.f_2
import x9.l_2

/**
 * Always passes 402, the HTTP Payment Required status, to the base class.
 */
class CardError(stripeError: f_2, text: String?) : l_2(stripeError, text, 402) {
    val message: String? = stripeError.z()
    val code: String? = stripeError.j()
    val declineCode: String? = stripeError.d()
    val param: String? = stripeError.c()

    override fun a(): String =
        "cardError"
}
