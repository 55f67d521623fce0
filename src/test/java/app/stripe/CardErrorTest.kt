package app.stripe

import com.stripe.android.core.StripeError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardErrorTest {
    @Test
    fun exposesTheStripeErrorAsACardError() {
        val error = CardError(
            StripeError(message = "Your card was declined.", code = "card_declined", param = "number", declineCode = "insufficient_funds"),
            "req_123",
        )

        assertEquals("Your card was declined.", error.message)
        assertEquals("card_declined", error.code)
        assertEquals("insufficient_funds", error.declineCode)
        assertEquals("number", error.param)
        assertEquals("cardError", error.analyticsValue())
        assertEquals(402, error.statusCode)
    }
}
