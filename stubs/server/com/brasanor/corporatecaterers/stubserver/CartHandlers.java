// Stand-in for the app's REST server (the company's server can't be had here).
package com.brasanor.corporatecaterers.stubserver;

import com.brasanor.corporatecaterers.model.request.AddItemToCartRequest;
import com.brasanor.corporatecaterers.model.request.CartUpdateOrderBillingInfo;
import com.brasanor.corporatecaterers.model.request.CartUpdateOrderContactInfoRequest;
import com.brasanor.corporatecaterers.model.request.CheckOutRequest;
import com.brasanor.corporatecaterers.model.request.QuickCheckOutRequest;
import com.brasanor.corporatecaterers.model.request.UpdateOrderDeliveryInfoRequest;
import com.brasanor.corporatecaterers.model.request.UpdateOrderPaymentInfoRequest;
import com.brasanor.corporatecaterers.model.response.AddItemToOrderResponse;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.PlaceOrderResponse;
import com.brasanor.corporatecaterers.model.response.StatesResponse;
import com.brasanor.corporatecaterers.stubserver.StubServer.Refused;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.brasanor.corporatecaterers.stubserver.StubServer.escape;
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
 * The cart and checkout calls (add, read, change and remove lines, totals, contact, billing,
 * delivery and payment steps, quick checkout, place order) and the state list.
 */
final class CartHandlers {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("M/d/yyyy", Locale.US);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final LocalTime FIRST_DELIVERY = LocalTime.of(5, 0);
    private static final LocalTime LAST_DELIVERY = LocalTime.of(19, 0);

    /** The money of an order, from its lines, franchise and payment choices. */
    static final class Totals {
        double subTotal;
        double deliveryFee;
        double gratuity;
        int rewardPoints;
        double discount;
        double tax;
        double grandTotal;
    }

    private CartHandlers() {
    }

