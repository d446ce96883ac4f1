// Stand-in for the app's REST server (the company's server can't be had here).
package com.brasanor.corporatecaterers.stubserver;

import com.brasanor.corporatecaterers.model.response.DeleteAllNotificationsResponse;
import com.brasanor.corporatecaterers.model.response.NotificationSettingsResponse;
import com.brasanor.corporatecaterers.model.response.NotificationsCountResponse;
import com.brasanor.corporatecaterers.model.response.NotificationsResponse;
import com.brasanor.corporatecaterers.model.response.UpdateNotificationSettingsResponse;
import com.brasanor.corporatecaterers.stubserver.StubServer.Refused;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.brasanor.corporatecaterers.stubserver.StubServer.escape;
import static com.brasanor.corporatecaterers.stubserver.StubStore.a;
import static com.brasanor.corporatecaterers.stubserver.StubStore.b;
import static com.brasanor.corporatecaterers.stubserver.StubStore.id;
import static com.brasanor.corporatecaterers.stubserver.StubStore.l;
import static com.brasanor.corporatecaterers.stubserver.StubStore.s;
import static com.brasanor.corporatecaterers.stubserver.StubStore.wrap;

/**
 * Notifications (list in pages, count, delete all), the notification setting, and the terms and
 * about-us pages it links to.
 */
final class NotificationHandlers {

    private static final int PAGE_SIZE = 10;

    private NotificationHandlers() {
    }

    static void register() {
        // Newest first; the notifications sent are marked read.
        StubServer.api("GetNofications", null, NotificationsResponse.class, 1, (p, body) -> {
            JsonArray all = a(StubStore.customer(id(p.get(0))), "Notifications");
            int page = Integer.parseInt(p.get(1));
            JsonArray rows = new JsonArray();
            for (int i = all.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && rows.size() < PAGE_SIZE; i--) {
                rows.add(all.get(i).deepCopy());
                all.get(i).getAsJsonObject().addProperty("IsRead", true);
            }
            return wrap("Notifications", rows);
        });

        StubServer.api("GetNoficationsCount", null, NotificationsCountResponse.class, 1, (p, body) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("NotificationsCount", unreadCount(StubStore.customer(id(p.get(0)))));
            return reply;
        });

        StubServer.api("DeleteAllNofications", null, DeleteAllNotificationsResponse.class, 1, (p, body) -> {
            StubStore.customer(id(p.get(0))).add("Notifications", new JsonArray());
            return new JsonObject();
        });

        StubServer.api("GetNotificationSetting", null, NotificationSettingsResponse.class, 1, (p, body) -> {
            JsonObject customer = StubStore.customer(id(p.get(0)));
            long franchiseId = l(StubStore.franchise(id(p.get(1))), "FranchiseId");
            JsonObject reply = new JsonObject();
            reply.addProperty("IsPushNotificationsOn", b(customer, "IsPushNotificationsOn"));
            reply.addProperty("AboutUsUrl", StubStore.baseUrl + "AboutUs/" + franchiseId);
            reply.addProperty("TermsUrl", StubStore.baseUrl + "Terms/" + franchiseId);
            return reply;
        });

        StubServer.api("UpdateNotificationSetting", null, UpdateNotificationSettingsResponse.class, 1, (p, body) -> {
            if (!p.get(0).equals("true") && !p.get(0).equals("false")) {
                throw new Refused("The setting must be true or false.");
            }
            StubStore.customer(id(p.get(1))).addProperty("IsPushNotificationsOn", Boolean.parseBoolean(p.get(0)));
            return new JsonObject();
        });

        StubServer.page("Terms", (p, form) -> {
            String name = escape(s(StubStore.franchise(id(p.get(0))), "FranchiseName"));
            return "<h2>Terms and conditions</h2><p>Orders are prepared by " + name + " for delivery at the date, time and place"
                    + " given at checkout. Prices, delivery fee and tax are shown before the order is placed.</p>"
                    + "<p>Changes and cancellations are accepted until the notice period before delivery.</p>"
                    + "<h3 id=\"rewards\">Reward points</h3><p>Enrolled customers earn points on the subtotal of every order"
                    + " placed with " + name + ". Points may be redeemed at checkout in the steps offered there and have no cash value.</p>";
        });

        StubServer.page("AboutUs", (p, form) -> {
            JsonObject franchise = StubStore.franchise(id(p.get(0)));
            return "<h2>About " + escape(s(franchise, "FranchiseName")) + "</h2><p>We cater breakfasts, lunches and drinks for offices"
                    + " and events.</p><p>" + escape(s(franchise, "Address")) + "<br>" + escape(s(franchise, "Phone")) + "</p>";
        });
    }

    static int unreadCount(JsonObject customer) {
        int unread = 0;
        for (JsonElement notification : a(customer, "Notifications")) {
            unread += b(notification.getAsJsonObject(), "IsRead") ? 0 : 1;
        }
        return unread;
    }

    static void notify(JsonObject customer, String type, String message, long orderId) {
        JsonObject notification = new JsonObject();
        notification.addProperty("IsRead", false);
        notification.addProperty("NotificationMessage", message);
        notification.addProperty("NotificationType", type);
        notification.addProperty("OrderId", orderId);
        a(customer, "Notifications").add(notification);
    }
}
