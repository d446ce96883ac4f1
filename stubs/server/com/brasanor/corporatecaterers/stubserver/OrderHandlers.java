// Stand-in for the app's REST server (the company's server can't be had here).
package com.brasanor.corporatecaterers.stubserver;

import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.InvoiceUrlResponse;
import com.brasanor.corporatecaterers.model.response.MyOrderResponse;
import com.brasanor.corporatecaterers.model.response.OrderMenuResponse;
import com.brasanor.corporatecaterers.stubserver.StubServer.Refused;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.brasanor.corporatecaterers.stubserver.StubServer.escape;
import static com.brasanor.corporatecaterers.stubserver.StubStore.a;
import static com.brasanor.corporatecaterers.stubserver.StubStore.id;
import static com.brasanor.corporatecaterers.stubserver.StubStore.l;
import static com.brasanor.corporatecaterers.stubserver.StubStore.list;
import static com.brasanor.corporatecaterers.stubserver.StubStore.money;
import static com.brasanor.corporatecaterers.stubserver.StubStore.o;
import static com.brasanor.corporatecaterers.stubserver.StubStore.s;
import static com.brasanor.corporatecaterers.stubserver.StubStore.wrap;

/**
 * The placed orders (list in pages, menu, invoice URL and page, reorder).
 */
final class OrderHandlers {

    private static final int PAGE_SIZE = 10;

    private OrderHandlers() {
    }

    static void register() {
        StubServer.api("GetOrdersByCustomerId", null, MyOrderResponse.class, 1, (p, body) -> {
            JsonObject franchise = StubStore.franchise(id(p.get(0)));
            StubStore.customer(id(p.get(1)));
            int page = Integer.parseInt(p.get(2));
            List<JsonObject> placed = new ArrayList<>();
            for (JsonElement e : list("Orders")) {
                JsonObject order = e.getAsJsonObject();
                if (l(order, "CustomerId") == id(p.get(1)) && l(order, "FranchiseId") == l(franchise, "FranchiseId")
                        && s(order, "Status").equals("Placed")) {
                    placed.add(order);
                }
            }
            Collections.reverse(placed);
            JsonArray orders = new JsonArray();
            for (JsonObject order : placed.subList(Math.min(placed.size(), (page - 1) * PAGE_SIZE), Math.min(placed.size(), page * PAGE_SIZE))) {
                JsonObject row = new JsonObject();
                row.addProperty("OrderId", l(order, "OrderId"));
                row.addProperty("InvoiceNumber", l(order, "InvoiceNumber"));
                row.addProperty("FranchiseName", s(franchise, "FranchiseName"));
                row.addProperty("Address", CartHandlers.deliveryAddress(order));
                row.addProperty("ContactCompanyName", s(o(order, "ContactInfo"), "CompanyName"));
                row.addProperty("DeliveryDateTime", s(order, "DeliveryDate") + " " + s(order, "DeliveryTime"));
                orders.add(row);
            }
            return wrap("Orders", orders);
        });

        StubServer.api("GetOrderMenu", null, OrderMenuResponse.class, 1, (p, body) -> {
            JsonArray menu = new JsonArray();
            for (JsonElement e : a(StubStore.order(id(p.get(0))), "Lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("Name", s(StubStore.item(l(line, "ItemId")), "Name") + " (" + l(line, "Quantity") + ")");
                row.addProperty("ItemRecipes", CartHandlers.recipesText(line, ", ", false));
                menu.add(row);
            }
            return wrap("OrderMenu", menu);
        });

        StubServer.api("GetInvoiceUrl", null, InvoiceUrlResponse.class, 1, (p, body) -> {
            JsonObject order = placedOrder(id(p.get(0)));
            JsonObject reply = new JsonObject();
            reply.addProperty("URL", StubStore.baseUrl + "Invoice/" + l(order, "OrderId"));
            return reply;
        });

        // The customer's open cart (made if there is none) gets a copy of every line of the order.
        StubServer.api("ReOrder", null, CartDetailResponse.class, 1, (p, body) -> {
            JsonObject order = placedOrder(id(p.get(0)));
            JsonObject cart = CartHandlers.openOrNewCart(StubStore.customer(l(order, "CustomerId")));
            for (JsonElement e : a(order, "Lines")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                line.addProperty("LineId", StubStore.newId());
                a(cart, "Lines").add(line);
            }
            return CartHandlers.cart(cart);
        });

        StubServer.page("Invoice", (p, form) -> invoice(placedOrder(id(p.get(0)))));
    }

    private static JsonObject placedOrder(long orderId) {
        JsonObject order = StubStore.order(orderId);
        if (!s(order, "Status").equals("Placed")) {
            throw new Refused("Order " + orderId + " has not been placed yet.");
        }
        return order;
    }

    private static String invoice(JsonObject order) {
        JsonObject franchise = StubStore.franchise(l(order, "FranchiseId"));
        JsonObject contact = o(order, "ContactInfo");
        JsonObject billing = o(order, "BillingInfo");
        StringBuilder html = new StringBuilder();
        html.append("<h2>").append(escape(s(franchise, "FranchiseName"))).append("</h2><p>").append(escape(s(franchise, "Address")))
                .append("<br>").append(escape(s(franchise, "Phone"))).append("</p><h3>Invoice ").append(l(order, "InvoiceNumber"))
                .append("</h3><p><b>Contact:</b> ").append(escape(s(contact, "Name"))).append(", ").append(escape(s(contact, "CompanyName")))
                .append(", ").append(escape(s(contact, "PrimaryPhone"))).append("<br><b>Bill to:</b> ").append(escape(s(billing, "BillingContactName")))
                .append(", ").append(escape(s(billing, "BillingCompanyName"))).append(", ").append(escape(s(billing, "BillingAddress")))
                .append(", ").append(escape(s(billing, "BillingCity"))).append(" ").append(escape(s(billing, "BillingZip")))
                .append("<br><b>Delivery:</b> ").append(escape(s(order, "DeliveryDate") + " " + s(order, "DeliveryTime")))
                .append(", ").append(escape(CartHandlers.deliveryAddress(order)))
                .append("<br><b>Payment:</b> ").append(escape(s(order, "PaymentMethod"))).append("</p>")
                .append("<table border=\"1\" cellpadding=\"4\" style=\"border-collapse:collapse\"><tr><th>Item</th><th>Qty</th><th>Price</th><th>Amount</th></tr>");
        for (JsonElement e : a(order, "Lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = StubStore.item(l(line, "ItemId"));
            html.append("<tr><td>").append(escape(s(item, "Name"))).append("<br><small>").append(CartHandlers.recipesText(line, ", ", true))
                    .append("</small></td><td>").append(l(line, "Quantity")).append("</td><td>").append(StubStore.priceText(item))
                    .append("</td><td>").append(money(StubStore.unitPrice(item) * l(line, "Quantity"))).append("</td></tr>");
        }
        CartHandlers.Totals t = CartHandlers.totals(order);
        String[] rows = {"Subtotal", money(t.subTotal), "Delivery fee", money(t.deliveryFee), "Gratuity", money(t.gratuity),
                "Reward points (" + t.rewardPoints + ")", "-" + money(t.discount), "Tax", money(t.tax), "Total", money(t.grandTotal)};
        for (int i = 0; i < rows.length; i += 2) {
            html.append("<tr><td colspan=\"3\">").append(rows[i]).append("</td><td>").append(rows[i + 1]).append("</td></tr>");
        }
        return html.append("</table>").toString();
    }
}