    static void register() {
        StubServer.api("AddItemToOrder", AddItemToCartRequest.class, AddItemToOrderResponse.class, 1, (p, body) -> {
            JsonObject customer = StubStore.customer(l(body, "CustomerId"));
            JsonObject item = StubStore.item(l(body, "ItemId"));
            checkQuantity(item, l(body, "Quantity"));
            JsonObject cart = l(body, "OrderId") > 0 ? StubStore.openOrder(l(body, "OrderId")) : openOrNewCart(customer);
            if (l(cart, "CustomerId") != l(customer, "CustomerId")) {
                throw new Refused("Order " + l(cart, "OrderId") + " belongs to another customer.");
            }
            JsonObject line = new JsonObject();
            line.addProperty("LineId", StubStore.newId());
            line.addProperty("ItemId", l(item, "ItemId"));
            line.addProperty("Quantity", l(body, "Quantity"));
            line.add("Recipes", recipes(item, a(body, "DeletedRecipes"), a(body, "SwapedRecipes")));
            line.addProperty("Notes", s(body, "Notes"));
            a(cart, "Lines").add(line);
            JsonObject reply = new JsonObject();
            reply.addProperty("OrderId", l(cart, "OrderId"));
            reply.addProperty("NumberOfItemsInCart", a(cart, "Lines").size());
            return reply;
        });

        StubServer.api("GetCartDetail", null, CartDetailResponse.class, 1, (p, body) -> cart(StubStore.order(id(p.get(0)))));

        StubServer.api("UpdateItemInCart", null, CartDetailResponse.class, 1, (p, body) -> {
            JsonObject order = StubStore.openOrder(id(p.get(0)));
            JsonObject line = StubStore.need(a(order, "Lines"), "LineId", id(p.get(1)), "Cart item");
            long quantity = Long.parseLong(p.get(3).trim());
            checkQuantity(StubStore.item(l(line, "ItemId")), quantity);
            line.addProperty("Quantity", quantity);
            return cart(order);
        });

        StubServer.api("RemoveItemFromCart", null, CartDetailResponse.class, 1, (p, body) -> {
            JsonObject order = StubStore.openOrder(id(p.get(0)));
            a(order, "Lines").remove(StubStore.need(a(order, "Lines"), "LineId", id(p.get(1)), "Cart item"));
            return cart(order);
        });

        StubServer.api("CheckOut", CheckOutRequest.class, CartDetailResponse.class, 1, (p, body) -> {
            JsonObject order = StubStore.openOrder(l(body, "OrderId"));
            order.addProperty("Comments", s(body, "Comments"));
            return cart(order);
        });

        StubServer.api("QuickCheckOut", QuickCheckOutRequest.class, CartDetailResponse.class, 1, (p, body) -> {
            JsonObject order = StubStore.openOrder(l(body, "OrderId"));
            JsonObject previous = StubStore.order(l(body, "QuickCheckoutOrderId"));
            if (l(previous, "CustomerId") != l(order, "CustomerId") || !s(previous, "Status").equals("Placed")) {
                throw new Refused("Order " + l(previous, "OrderId") + " can't be used for a quick checkout.");
            }
            for (String key : new String[]{"ContactInfo", "BillingInfo", "DeliveryLocationId", "GratuityUnit", "GratuityAmount",
                    "PaymentMethod", "PaymentCardId"}) {
                order.add(key, previous.get(key).deepCopy());
            }
            order.addProperty("Comments", s(body, "Comments"));
            return cart(order);
        });

        StubServer.api("UpdateOrderContactInfo", CartUpdateOrderContactInfoRequest.class, CartDetailResponse.class, 1, (p, body) -> {
            JsonObject order = StubStore.openOrder(l(body, "OrderId"));
            StubStore.copy(body, o(order, "ContactInfo"), "OrderId");
            return cart(order);
        });

        StubServer.api("UpdateOrderBillingInfo", CartUpdateOrderBillingInfo.class, CartDetailResponse.class, 1, (p, body) -> {
            JsonObject order = StubStore.openOrder(l(body, "OrderId"));
            StubStore.copy(body, o(order, "BillingInfo"), "OrderId");
            return cart(order);
        });

        StubServer.api("UpdateOrderDeliveryInfo", UpdateOrderDeliveryInfoRequest.class, CartDetailResponse.class, 1, (p, body) -> {
            JsonObject order = StubStore.openOrder(l(body, "OrderId"));
            JsonObject franchise = StubStore.franchise(l(order, "FranchiseId"));
            LocalDate date;
            LocalTime time;
            try {
                date = LocalDate.parse(s(body, "DeliveryDate"), DATE);
                time = LocalTime.parse(s(body, "DeliveryTime").toUpperCase(Locale.US), TIME);
            } catch (DateTimeParseException e) {
                throw new Refused("Please choose a delivery date and time.");
            }
            if (time.isBefore(FIRST_DELIVERY) || time.isAfter(LAST_DELIVERY)) {
                throw new Refused("We deliver between " + FIRST_DELIVERY.format(TIME) + " and " + LAST_DELIVERY.format(TIME) + ".");
            }
            if (LocalDateTime.of(date, time).isBefore(LocalDateTime.now().plusHours(l(franchise, "LeadHours")))) {
                throw new Refused(shortTimeMessage(franchise));
            }
            JsonObject customer = StubStore.customer(l(order, "CustomerId"));
            StubStore.need(a(customer, "LocationInfo"), "LocationId", l(body, "DeliveryLocationId"), "Location");
            order.addProperty("DeliveryDate", date.format(DATE));
            order.addProperty("DeliveryTime", time.format(TIME));
            order.addProperty("DeliveryLocationId", l(body, "DeliveryLocationId"));
            return cart(order);
        });

        StubServer.api("UpdateOrderPaymentInfo", UpdateOrderPaymentInfoRequest.class, CartDetailResponse.class, 1, (p, body) -> {
            JsonObject order = StubStore.openOrder(l(body, "OrderId"));
            JsonObject customer = StubStore.customer(l(order, "CustomerId"));
            String unit = s(body, "GratuityUnit");
            if (!(unit.isEmpty() || unit.equals("$") || unit.equals("%")) || l(body, "GratuityAmount") < 0) {
                throw new Refused("The gratuity is not valid.");
            }
            String method = s(body, "PaymentMethod");
            long cardId = 0;
            if (method.equals("Credit Card")) {
                cardId = l(StubStore.need(a(customer, "PaymentInfo"), "CustomerPaymentInfoId", l(body, "PaymentCardId"), "Card"),
                        "CustomerPaymentInfoId");
            } else if (!method.equals("Other")) {
                throw new Refused("Please choose a payment method.");
            }
            checkPoints(customer, l(body, "RedeemRewardPoints"));
            order.addProperty("GratuityUnit", unit);
            order.addProperty("GratuityAmount", l(body, "GratuityAmount"));
            order.addProperty("PaymentMethod", method);
            order.addProperty("PaymentCardId", cardId);
            order.addProperty("RedeemRewardPoints", l(body, "RedeemRewardPoints"));
            return cart(order);
        });

        StubServer.api("PlaceOrder", null, PlaceOrderResponse.class, 1, (p, body) -> {
            JsonObject order = StubStore.openOrder(id(p.get(0)));
            JsonObject customer = StubStore.customer(l(order, "CustomerId"));
            if (a(order, "Lines").size() == 0) {
                throw new Refused("Your cart is empty.");
            }
            if (s(order, "DeliveryDate").isEmpty() || s(order, "PaymentMethod").isEmpty()) {
                throw new Refused("Please complete the delivery and payment details first.");
            }
            checkPoints(customer, l(order, "RedeemRewardPoints"));
            Totals totals = totals(order);
            JsonObject rewards = StubStore.data.getAsJsonObject("Rewards");
            long earned = b(customer, "IsRewardPointActive") ? (long) Math.floor(totals.subTotal) * l(rewards, "PointsPerDollar") : 0;
            customer.addProperty("RewardPointBalance", l(customer, "RewardPointBalance") - totals.rewardPoints + earned);
            long invoiceNumber = StubStore.newInvoiceNumber();
            order.addProperty("Status", "Placed");
            order.addProperty("InvoiceNumber", invoiceNumber);
            NotificationHandlers.notify(customer, "OrderConfirmation", "Your order " + invoiceNumber + " for "
                    + s(order, "DeliveryDate") + " at " + s(order, "DeliveryTime") + " has been placed.", l(order, "OrderId"));
            return new JsonObject();
        });

        StubServer.api("GetStates", null, StatesResponse.class, 1, (p, body) -> wrap("States", list("States")));
    }

