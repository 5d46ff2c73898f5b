/*
 * Exercises the customer use cases against TestServer and checks both the HTTP replies and the
 * user kept in MemoryStorage. Login, signup and logout change which account later calls such as
 * GetMyProfile and LoginWithSession act for. The steps inside each test therefore depend on their
 * order. Each test signs in itself because the server is started anew for every test.
 */
package com.garrero.services.api.useCases.customer

import com.garrero.TestServer
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.Address
import com.zalrofen.models.Authentication
import com.zalrofen.models.DeviceToken
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomerUseCasesTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /**
     * The password defaults to the account's; passing another one is how the 401 case is produced.
     */
    private fun login(password: String = TestServer.PASSWORD) =
        Login.execute(Authentication(email = TestServer.EMAIL, password = password)).blockingGet()

    @Test
    fun signInSessionAndSignup() {
        // A failed login leaves no user stored, and there is no session yet for LoginWithSession
        // to resume.
        assertEquals(401, login("wrong").code())
        assertNull(MemoryStorage.user)
        assertEquals(401, LoginWithSession.execute().blockingGet().code())

        assertTrue(login().isSuccessful)
        assertEquals("cust-1", MemoryStorage.user?.id)
        assertEquals(1, MemoryStorage.user?.serverResponse)
        // Clearing the stored user shows that LoginWithSession restores it from the session alone.
        MemoryStorage.user = null
        assertTrue(LoginWithSession.execute().blockingGet().isSuccessful)
        assertEquals("Sam", MemoryStorage.user?.firstName)

        val newUser = User(email = "new@example.com", password = "pw1234", firstName = "Nia", lastName = "Lee")
        assertTrue(Signup.execute(newUser).blockingGet().isSuccessful)
        assertEquals("new@example.com", MemoryStorage.user?.email)
        assertEquals(8, MemoryStorage.user?.serverResponse)
        // the signup's session cookie is the one in use now
        assertEquals("Nia", GetMyProfile.execute().blockingGet().body()?.firstName)
        // Signing up with an email already used gives 400.
        val again = Signup.execute(User(email = "new@example.com", password = "pw1234")).blockingGet()
        assertEquals(400, again.code())
    }

    @Test
    fun profileNotificationPasswordAndLogout() {
        login()
        val profile = GetMyProfile.execute().blockingGet().body()!!
        assertEquals(11, MemoryStorage.user?.serverResponse)

        profile.firstName = "Samuel"
        // The stored user reflects the update without a separate profile fetch.
        UpdateProfile.execute("cust-1", profile).blockingGet()
        assertEquals("Samuel", MemoryStorage.user?.firstName)
        assertEquals(9, MemoryStorage.user?.serverResponse)

        // This targets cust-1, the signed-in account; the same call for cust-2 below is refused
        // with 403.
        UpdateNotification.execute(profile.copy(optout = true).apply { id = "cust-1" }).blockingGet()
        assertTrue(MemoryStorage.user!!.optout)
        assertEquals(10, MemoryStorage.user?.serverResponse)
        // an error keeps the signed-in user
        assertEquals(403, UpdateNotification.execute(profile.copy().apply { id = "cust-2" }).blockingGet().code())
        assertEquals("cust-1", MemoryStorage.user?.id)

        val wrongCurrent = Authentication(email = TestServer.EMAIL, password = "nope", newPassword = "secret2")
        // A wrong current password makes ChangePassword reply 400.
        assertEquals(400, ChangePassword.execute(wrongCurrent).blockingGet().code())
        val change = Authentication(email = TestServer.EMAIL, password = TestServer.PASSWORD, newPassword = "secret2")
        assertTrue(ChangePassword.execute(change).blockingGet().isSuccessful)

        assertTrue(ResetPassword.execute(Authentication(email = TestServer.EMAIL)).blockingGet().isSuccessful)
        assertEquals(404, ResetPassword.execute(Authentication(email = "nobody@example.com")).blockingGet().code())

        // After logout the profile call gives 401. The old password is then rejected while secret2
        // works, which confirms the earlier change.
        assertTrue(Logout.execute().blockingGet().isSuccessful)
        assertEquals(401, GetMyProfile.execute().blockingGet().code())
        assertEquals(401, login().code())
        assertTrue(login("secret2").isSuccessful)
    }

    @Test
    fun cardsAddressesAndDeviceToken() {
        login()
        // Only the last four digits come back, as cardNumberEnding.
        val card = PaymentMethod(cardType = "Visa", cardNumber = "4111111111111111", expiration = "01/30")
        val added = AddCreditCard.execute("cust-1", card).blockingGet().body()!!
        assertEquals("1111", added.cardNumberEnding)
        assertNotNull(added.id)

        assertTrue(RemoveCreditCard.execute("cust-1", "card-1").blockingGet().isSuccessful)
        // Removal updates the cards of the stored user, and the server's list then holds only the
        // card added above.
        assertFalse(MemoryStorage.user!!.billing.cards!!.any { it.id == "card-1" })
        val cardsOnServer = GetMyProfile.execute().blockingGet().body()!!.billing.cards!!.map { it.id }
        assertEquals(listOf(added.id), cardsOnServer)

        val address = Address(street = "1 Elm St", city = "Springfield", state = "IL", zipCode = "62701")
        val newAddress = AddDeliveryAddress.execute("cust-1", address).blockingGet().body()!!
        assertNotNull(newAddress.id)
        newAddress.street = "2 Elm St"
        assertEquals("2 Elm St", UpdateDeliveryAddress.execute("cust-1", newAddress).blockingGet().body()?.street)
        // without an id the address is added
        val third = UpdateDeliveryAddress.execute("cust-1", Address(street = "3 Oak St")).blockingGet().body()!!
        // Removing addr-1 leaves the edited address and the one that update added.
        assertTrue(RemoveDeliveryAddress.execute("cust-1", "addr-1").blockingGet().isSuccessful)
        val streets = GetMyProfile.execute().blockingGet().body()!!.delivery!!.addresses!!.map { it.street }
        assertEquals(setOf("2 Elm St", "3 Oak St"), streets.toSet())
        assertNotNull(third.id)

        val token = DeviceToken(token = "device-1")
        assertTrue(UpdateDeviceToken.execute(token).blockingGet().isSuccessful)
        // UpdateDeviceToken fills companyId on the token object passed in.
        assertEquals("garrero", token.companyId)
    }
}
