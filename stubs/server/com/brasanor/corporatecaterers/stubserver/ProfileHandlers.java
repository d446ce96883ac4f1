// Stand-in for the app's REST server (the company's server can't be had here).
package com.brasanor.corporatecaterers.stubserver;

import com.brasanor.corporatecaterers.model.request.AddEditLocationInfoRequest;
import com.brasanor.corporatecaterers.model.request.AddEditPaymentInfoRequest;
import com.brasanor.corporatecaterers.model.request.BillingInfoRequest;
import com.brasanor.corporatecaterers.model.request.ContactInfoRequest;
import com.brasanor.corporatecaterers.model.request.EnrollForRewardPointsRequest;
import com.brasanor.corporatecaterers.model.response.AddEditLocationInfoResponse;
import com.brasanor.corporatecaterers.model.response.AddEditPaymentInfoResponse;
import com.brasanor.corporatecaterers.model.response.ContactBillingInfoResponse;
import com.brasanor.corporatecaterers.model.response.CustomerRewardDetailResponse;
import com.brasanor.corporatecaterers.model.response.DeleteLocationInfoResponse;
import com.brasanor.corporatecaterers.model.response.DeletePaymentInfoResponse;
import com.brasanor.corporatecaterers.model.response.LocationInfoResponse;
import com.brasanor.corporatecaterers.model.response.PaymentInfoResponse;
import com.brasanor.corporatecaterers.model.response.UpdateBillingInfoResponse;
import com.brasanor.corporatecaterers.model.response.UpdateContactInfoResponse;
import com.brasanor.corporatecaterers.stubserver.StubServer.Refused;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static com.brasanor.corporatecaterers.stubserver.StubStore.a;
import static com.brasanor.corporatecaterers.stubserver.StubStore.b;
import static com.brasanor.corporatecaterers.stubserver.StubStore.d;
import static com.brasanor.corporatecaterers.stubserver.StubStore.id;
import static com.brasanor.corporatecaterers.stubserver.StubStore.l;
import static com.brasanor.corporatecaterers.stubserver.StubStore.list;
import static com.brasanor.corporatecaterers.stubserver.StubStore.money;
import static com.brasanor.corporatecaterers.stubserver.StubStore.o;
import static com.brasanor.corporatecaterers.stubserver.StubStore.s;
import static com.brasanor.corporatecaterers.stubserver.StubStore.wrap;

/**
 * The profile calls (delivery locations, payment cards, contact and billing info, reward points).
 */
final class ProfileHandlers {

    private ProfileHandlers() {
    }