    static JsonObject openOrNewCart(JsonObject customer) {
        JsonObject cart = StubStore.openCart(l(customer, "CustomerId"));
        if (cart != null) {
            return cart;
        }
        cart = new JsonObject();
        cart.addProperty("OrderId", StubStore.newId());
        cart.addProperty("CustomerId", l(customer, "CustomerId"));
        cart.addProperty("FranchiseId", l(customer, "FranchiseId"));
        cart.addProperty("Status", "Open");
        cart.addProperty("Comments", "");
        cart.add("Lines", new JsonArray());
        JsonObject contact = o(customer, "ContactInfo").deepCopy();
        contact.addProperty("Name", (s(contact, "FirstName") + " " + s(contact, "LastName")).trim());
        cart.add("ContactInfo", contact);
        cart.add("BillingInfo", o(customer, "BillingInfo").deepCopy());
        cart.addProperty("DeliveryDate", "");
        cart.addProperty("DeliveryTime", "");
        cart.addProperty("DeliveryLocationId", 0);
        cart.addProperty("GratuityUnit", "");
        cart.addProperty("GratuityAmount", 0);
        cart.addProperty("PaymentMethod", "");
        cart.addProperty("PaymentCardId", 0);
        cart.addProperty("RedeemRewardPoints", 0);
        list("Orders").add(cart);
        return cart;
    }

