// Stand-in for the app's REST server (the company's server can't be had here).
package com.brasanor.corporatecaterers.stubserver;

import com.brasanor.corporatecaterers.model.response.ChangePasswordResponse;
import com.brasanor.corporatecaterers.model.response.ForgotPasswordResponse;
import com.brasanor.corporatecaterers.model.response.FranchiseResponse;
import com.brasanor.corporatecaterers.model.response.SignInResponse;
import com.brasanor.corporatecaterers.stubserver.StubServer.Refused;
import com.brasanor.corporatecaterers.stubserver.StubServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.brasanor.corporatecaterers.stubserver.StubServer.escape;
import static com.brasanor.corporatecaterers.stubserver.StubStore.a;
import static com.brasanor.corporatecaterers.stubserver.StubStore.id;
import static com.brasanor.corporatecaterers.stubserver.StubStore.l;
import static com.brasanor.corporatecaterers.stubserver.StubStore.list;
import static com.brasanor.corporatecaterers.stubserver.StubStore.s;
import static com.brasanor.corporatecaterers.stubserver.StubStore.wrap;

/**
 * Registration and session calls (franchise by zip code, sign in, forgot and change password) and
 * the sign-up page.
 */
final class SessionHandlers {

    private static final String[] SIGN_UP_FIELDS = {"FirstName", "First name", "LastName", "Last name", "Email", "E-mail",
            "Password", "Password", "ZipCode", "Zip code", "CompanyName", "Company", "Phone", "Phone"};

    private SessionHandlers() {
    }

    static void register() {
        StubServer.api("GetFranchiseByZipCode", null, FranchiseResponse.class, 1,
                (p, body) -> wrap("Franchise", franchiseByZip(p.get(0))));

        StubServer.api("SignIn", null, SignInResponse.class, 1, (p, body) -> {
            JsonObject customer = customerByEmail(p.get(0), id(p.get(2)));
            if (customer == null || !s(customer, "Password").equals(p.get(1))) {
                throw new Refused("The e-mail or password is incorrect.");
            }
            customer.addProperty("DeviceToken", p.get(5));
            customer.addProperty("DeviceType", p.get(6));
            return userInfo(customer);
        });

        StubServer.api("ForgotPassword", null, ForgotPasswordResponse.class, 4, (p, body) -> {
            JsonObject customer = customerByEmail(p.get(0), id(p.get(1)));
            if (customer == null) {
                throw new Refused("No account uses the e-mail " + p.get(0) + ".");
            }
            // No mail can be sent from here: the mail goes to the log instead.
            System.out.println("[stub server] mail to " + s(customer, "Email") + ": your password is " + s(customer, "Password"));
            return new Reply(new JsonObject(), "Your password has been sent to " + s(customer, "Email") + ".");
        });

        StubServer.api("ChangePassword", null, ChangePasswordResponse.class, 5, (p, body) -> {
            JsonObject customer = StubStore.customer(id(p.get(0)));
            if (!s(customer, "Password").equals(p.get(1))) {
                throw new Refused("The old password is incorrect.");
            }
            if (p.get(2).trim().isEmpty() || !p.get(2).equals(p.get(3))) {
                throw new Refused("The new password and its confirmation do not match.");
            }
            customer.addProperty("Password", p.get(2));
            return new Reply(new JsonObject(), "Your password has been changed.");
        });

        StubServer.page("SignUp", SessionHandlers::signUpPage);
    }

    static JsonObject franchiseByZip(String zip) {
        for (JsonElement franchise : list("Franchises")) {
            for (JsonElement code : a(franchise.getAsJsonObject(), "ZipCodes")) {
                if (code.getAsString().equals(zip.trim())) {
                    return franchise.getAsJsonObject();
                }
            }
        }
        throw new Refused("Sorry, we do not deliver to zip code " + zip + " yet.");
    }

    private static JsonObject customerByEmail(String email, long franchiseId) {
        for (JsonElement e : list("Customers")) {
            JsonObject customer = e.getAsJsonObject();
            if (s(customer, "Email").equalsIgnoreCase(email.trim()) && l(customer, "FranchiseId") == franchiseId) {
                return customer;
            }
        }
        return null;
    }