    static void register() {
        StubServer.api("GetLocationInfo", null, LocationInfoResponse.class, 1, (p, body) -> {
            String query = p.get(1).equals("null") ? "" : p.get(1).trim().toLowerCase(Locale.US);
            JsonArray found = new JsonArray();
            for (JsonElement e : a(StubStore.customer(id(p.get(0))), "LocationInfo")) {
                JsonObject location = e.getAsJsonObject();
                String text = s(location, "Name") + " " + s(location, "ContactName") + " " + s(location, "Address") + " " + s(location, "City");
                if (text.toLowerCase(Locale.US).contains(query)) {
                    found.add(location);
                }
            }
            JsonObject reply = wrap("LocationInfo", found);
            reply.add("States", list("States"));
            return reply;
        });

        StubServer.api("AddEditLocationInfo", AddEditLocationInfoRequest.class, AddEditLocationInfoResponse.class, 1, (p, body) -> {
            JsonArray locations = a(StubStore.customer(l(body, "CustomerId")), "LocationInfo");
            if (s(body, "Name").trim().isEmpty() || s(body, "Address").trim().isEmpty()) {
                throw new Refused("A location needs a name and an address.");
            }
            JsonObject location = l(body, "LocationId") == 0 ? null : StubStore.need(locations, "LocationId", l(body, "LocationId"), "Location");
            if (location == null) {
                location = new JsonObject();
                location.addProperty("LocationId", StubStore.newId());
                locations.add(location);
            }
            StubStore.copy(body, location, "CustomerId", "LocationId");
            return new JsonObject();
        });

        StubServer.api("DeleteLocationInfo", null, DeleteLocationInfoResponse.class, 1, (p, body) -> {
            JsonArray locations = ownerList("LocationInfo", "LocationId", id(p.get(0)), "Location");
            locations.remove(StubStore.find(locations, "LocationId", id(p.get(0))));
            return wrap("LocationInfo", locations);
        });

        StubServer.api("GetPaymentInfo", null, PaymentInfoResponse.class, 1, (p, body) -> {
            JsonObject reply = wrap("PaymentInfo", masked(a(StubStore.customer(id(p.get(0))), "PaymentInfo")));
            reply.add("CardTypes", list("CardTypes"));
            return reply;
        });

        StubServer.api("AddEditPaymentInfo", AddEditPaymentInfoRequest.class, AddEditPaymentInfoResponse.class, 1, (p, body) -> {
            JsonArray cards = a(StubStore.customer(l(body, "CustomerId")), "PaymentInfo");
            if (!s(body, "CardNumber").matches("\\d{12,19}")) {
                throw new Refused("The card number is not valid.");
            }
            JsonObject card = l(body, "CustomerPaymentInfoId") == 0 ? null
                    : StubStore.need(cards, "CustomerPaymentInfoId", l(body, "CustomerPaymentInfoId"), "Card");
            if (card == null) {
                card = new JsonObject();
                card.addProperty("CustomerPaymentInfoId", StubStore.newId());
                cards.add(card);
            }
            if (b(body, "IsDefaultCard")) {
                for (JsonElement other : cards) {
                    other.getAsJsonObject().addProperty("IsDefaultCard", false);
                }
            }
            StubStore.copy(body, card, "CustomerId", "CustomerPaymentInfoId");
            return new JsonObject();
        });

        StubServer.api("DeletePaymentInfo", null, DeletePaymentInfoResponse.class, 1, (p, body) -> {
            JsonArray cards = ownerList("PaymentInfo", "CustomerPaymentInfoId", id(p.get(0)), "Card");
            cards.remove(StubStore.find(cards, "CustomerPaymentInfoId", id(p.get(0))));
            return wrap("PaymentInfo", masked(cards));
        });

        StubServer.api("GetContactBillingInfo", null, ContactBillingInfoResponse.class, 1, (p, body) -> {
            JsonObject customer = StubStore.customer(id(p.get(0)));
            JsonObject reply = wrap("ContactInfo", contact(customer));
            reply.add("BillingInfo", o(customer, "BillingInfo"));
            reply.add("States", list("States"));
            reply.add("HowDidYouHearAboutUs", list("HowDidYouHearAboutUs"));
            return reply;
        });

        StubServer.api("UpdateContactInfo", ContactInfoRequest.class, UpdateContactInfoResponse.class, 1, (p, body) -> {
            JsonObject customer = StubStore.customer(l(body, "CustomerId"));
            StubStore.copy(body, o(customer, "ContactInfo"), "CustomerId");
            customer.addProperty("FirstName", s(body, "FirstName"));
            customer.addProperty("LastName", s(body, "LastName"));
            return new JsonObject();
        });

        StubServer.api("UpdateBillingInfo", BillingInfoRequest.class, UpdateBillingInfoResponse.class, 1, (p, body) -> {
            StubStore.copy(body, o(StubStore.customer(l(body, "CustomerId")), "BillingInfo"), "CustomerId");
            return new JsonObject();
        });

        StubServer.api("GetCustomerRewardDetail", null, CustomerRewardDetailResponse.class, 1,
                (p, body) -> rewardDetail(StubStore.customer(id(p.get(0)))));

        StubServer.api("EnrollForRewardPoints", EnrollForRewardPointsRequest.class, CustomerRewardDetailResponse.class, 1, (p, body) -> {
            JsonObject customer = StubStore.customer(l(body, "CustomerId"));
            if (!a(rewards(), "RedeemType").contains(body.get("RedeemType"))) {
                throw new Refused("Please choose how to redeem your points.");
            }
            customer.addProperty("IsRewardPointActive", true);
            StubStore.copy(body, o(customer, "RewardEnrollment"), "CustomerId");
            return rewardDetail(customer);
        });
    }

    /** The redeem choices offered at checkout: the steps the balance covers. */
    static JsonArray redeemChoices(JsonObject customer) {
        JsonArray choices = new JsonArray();
        for (JsonElement step : a(rewards(), "RedeemSteps")) {
            if (b(customer, "IsRewardPointActive") && step.getAsLong() <= l(customer, "RewardPointBalance")) {
                JsonObject choice = new JsonObject();
                choice.addProperty("Text", step.getAsLong() + " points (" + money(step.getAsLong() * d(rewards(), "PointValue")) + ")");
                choice.addProperty("Value", step.getAsString());
                choices.add(choice);
            }
        }
        return choices;
    }

    private static JsonObject rewards() {
        return StubStore.data.getAsJsonObject("Rewards");
    }

    private static JsonObject rewardDetail(JsonObject customer) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsActiveRewardPoints", b(customer, "IsRewardPointActive"));
        reply.addProperty("Balance", l(customer, "RewardPointBalance"));
        reply.add("RedeemType", a(rewards(), "RedeemType"));
        reply.addProperty("TermsConditionURL", StubStore.baseUrl + "Terms/" + l(customer, "FranchiseId") + "#rewards");
        reply.add("ContactInfo", contact(customer));
        reply.add("States", list("States"));
        return reply;
    }

    private static JsonObject contact(JsonObject customer) {
        JsonObject contact = o(customer, "ContactInfo").deepCopy();
        contact.addProperty("Name", (s(contact, "FirstName") + " " + s(contact, "LastName")).trim());
        return contact;
    }

    /** The list (locations or cards) of the customer who owns the entry with the id. */
    private static JsonArray ownerList(String listKey, String idKey, long id, String what) {
        for (JsonElement customer : list("Customers")) {
            JsonArray entries = a(customer.getAsJsonObject(), listKey);
            if (StubStore.find(entries, idKey, id) != null) {
                return entries;
            }
        }
        throw new Refused(what + " " + id + " was not found.");
    }

    private static JsonArray masked(JsonArray cards) {
        JsonArray out = new JsonArray();
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            String number = s(card, "CardNumber");
            card.addProperty("MaskCardNumber", "XXXX XXXX XXXX " + number.substring(Math.max(0, number.length() - 4)));
            out.add(card);
        }
        return out;
    }
}