    /** The recipe names of a new line: the package's, less the removed ones, with swaps applied. */
    private static JsonArray recipes(JsonObject item, JsonArray deleted, JsonArray swapped) {
        List<Long> removed = new ArrayList<>();
        for (JsonElement e : deleted) {
            removed.add(l(e.getAsJsonObject(), "RecipeId"));
        }
        JsonArray names = new JsonArray();
        for (JsonElement e : a(item, "PackageRecipes")) {
            JsonObject recipe = StubStore.recipe(l(e.getAsJsonObject(), "RecipeId"));
            long recipeId = l(recipe, "RecipeId");
            if (removed.contains(recipeId)) {
                if (!b(e.getAsJsonObject(), "IsRemoveable")) {
                    throw new Refused(s(recipe, "Name") + " can't be removed from " + s(item, "Name") + ".");
                }
                continue;
            }
            for (JsonElement swap : swapped) {
                long to = l(swap.getAsJsonObject(), "SwapedRecipeId");
                if (to != 0 && l(swap.getAsJsonObject(), "OrignalRecipeId") == recipeId) {
                    JsonObject replacement = StubStore.need(MenuHandlers.alternatives(recipe), "RecipeId", to, "Swap for " + s(recipe, "Name") + ": recipe");
                    recipe = replacement;
                }
            }
            names.add(s(recipe, "Name"));
        }
        return names;
    }

    private static void checkQuantity(JsonObject item, long quantity) {
        if (quantity < Math.max(1, l(item, "MinimumQuatityCanOrder"))) {
            throw new Refused("The quantity of " + s(item, "Name") + " must be at least " + Math.max(1, l(item, "MinimumQuatityCanOrder")) + ".");
        }
    }

    private static void checkPoints(JsonObject customer, long points) {
        if (points > 0 && (!b(customer, "IsRewardPointActive") || points > l(customer, "RewardPointBalance"))) {
            throw new Refused("You can redeem at most " + (b(customer, "IsRewardPointActive") ? l(customer, "RewardPointBalance") : 0) + " points.");
        }
    }

    private static String shortTimeMessage(JsonObject franchise) {
        return "Orders need at least " + l(franchise, "LeadHours") + " hours' notice. Please choose a later delivery time.";
    }

