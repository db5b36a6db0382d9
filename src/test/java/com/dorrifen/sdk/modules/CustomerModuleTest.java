/*
 * Exercises CustomerModule's session, token refresh, payment-method and delivery-address calls
 * against a BackendStandIn server started for each test from the default data file. Its URL
 * reaches the SDK through the BackendUrl system property. Each request goes through await, which
 * hands a Result holder to a lambda. ok and failed build Volley listeners that fill that holder,
 * and await idles the Robolectric main looper until one of them fires or ten seconds pass. Tests
 * then inspect both the module's cached state and the backend's store directly, for example to age
 * a session or to confirm that a card number was not kept.
 */
package com.dorrifen.sdk.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.modules.modulescallbacks.PaymentProcessorsCallback;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.RegisterRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver.StoreCustomerDeliveryAddressRequest;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetPaymentMethodResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostLoginResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.auth.PostRegisterResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.GetCustomerDeliveryAddressesResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostStoreCustomerDeliveryAddressResponse;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest;
import com.dorrifen.standin.BackendStandIn;
import com.dorrifen.standin.routes.CustomerRoutes;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The customer's session and stored data, through CustomerModule against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerModuleTest {

    private static final String EMAIL = "ana@dorrifen.example";
    private static final String PASSWORD = "Secret123";

    private BackendStandIn backend;
    private Context context;
    private CustomerModule customer;

    @Before
    public void setUp() throws Exception {
        // A new server from the same data file for each test, so every test starts from the same
        // seeded rows.
        backend = BackendStandIn.fromDataFile(Paths.get(BackendStandIn.DEFAULT_DATA)).start(0);
        // Set before the module makes any request, so requests go to this server's address.
        System.setProperty(BackendUrl.PROPERTY, backend.baseUrl());
        context = RuntimeEnvironment.getApplication();
        customer = CustomerModule.getInstance(context);
    }

    @After
    public void tearDown() {
        // Cleared and stopped here so the next test's setUp points at its own new server.
        System.clearProperty(BackendUrl.PROPERTY);
        backend.stop();
    }

    /** Outcome of one request: its response, or its error. */
    private static final class Result<T> {
        T response;
        VolleyError error;
        /**
         * Either listener sets done. await reads it after each looper idle to know the request has
         * finished.
         */
        boolean done;
    }

    private static <T> Result<T> await(Consumer<Result<T>> call) {
        Result<T> result = new Result<>();
        call.accept(result);
        // A ten-second deadline, after which the assertion below fails the test instead of letting
        // it hang.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!result.done && System.currentTimeMillis() < end) {
            // Volley delivers responses on the main looper, which under Robolectric only runs
            // queued work when idled. Without this step the listeners would never be called.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep leaves time for the request to complete before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Passes only if a listener ran. Whether it was the success or the error listener is left
        // to the caller to check.
        assertTrue("no answer", result.done);
        return result;
    }

    private static <T> Response.Listener<T> ok(Result<T> result) {
        return response -> {
            result.response = response;
            result.done = true;
        };
    }

    private static Response.ErrorListener failed(Result<?> result) {
        return error -> {
            result.error = error;
            result.done = true;
        };
    }

    private void login() {
        // Fails the test on any login error. Tests that need a signed-in customer call this first.
        Result<PostLoginResponse> login = await(r -> customer.login(EMAIL, PASSWORD, ok(r), failed(r)));
        assertNull(login.error);
    }

    @Test
    public void registerThenLogInAndAWrongPasswordIsRefused() {
        RegisterRequest request = (RegisterRequest) new RegisterRequest.Builder().setPassword("Pa55word")
                .setEmail("new@dorrifen.example").setFirstName("Nina").setLastName("Soto").build();
        Result<PostRegisterResponse> registered = await(r -> customer.register(request, ok(r), failed(r)));
        assertNull(registered.error);
        // Registering is expected to sign the new customer in, with no separate login.
        assertTrue(customer.isLoggedIn());
        assertEquals("new@dorrifen.example", customer.getAccount().getEmail());
        // The explicit <Void> fixes T for a call whose result is not used.
        CustomerModuleTest.<Void>await(r -> customer.logout(ok(r), failed(r)));

        // The password differs from the registered one only in its last character.
        Result<PostLoginResponse> wrong = await(r -> customer.login("new@dorrifen.example", "Pa55wore", ok(r), failed(r)));
        assertEquals(401, wrong.error.networkResponse.statusCode);
        // The error body is parsed with GsonRequest.buildErrorResponse to read the backend's own
        // error code.
        assertEquals(CustomerRoutes.INVALID_CREDENTIALS, GsonRequest.buildErrorResponse(wrong.error.networkResponse).getCode());
        // A refused login must leave no session behind from the earlier one.
        assertFalse(customer.isLoggedIn());

        Result<PostLoginResponse> right = await(r -> customer.login("new@dorrifen.example", "Pa55word", ok(r), failed(r)));
        assertNull(right.error);
        assertTrue(customer.isLoggedIn());
        // The id saved in preferences must match the signed-in account's id.
        assertEquals(customer.getAccount().getId(), customer.getUserIdFromPreferences());
    }

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheCall() {
        login();
        String expired = customer.getToken().getValue();
        // Both sides agree the token was issued an hour and a minute ago.
        int minutesAgo = CustomerRoutes.TOKEN_TTL + 1;
        // The client keeps the save time as whole minutes since the epoch, which fits an int.
        // commit writes synchronously, so the aged value is in place before the next request.
        context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putInt("TOKEN_TIME_SAVED", (int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) - minutesAgo).commit();
        JsonObject session = backend.store().find("sessions", row -> expired.equals(row.get("token").getAsString()));
        // The backend's session row is backdated by the same minutes, in milliseconds, so the
        // server also treats the token as expired.
        session.addProperty("issued_at", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo));

        // Any authenticated call will do. The module has to notice the age and refresh before
        // sending it.
        Result<GetPaymentMethodResponse> methods = await(r -> customer.getPaymentMethodsAsync(customer.getUserIdFromPreferences(), ok(r), failed(r)));

        assertNull(methods.error);
        // A new token replaced the old one, and the old one no longer maps to a user on the
        // backend.
        assertNotEquals(expired, customer.getToken().getValue());
        assertNull(backend.store().userForToken(expired));
    }

    private Result<Boolean> addCard(String number) {
        CreditCard card = new CreditCard("Ana", "Rojas", number, "123", "08", "2031", PaymentMethod.Type.VISA, "CL", "7500000");
        // addPaymentMethod reports through PaymentProcessorsCallback instead of Volley listeners,
        // so this callback fills the same Result fields. A response of true only marks success.
        return await(r -> customer.addPaymentMethod(context, customer.getUserIdFromPreferences(), card, new PaymentProcessorsCallback() {
            @Override
            public void onSuccess() {
                r.response = true;
                r.done = true;
            }

            @Override
            public void onError(VolleyError error) {
                r.error = error;
                r.done = true;
            }
        }));
    }

    @Test
    public void addACardListItThenDeleteIt() {
        login();
        assertNull(addCard("4242424242424242").error);

        // Read from the module after the add, not from the callback, which carries no result.
        PaymentMethod added = customer.getLastAddedPaymentMethod();
        assertEquals("4242", added.getProperties().getLast4Digits());
        assertEquals("08/2031", added.getProperties().getExpirationDate());
        assertEquals(1, customer.getPaymentMethods().size());
        // The whole table is printed as text and searched, so the full number must not appear in
        // any field.
        assertFalse("the backend keeps no card number", backend.store().table("payment_methods").toString().contains("4242424242424242"));

        // After the delete, the list is fetched again before getPaymentMethods is checked, so the
        // assertion sees the state after that fetch.
        Result<Void> deleted = await(r -> customer.deletePaymentMethod(customer.getUserIdFromPreferences(), added.getId(), ok(r), failed(r)));
        assertNull(deleted.error);
        CustomerModuleTest.<GetPaymentMethodResponse>await(r -> customer.getPaymentMethodsAsync(customer.getUserIdFromPreferences(), ok(r), failed(r)));
        assertTrue(customer.getPaymentMethods().isEmpty());
    }

    @Test
    public void aCardTheProcessorRefusesIsNotStored() {
        login();
        // Differs from the card accepted in the previous test only in its last digit.
        Result<Boolean> refused = addCard("4242424242424241");
        assertNotNull(refused.error);
        // The list is fetched again, so an empty result shows the backend kept nothing, not just
        // that nothing was cached.
        CustomerModuleTest.<GetPaymentMethodResponse>await(r -> customer.getPaymentMethodsAsync(customer.getUserIdFromPreferences(), ok(r), failed(r)));
        assertTrue(customer.getPaymentMethods().isEmpty());
    }

    @Test
    public void storeAnAddressEditItThenDeleteIt() {
        login();
        long userId = customer.getUserIdFromPreferences();
        StoreCustomerDeliveryAddressRequest home = new StoreCustomerDeliveryAddressRequest.Builder()
                .setStreetName("Avenida Providencia").setStreetNumber("1208").setLocality("Santiago")
                .setLatitude(-33.4289).setLongitude(-70.6169).setFormattedAddress("Avenida Providencia 1208, Santiago").build();
        Result<PostStoreCustomerDeliveryAddressResponse> stored = await(r -> customer.postStoreCustomerDeliveryAddress(userId, home, ok(r), failed(r)));
        // The response carries the backend-assigned id that the edit and delete calls below use.
        DeliveryAddress address = stored.response.getDeliveryAddress();
        assertEquals("1208", address.getStreetNumber());

        // The local model is changed first, and the edit body is then built from it.
        address.setNotes("Ring twice");
        CustomerModuleTest.<PostStoreCustomerDeliveryAddressResponse>await(r -> customer.updateCustomerDeliveryAddress(userId, address.getId(),
                StoreCustomerDeliveryAddressRequest.getEditAddressRequestBody(address), ok(r), failed(r)));
        Result<GetCustomerDeliveryAddressesResponse> listed = await(r -> customer.getCustomerDeliveryAddresses(userId, ok(r), failed(r)));
        List<DeliveryAddress> addresses = listed.response.getDeliveryAddresses();
        // get(0) relies on this customer having no other addresses, which the empty list after the
        // delete confirms.
        assertEquals("Ring twice", addresses.get(0).getNotes());
        assertEquals("Avenida Providencia", addresses.get(0).getStreetName());

        CustomerModuleTest.<PostStoreCustomerDeliveryAddressResponse>await(r -> customer.deleteCustomerDeliveryAddress(userId, address.getId(),
                StoreCustomerDeliveryAddressRequest.getAddressRequestBody(address), ok(r), failed(r)));
        // The module's cache drops the address as soon as the delete answers.
        assertNull(customer.getCustomerDeliveryAddressById(address.getId()));
        // Listed again from the backend, so the delete is confirmed on both sides.
        listed = await(r -> customer.getCustomerDeliveryAddresses(userId, ok(r), failed(r)));
        assertTrue(listed.response.getDeliveryAddresses().isEmpty());
    }

    @Test
    public void logoutClearsTheSession() {
        login();
        String token = customer.getToken().getValue();

        Result<Void> logout = await(r -> customer.logout(ok(r), failed(r)));

        assertNull(logout.error);
        assertFalse(customer.isLoggedIn());
        // Logout clears everything: the token value, the saved user id (back to 0), the account,
        // and the backend's session for the old token.
        assertNull(customer.getToken().getValue());
        assertEquals(0, customer.getUserIdFromPreferences());
        assertNull(customer.getAccount());
        assertNull(backend.store().userForToken(token));
    }
}