    private static JsonObject userInfo(JsonObject customer) {
        long customerId = l(customer, "CustomerId");
        JsonObject cart = StubStore.openCart(customerId);
        JsonObject user = new JsonObject();
        for (String key : new String[]{"CustomerId", "FranchiseId", "FirstName", "LastName", "Email", "IsRewardPointActive", "RewardPointBalance"}) {
            user.add(key, customer.get(key));
        }
        user.addProperty("NotificationCount", NotificationHandlers.unreadCount(customer));
        user.addProperty("OrderId", cart == null ? 0 : l(cart, "OrderId"));
        user.addProperty("NumberOfItemsInCart", cart == null ? 0 : a(cart, "Lines").size());
        user.add("RewardPointDropdownValues", ProfileHandlers.redeemChoices(customer));
        return user;
    }

    /** A plain form that POSTs to itself and creates a customer whom sign-in then accepts. */
    private static String signUpPage(java.util.List<String> path, Map<String, String> form) {
        String message = "";
        if (!form.isEmpty()) {
            try {
                return "<h2>Welcome, " + escape(form.get("FirstName")) + "!</h2><p>Your account is ready. You can sign in now with "
                        + escape(s(createCustomer(form), "Email")) + ".</p>";
            } catch (Refused e) {
                message = "<p style=\"color:#b00020\">" + escape(e.getMessage()) + "</p>";
            }
        }
        StringBuilder html = new StringBuilder("<h2>Sign up</h2>").append(message).append("<form method=\"post\" action=\"SignUp\">");
        for (int i = 0; i < SIGN_UP_FIELDS.length; i += 2) {
            String name = SIGN_UP_FIELDS[i];
            html.append("<p><label>").append(SIGN_UP_FIELDS[i + 1]).append("<br><input name=\"").append(name)
                    .append("\" type=\"").append(name.equals("Password") ? "password" : "text").append("\" value=\"")
                    .append(name.equals("Password") || form.get(name) == null ? "" : escape(form.get(name))).append("\"></label></p>");
        }
        return html.append("<p><button type=\"submit\">Create account</button></p></form>").toString();
    }

    private static JsonObject createCustomer(Map<String, String> form) {
        for (int i = 0; i < 10; i += 2) {
            if (form.getOrDefault(SIGN_UP_FIELDS[i], "").trim().isEmpty()) {
                throw new Refused(SIGN_UP_FIELDS[i + 1] + " must not be empty.");
            }
        }
        String email = form.get("Email").trim();
        long franchiseId = l(franchiseByZip(form.get("ZipCode")), "FranchiseId");
        if (customerByEmail(email, franchiseId) != null) {
            throw new Refused("An account with the e-mail " + email + " already exists.");
        }
        String first = form.get("FirstName").trim();
        String last = form.get("LastName").trim();
        String company = form.getOrDefault("CompanyName", "").trim();
        String phone = form.getOrDefault("Phone", "").trim();
        JsonObject customer = new JsonObject();
        customer.addProperty("CustomerId", StubStore.newId());
        customer.addProperty("FranchiseId", franchiseId);
        customer.addProperty("Email", email);
        customer.addProperty("Password", form.get("Password"));
        customer.addProperty("FirstName", first);
        customer.addProperty("LastName", last);
        customer.addProperty("IsRewardPointActive", false);
        customer.addProperty("RewardPointBalance", 0);
        customer.addProperty("IsPushNotificationsOn", true);
        String[] contact = {"FirstName", first, "LastName", last, "Email", email, "CompanyName", company, "SuiteNumber", "",
                "PrimaryPhone", phone, "SecondaryPhone", "", "Address", "", "City", "", "State", "",
                "Zip", form.get("ZipCode").trim(), "HowDidYouHearAboutUs", ""};
        String[] billing = {"BillingContactName", first + " " + last, "BillingEmail", email, "BillingCompanyName", company,
                "BillingPrimaryPhone", phone, "BillingSecondaryPhone", "", "BillingAddress", "", "BillingSuite", "",
                "BillingCity", "", "BillingState", "", "BillingZip", form.get("ZipCode").trim()};
        customer.add("ContactInfo", pairs(contact));
        customer.add("BillingInfo", pairs(billing));
        customer.add("LocationInfo", new JsonArray());
        customer.add("PaymentInfo", new JsonArray());
        customer.add("Notifications", new JsonArray());
        list("Customers").add(customer);
        return customer;
    }

    private static JsonObject pairs(String[] keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }
}