    static Totals totals(JsonObject order) {
        JsonObject franchise = StubStore.franchise(l(order, "FranchiseId"));
        Totals t = new Totals();
        for (JsonElement e : a(order, "Lines")) {
            t.subTotal += StubStore.unitPrice(StubStore.item(l(e.getAsJsonObject(), "ItemId"))) * l(e.getAsJsonObject(), "Quantity");
        }
        t.deliveryFee = a(order, "Lines").size() == 0 ? 0 : d(franchise, "DeliveryFee");
        double gratuity = d(order, "GratuityAmount");
        t.gratuity = s(order, "GratuityUnit").equals("%") ? round(t.subTotal * gratuity / 100) : s(order, "GratuityUnit").equals("$") ? gratuity : 0;
        t.rewardPoints = (int) l(order, "RedeemRewardPoints");
        t.discount = Math.min(t.subTotal, round(t.rewardPoints * d(StubStore.data.getAsJsonObject("Rewards"), "PointValue")));
        t.tax = round((t.subTotal - t.discount) * d(franchise, "TaxRate") / 100);
        t.grandTotal = t.subTotal + t.deliveryFee + t.gratuity - t.discount + t.tax;
        return t;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** Delivery address of an order: its location as one line, "" before one is chosen. */
    static String deliveryAddress(JsonObject order) {
        JsonObject customer = StubStore.customer(l(order, "CustomerId"));
        JsonObject location = StubStore.find(a(customer, "LocationInfo"), "LocationId", l(order, "DeliveryLocationId"));
        return location == null ? "" : (s(location, "Address") + " " + s(location, "Suite")).trim() + ", " + s(location, "City") + ", "
                + s(location, "State") + " " + s(location, "Zip");
    }

    /** The CartDetailResponse of an order, computed from its state. */
    static JsonObject cart(JsonObject order) {
        long customerId = l(order, "CustomerId");
        JsonObject customer = StubStore.customer(customerId);
        JsonObject reply = new JsonObject();
        reply.addProperty("OrderId", l(order, "OrderId"));
        JsonArray rows = new JsonArray();
        boolean drinks = false;
        for (JsonElement e : a(order, "Lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = StubStore.item(l(line, "ItemId"));
            drinks |= l(StubStore.menuOf(l(item, "ItemId")), "MenuGroupId") == StubStore.drinksGroupId();
            JsonObject row = new JsonObject();
            row.addProperty("ItemId", l(line, "LineId"));
            row.add("ItemType", item.get("ItemType"));
            row.add("Name", item.get("Name"));
            row.addProperty("Image", s(item, "Image"));
            row.addProperty("Price", StubStore.priceText(item));
            row.addProperty("Quantity", l(line, "Quantity"));
            row.add("MinimumQuatityCanOrder", item.get("MinimumQuatityCanOrder"));
            row.addProperty("ItemRecipes", recipesText(line, "<br>", true));
            rows.add(row);
        }
        reply.add("ItemDetails", rows);
        reply.addProperty("NumberOfItemsInCart", rows.size());
        reply.addProperty("IsDrinksOrdered", drinks);
        reply.addProperty("DrinkMenuId", StubStore.drinksGroupId());
        reply.addProperty("DrinksAlertMessage", "Would you like to add drinks to your order?");
        reply.addProperty("GratuityAlertMessage", "");
        reply.addProperty("ShortTimeAlertMessage", shortTimeMessage(StubStore.franchise(l(order, "FranchiseId"))));
        reply.addProperty("Comments", s(order, "Comments"));
        reply.add("ContactInfo", o(order, "ContactInfo"));
        reply.add("BillingInfo", o(order, "BillingInfo"));
        for (String key : new String[]{"GratuityUnit", "GratuityAmount", "PaymentMethod", "DeliveryLocationId"}) {
            reply.add(key, order.get(key));
        }
        JsonObject delivery = new JsonObject();
        delivery.addProperty("DeliveryDate", s(order, "DeliveryDate"));
        delivery.addProperty("DeliveryTime", s(order, "DeliveryTime"));
        delivery.addProperty("DeliveryTimeWindow", s(order, "DeliveryTime").isEmpty() ? ""
                : s(order, "DeliveryTime") + " - " + LocalTime.parse(s(order, "DeliveryTime"), TIME).plusMinutes(30).format(TIME));
        delivery.addProperty("Address", deliveryAddress(order));
        reply.add("DeliveryInfo", delivery);
        Totals t = totals(order);
        JsonObject summary = new JsonObject();
        summary.addProperty("SubTotal", money(t.subTotal));
        summary.addProperty("DeliveryFee", money(t.deliveryFee));
        summary.addProperty("Gratuity", money(t.gratuity));
        summary.addProperty("RewardPoints", t.rewardPoints);
        summary.addProperty("Tax", money(t.tax));
        summary.addProperty("GrandTotal", money(t.grandTotal));
        reply.add("OrderPaymentSummary", summary);
        reply.add("HowDidYouHearAboutUs", list("HowDidYouHearAboutUs"));
        JsonObject card = s(order, "PaymentMethod").equals("Credit Card")
                ? StubStore.find(a(customer, "PaymentInfo"), "CustomerPaymentInfoId", l(order, "PaymentCardId")) : null;
        JsonObject paymentCard = new JsonObject();
        paymentCard.addProperty("CardNumber", card == null ? "" : s(card, "CardNumber"));
        paymentCard.addProperty("CardFirstName", card == null ? "" : s(card, "FirstName"));
        paymentCard.addProperty("CardLastName", card == null ? "" : s(card, "LastName"));
        paymentCard.addProperty("CardType", card == null ? s(order, "PaymentMethod") : s(card, "CardType"));
        reply.add("PaymentCard", paymentCard);
        JsonObject previous = StubStore.lastPlacedOrder(customerId);
        reply.addProperty("IsQuickCheckoutEnabled", previous != null);
        reply.addProperty("QuickCheckoutOrderId", previous == null ? 0 : l(previous, "OrderId"));
        return reply;
    }

    /** The recipes and notes of a line, joined by the separator; HTML-escaped for the cart. */
    static String recipesText(JsonObject line, String separator, boolean html) {
        List<String> parts = new ArrayList<>();
        for (JsonElement recipe : a(line, "Recipes")) {
            parts.add(recipe.getAsString());
        }
        if (!s(line, "Notes").isEmpty()) {
            parts.add("Notes: " + s(line, "Notes"));
        }
        List<String> out = new ArrayList<>();
        for (String part : parts) {
            out.add(html ? escape(part) : part);
        }
        return String.join(separator, out);
    }
}
