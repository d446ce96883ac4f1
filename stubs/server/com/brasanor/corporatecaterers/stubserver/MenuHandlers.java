// Stand-in for the app's REST server (the company's server can't be had here).
package com.brasanor.corporatecaterers.stubserver;

import com.brasanor.corporatecaterers.model.response.CategoryAndMenuGroupsResponse;
import com.brasanor.corporatecaterers.model.response.ItemDetailResponse;
import com.brasanor.corporatecaterers.model.response.ItemsListResponse;
import com.brasanor.corporatecaterers.model.response.RecipesResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.brasanor.corporatecaterers.stubserver.StubStore.a;
import static com.brasanor.corporatecaterers.stubserver.StubStore.id;
import static com.brasanor.corporatecaterers.stubserver.StubStore.l;
import static com.brasanor.corporatecaterers.stubserver.StubStore.list;
import static com.brasanor.corporatecaterers.stubserver.StubStore.s;
import static com.brasanor.corporatecaterers.stubserver.StubStore.wrap;

/**
 * The catalogue calls (categories and menu groups, the filtered item list in pages, item detail,
 * swappable recipes).
 */
final class MenuHandlers {

    /** Items per menu and page: every menu with a match is on page 1, later pages only extend it. */
    private static final int PAGE_SIZE = 2;

    private MenuHandlers() {
    }

    static void register() {
        StubServer.api("GetCategoryAndMenuGroups", null, CategoryAndMenuGroupsResponse.class, 1, (p, body) -> {
            StubStore.franchise(id(p.get(0)));
            JsonObject reply = new JsonObject();
            reply.add("Categories", list("Categories"));
            reply.add("MenuGroups", list("MenuGroups"));
            return reply;
        });

        StubServer.api("GetItemsList", null, ItemsListResponse.class, 1, (p, body) -> {
            StubStore.franchise(id(p.get(0)));
            int page = Integer.parseInt(p.get(1));
            List<String> categories = all(p.get(2)) ? null : Arrays.asList(p.get(2).split(","));
            String search = p.get(4).equals("null") ? "" : p.get(4).trim().toLowerCase(Locale.US);
            JsonArray menus = new JsonArray();
            for (JsonElement e : list("Menus")) {
                JsonObject menu = e.getAsJsonObject();
                if (!all(p.get(3)) && l(menu, "MenuGroupId") != id(p.get(3))) {
                    continue;
                }
                List<JsonObject> matches = new ArrayList<>();
                for (JsonElement i : a(menu, "Items")) {
                    JsonObject item = i.getAsJsonObject();
                    if (inCategories(item, categories) && (s(item, "Name") + " " + s(item, "Description")).toLowerCase(Locale.US).contains(search)) {
                        matches.add(item);
                    }
                }
                JsonArray items = new JsonArray();
                for (JsonObject item : matches.subList(Math.min(matches.size(), (page - 1) * PAGE_SIZE), Math.min(matches.size(), page * PAGE_SIZE))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"ItemId", "ItemType", "Name"}) {
                        row.add(key, item.get(key));
                    }
                    row.addProperty("Image", s(item, "Image"));
                    row.addProperty("Price", StubStore.priceText(item));
                    items.add(row);
                }
                if (items.size() > 0) {
                    JsonObject section = new JsonObject();
                    for (String key : new String[]{"MenuId", "MenuName", "MenuDescription"}) {
                        section.add(key, menu.get(key));
                    }
                    section.add("Items", items);
                    menus.add(section);
                }
            }
            return wrap("MenuItems", menus);
        });

        StubServer.api("GetItemDetail", null, ItemDetailResponse.class, 1, (p, body) -> {
            StubStore.franchise(id(p.get(0)));
            long itemId = id(p.get(1));
            JsonObject menu = StubStore.menuOf(itemId);
            JsonObject item = StubStore.item(itemId);
            JsonObject detail = item.deepCopy();
            detail.remove("CategoryIds");
            for (String key : new String[]{"MenuId", "MenuName", "MenuDescription"}) {
                detail.add(key, menu.get(key));
            }
            detail.addProperty("Image", s(item, "Image"));
            detail.addProperty("Price", StubStore.priceText(item));
            detail.addProperty("IsScalableRecipe", StubStore.isPackage(item));
            JsonArray recipes = new JsonArray();
            List<String> names = new ArrayList<>();
            boolean options = false;
            for (JsonElement e : a(item, "PackageRecipes")) {
                JsonObject recipe = StubStore.recipe(l(e.getAsJsonObject(), "RecipeId"));
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("Name", s(recipe, "Name"));
                row.addProperty("DataSource", "Recipe");
                row.addProperty("IsSwapable", alternatives(recipe).size() > 0);
                options |= row.get("IsSwapable").getAsBoolean() || row.get("IsRemoveable").getAsBoolean();
                recipes.add(row);
                names.add(s(recipe, "Name"));
            }
            detail.add("PackageRecipes", recipes);
            detail.addProperty("IsOptionsEnable", options);
            detail.addProperty("IngredientNames", names.isEmpty() ? s(item, "Description") : String.join(", ", names));
            long orderId = id(p.get(3));
            boolean ordered = false;
            if (orderId > 0) {
                for (JsonElement line : a(StubStore.order(orderId), "Lines")) {
                    ordered |= l(line.getAsJsonObject(), "ItemId") == itemId;
                }
            }
            detail.addProperty("IsAlreadyOrdered", ordered);
            return wrap("ItemDetail", detail);
        });

        StubServer.api("GetSwapableRecipes", null, RecipesResponse.class, 1, (p, body) -> {
            StubStore.franchise(id(p.get(0)));
            return wrap("Recipes", alternatives(StubStore.recipe(id(p.get(1)))));
        });
    }

    /** The recipes that may take the place of the given one: the others of its kind. */
    static JsonArray alternatives(JsonObject recipe) {
        JsonArray others = new JsonArray();
        for (JsonElement e : list("Recipes")) {
            JsonObject other = e.getAsJsonObject();
            if (s(other, "Kind").equals(s(recipe, "Kind")) && l(other, "RecipeId") != l(recipe, "RecipeId")) {
                others.add(other);
            }
        }
        return others;
    }

    private static boolean all(String filter) {
        return filter.isEmpty() || filter.equals("All");
    }

    private static boolean inCategories(JsonObject item, List<String> categories) {
        if (categories == null) {
            return true;
        }
        for (JsonElement category : a(item, "CategoryIds")) {
            if (categories.contains(category.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
