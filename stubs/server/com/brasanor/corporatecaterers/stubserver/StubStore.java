// Stand-in for the app's REST server (the company's server can't be had here).
package com.brasanor.corporatecaterers.stubserver;

import com.brasanor.corporatecaterers.stubserver.StubServer.Refused;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * The server's in-memory state, seeded from stubdata.json, with the look-ups and JSON helpers the
 * handlers share. Objects keep the app's JSON keys where the app has them, so they can be sent as
 * they are.
 */
final class StubStore {

    static JsonObject data;
    static String baseUrl;
    private static long nextId;
    private static long nextInvoiceNumber;

    private StubStore() {
    }

    static void load(File file, String base) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        baseUrl = base;
        nextId = 1000;
        nextInvoiceNumber = 50001;
        for (JsonElement order : list("Orders")) {
            nextInvoiceNumber = Math.max(nextInvoiceNumber, l(order.getAsJsonObject(), "InvoiceNumber") + 1);
        }
    }

    /** A new id for an order, order line, location, card or customer. */
    static long newId() {
        return nextId++;
    }

    static long newInvoiceNumber() {
        return nextInvoiceNumber++;
    }

    static JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    static JsonObject find(JsonArray array, String idKey, long id) {
        for (JsonElement e : array) {
            if (l(e.getAsJsonObject(), idKey) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject need(JsonArray array, String idKey, long id, String what) {
        JsonObject found = find(array, idKey, id);
        if (found == null) {
            throw new Refused(what + " " + id + " was not found.");
        }
        return found;
    }

    static JsonObject franchise(long franchiseId) {
        return need(list("Franchises"), "FranchiseId", franchiseId, "Franchise");
    }

    static JsonObject customer(long customerId) {
        return need(list("Customers"), "CustomerId", customerId, "Customer");
    }

    static JsonObject order(long orderId) {
        return need(list("Orders"), "OrderId", orderId, "Order");
    }

    /** The order, which must still be the open cart. */
    static JsonObject openOrder(long orderId) {
        JsonObject order = order(orderId);
        if (!s(order, "Status").equals("Open")) {
            throw new Refused("Order " + orderId + " has already been placed.");
        }
        return order;
    }

    /** The customer's open cart, or null when there is none. */
    static JsonObject openCart(long customerId) {
        for (JsonElement e : list("Orders")) {
            JsonObject order = e.getAsJsonObject();
            if (l(order, "CustomerId") == customerId && s(order, "Status").equals("Open")) {
                return order;
            }
        }
        return null;
    }

    /** The customer's most recently placed order, or null. */
    static JsonObject lastPlacedOrder(long customerId) {
        JsonObject last = null;
        for (JsonElement e : list("Orders")) {
            JsonObject order = e.getAsJsonObject();
            if (l(order, "CustomerId") == customerId && s(order, "Status").equals("Placed")) {
                last = order;
            }
        }
        return last;
    }

    /** The menu that holds the catalogue item. */
    static JsonObject menuOf(long itemId) {
        for (JsonElement menu : list("Menus")) {
            if (find(a(menu.getAsJsonObject(), "Items"), "ItemId", itemId) != null) {
                return menu.getAsJsonObject();
            }
        }
        throw new Refused("Item " + itemId + " was not found.");
    }

    static JsonObject item(long itemId) {
        return find(a(menuOf(itemId), "Items"), "ItemId", itemId);
    }

    static JsonObject recipe(long recipeId) {
        return need(list("Recipes"), "RecipeId", recipeId, "Recipe");
    }

    /** Id of the menu group named "Drinks", 0 if there is none. */
    static long drinksGroupId() {
        for (JsonElement group : list("MenuGroups")) {
            if (s(group.getAsJsonObject(), "MenuGroupName").equals("Drinks")) {
                return l(group.getAsJsonObject(), "MenuGroupId");
            }
        }
        return 0;
    }

    /** Unit price of a catalogue item: per guest for a package, per piece otherwise. */
    static double unitPrice(JsonObject item) {
        return isPackage(item) ? d(item, "PerGuestSellingPrice") : d(item, "PerRecipeSellingPrice");
    }

    static String priceText(JsonObject item) {
        return money(unitPrice(item)) + (isPackage(item) ? " / Guest" : " / Each");
    }

    static boolean isPackage(JsonObject item) {
        return s(item, "ItemType").equals("Package");
    }

    static String money(double amount) {
        return String.format(Locale.US, "$%,.2f", amount);
    }

    /** Copies every key of from into to, except the ids named. */
    static void copy(JsonObject from, JsonObject to, String... except) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            if (!Arrays.asList(except).contains(entry.getKey())) {
                to.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double d(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray a(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject o(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add(key, value);
        return wrapper;
    }

    static long id(String pathSegment) {
        return Long.parseLong(pathSegment);
    }
}
