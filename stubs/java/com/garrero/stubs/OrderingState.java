// Stand-in ordering server used for runs and tests: the in-memory state, seeded from ordering-data.json, and its
// rules (sessions, customers, hours, menus, cart pricing, orders, reorder warnings). Callers hold the lock.
package com.garrero.stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

final class OrderingState {

    /** A 4xx answer: its HTTP status and the errors of the body {"errors":[...]}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final List<Object> errors;

        Fail(int status, String code, String message) {
            this(status, new ArrayList<>(List.of(error(code, message))));
        }

        Fail(int status, List<Object> errors) {
            super(String.valueOf(errors));
            this.status = status;
            this.errors = errors;
        }
    }

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    static final double[] TIP_RATES = {0.15, 0.18, 0.20};
    /** Index of the tip option used when a cart carries no tip. */
    static final int DEFAULT_TIP = 1;

    final Map<String, Object> data;
    private final Map<String, Map<String, Object>> locations = new LinkedHashMap<>();
    private final Map<String, Object> modifierCategories;
    private final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Stored orders as served, plus internal "_" keys (customer, restaurant, creation stamp). */
    private final List<Map<String, Object>> orders = new ArrayList<>();
    final List<Map<String, Object>> deviceTokens = new ArrayList<>();
    private final Map<String, Integer> counters = new HashMap<>();

    OrderingState(Map<String, Object> seed) {
        data = seed;
        modifierCategories = map(seed, "modifier_categories");
        for (Object mc : modifierCategories.values()) list(map(mc), "modifiers").forEach(m -> defaults(map(m)));
        map(seed, "menu_items").values().forEach(item -> defaults(map(item)));
        for (Object o : list(seed, "locations")) locations.put(str(map(o), "id"), map(o));
        for (Object o : list(seed, "customers")) customers.put(str(map(o), "id"), map(deep(o)));
        for (Object o : list(seed, "orders")) {
            Map<String, Object> s = map(o);
            Map<String, Object> c = customers.get(str(s, "customer_id"));
            String method = str(s, "fulfillment_method");
            Map<String, Object> cart = obj("restaurant_id", str(s, "restaurant_id"), "items", deep(s.get("items")), "fulfillment_method", method,
                    "order_options", obj("selected_delivery_type", method,
                            "selected_address", byId(list(c, "addresses"), str(s, "address_id")), "selected_time", null),
                    "promo_code", null, "tip", s.get("tip"));
            LocalDateTime created = LocalDate.now().minusDays((long) num(s, "days_ago", 0))
                    .atTime(LocalTime.parse(str(s, "time")));
            storeOrder(str(s, "id"), str(s, "status"), price(cart, true), c,
                    byId(list(c, "cards"), str(s, "payment_method_id")), created);
        }
    }

    String login(Map<String, Object> auth) {
        Map<String, Object> c = byEmail(str(auth, "email"));
        if (c == null || !Objects.equals(str(c, "password"), str(auth, "password"))) throw new Fail(401, "401", "Wrong email or password");
        return newSession(c);
    }

    String newSession(Map<String, Object> c) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, str(c, "id"));
        return token;
    }

    void logout(String token) {
        sessions.remove(token);
    }

    Map<String, Object> customerOrNull(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : customers.get(id);
    }

    Map<String, Object> customer(String token) {
        Map<String, Object> c = customerOrNull(token);
        if (c == null) throw new Fail(401, "401", "Please log in");
        return c;
    }

    /** The session's customer, which must be the one the path names. */
    Map<String, Object> self(String token, String userId) {
        Map<String, Object> c = customer(token);
        if (!Objects.equals(str(c, "id"), userId)) throw new Fail(403, "403", "Not allowed for this customer");
        return c;
    }

    Map<String, Object> signup(Map<String, Object> u) {
        String email = str(u, "email"), password = str(u, "password");
        if (blank(email) || blank(password)) throw new Fail(400, "400", "Email and password are required");
        if (byEmail(email) != null) throw new Fail(400, "409", "Email already registered");
        Map<String, Object> c = obj("id", newId("cust-"), "email", email.trim(), "password", password,
                "first_name", str(u, "first_name"), "last_name", str(u, "last_name"), "phone", str(u, "phone"),
                "optout", Boolean.TRUE.equals(u.get("optout")), "cards", new ArrayList<>(), "addresses", new ArrayList<>());
        customers.put(str(c, "id"), c);
        return c;
    }

    Map<String, Object> userJson(Map<String, Object> c) {
        List<Object> cards = list(c, "cards"), addresses = list(c, "addresses");
        Map<String, Object> card = cards.isEmpty() ? null : map(cards.get(0));
        return obj("id", c.get("id"), "email", c.get("email"), "first_name", c.get("first_name"),
                "last_name", c.get("last_name"), "phone", c.get("phone"), "optout", c.get("optout"),
                "billing", obj("cards", deep(cards), "card_type", str(card, "card_type"),
                        "card_number_ending", str(card, "card_number_ending")),
                "delivery", obj("address", addresses.isEmpty() ? null : deep(addresses.get(0)), "addresses", deep(addresses)));
    }

    Map<String, Object> updateProfile(Map<String, Object> c, Map<String, Object> u) {
        String email = str(u, "email");
        if (!blank(email) && !email.trim().equalsIgnoreCase(str(c, "email"))) {
            if (byEmail(email) != null) throw new Fail(400, "409", "Email already registered");
            c.put("email", email.trim());
        }
        for (String k : List.of("first_name", "last_name", "phone")) if (u.get(k) != null) c.put(k, str(u, k));
        return userJson(c);
    }

    Map<String, Object> updateNotification(Map<String, Object> c, Map<String, Object> u) {
        c.put("optout", Boolean.TRUE.equals(u.get("optout")));
        return userJson(c);
    }

    Map<String, Object> changePassword(Map<String, Object> c, Map<String, Object> auth) {
        if (!Objects.equals(str(c, "password"), str(auth, "password"))) throw new Fail(400, "400", "Current password is incorrect");
        if (blank(str(auth, "new_password"))) throw new Fail(400, "400", "New password is required");
        c.put("password", str(auth, "new_password"));
        return userJson(c);
    }

    void resetPassword(Map<String, Object> auth) {
        Map<String, Object> c = byEmail(str(auth, "email"));
        if (c == null) throw new Fail(404, "404", "No account for this email");
        c.put("password_reset_requested", true);
    }

    Map<String, Object> addCard(Map<String, Object> c, Map<String, Object> body) {
        String number = String.valueOf(str(body, "card_number")).replaceAll("\\D", "");
        if (number.length() < 12) throw new Fail(400, "42002", "Card number not valid");
        Map<String, Object> card = obj("id", newId("card-"), "card_type", blank(str(body, "card_type")) ? "Card" : str(body, "card_type"),
                "card_number_ending", number.substring(number.length() - 4), "expiration", str(body, "expiration"),
                "address", body.get("address"));
        list(c, "cards").add(card);
        return card;
    }

    Map<String, Object> saveAddress(Map<String, Object> c, String addressId, Map<String, Object> body) {
        List<Object> addresses = list(c, "addresses");
        int i = addressId == null ? -1 : addresses.indexOf(found(byId(addresses, addressId), "Address"));
        Map<String, Object> a = obj("id", addressId == null ? newId("addr-") : addressId);
        if (body != null) body.forEach((k, v) -> a.putIfAbsent(k, deep(v)));
        a.remove("meta");
        if (i < 0) addresses.add(a);
        else addresses.set(i, a);
        return a;
    }

    void remove(Map<String, Object> c, String key, String id, String what) {
        list(c, key).remove(found(byId(list(c, key), id), what));
    }

    Map<String, Object> orderHistory(Map<String, Object> c, Map<String, String> query) {
        String company = query.get("company_id");
        List<Map<String, Object>> mine = company == null || company.equals(companyId()) ? ordersOf(c) : List.of();
        int offset = Math.max(0, intOr(query.get("offset"), 0)), limit = Math.max(0, intOr(query.get("limit"), 10));
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) page.add(orderJson(mine.get(i)));
        return obj("count", (long) mine.size(), "results", page);
    }

    String companyId() {
        return str(map(data, "company"), "id");
    }

    Map<String, Object> company(String id) {
        found(Objects.equals(id, companyId()) ? id : null, "Company");
        Map<String, Object> c = map(deep(data.get("company")));
        List<Object> locs = new ArrayList<>();
        for (Map<String, Object> loc : locations.values()) locs.add(restaurantJson(loc));
        c.put("locations", locs);
        return c;
    }

    Map<String, Object> location(String id) {
        return found(locations.get(id), "Restaurant");
    }

    Map<String, Object> restaurantJson(Map<String, Object> loc) {
        List<Object> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int d = 0; d < 7; d++) {
            LocalDate date = today.plusDays(d);
            Map<String, Object> h = hours(loc, date);
            days.add(obj("date", date.toString(), "dow", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                    "pickup_index_range", ranges(h, "pickup"), "delivery_index_range", ranges(h, "delivery"),
                    "curbside_index_range", ranges(h, "curbside")));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : List.of("id", "locale_name", "phone", "address", "min_lead_time", "available_discounts", "display_properties")) {
            r.put(k, deep(loc.get(k)));
        }
        r.put("days", days);
        return r;
    }

    private Map<String, Object> hours(Map<String, Object> loc, LocalDate date) {
        Map<String, Object> week = map(loc, "hours");
        Map<String, Object> day = map(week, date.getDayOfWeek().name().toLowerCase(Locale.US));
        return day != null ? day : map(week, "daily");
    }

    private static List<Object> ranges(Map<String, Object> hours, String type) {
        List<Object> out = new ArrayList<>();
        for (Object r : list(hours, type)) {
            List<?> pair = (List<?>) r;
            out.add(obj("from", pair.get(0), "to", pair.get(1)));
        }
        return out;
    }

    /** Whether any weekday of the location has hours for this fulfilment type. */
    boolean offers(Map<String, Object> loc, String type) {
        for (Object day : map(loc, "hours").values()) if (!list(map(day), type).isEmpty()) return true;
        return false;
    }

    Map<String, Object> menuJson(String menuId) {
        List<Object> cats = new ArrayList<>();
        for (Object o : list(map(data, "menus"), menuId)) {
            Map<String, Object> cat = map(o);
            List<Object> items = new ArrayList<>();
            for (Object id : list(cat, "items")) items.add(menuItem(id.toString()));
            cats.add(obj("id", cat.get("id"), "name", cat.get("name"), "items", items));
        }
        return obj("id", menuId, "menu_categories", cats, "modifier_categories", deep(modifierCategories));
    }

    private Map<String, Object> menuItem(String id) {
        Map<String, Object> item = obj("id", id);
        item.putAll(map(deep(map(data, "menu_items").get(id))));
        return item;
    }

    /** The items a menu offers today, by id. */
    Map<String, Map<String, Object>> menuItems(String menuId) {
        Map<String, Map<String, Object>> items = new HashMap<>();
        for (Object cat : list(map(data, "menus"), menuId)) {
            for (Object id : list(map(cat), "items")) items.put(id.toString(), menuItem(id.toString()));
        }
        return items;
    }

    /** One "Order again" category: the customer's past items still on this menu, newest first, one per name. */
    Map<String, Object> orderAgainMenu(Map<String, Object> loc, Map<String, Object> c) {
        String menuId = str(loc, "menu");
        Map<String, Object> menu = obj("id", menuId + "-order-again", "menu_categories", new ArrayList<>(),
                "modifier_categories", c == null ? obj() : deep(modifierCategories));
        if (c == null) return menu;
        Map<String, Map<String, Object>> offered = menuItems(menuId);
        List<Map<String, Object>> mine = ordersOf(c);
        List<Object> items = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Map<String, Object> o : mine) {
            for (Object i : list(o, "items")) {
                Map<String, Object> line = map(i), item = offered.get(str(line, "id"));
                if (item == null || !names.add(str(item, "name"))) continue;
                long qty = (long) num(line, "quantity", 1);
                double total = num(line, "price", 0);
                item.put("user_selection", obj("id", line.get("id"), "selected_size_id", line.get("id"),
                        "modifier_categories", deep(line.get("modifier_categories")),
                        "special_instructions", line.get("special_instructions"), "quantity", qty,
                        "per_item_total", round2(total / Math.max(1, qty)), "item_sum_total", total));
                item.put("is_default", true);
                item.put("last_ordered_date", str(o, "_created"));
                items.add(item);
            }
        }
        if (!items.isEmpty()) list(menu, "menu_categories").add(obj("id", "cat-order-again", "name", "Order again", "items", items));
        return menu;
    }

    Map<String, Object> deliveryArea(Map<String, Object> loc, Map<String, Object> address) {
        if (!offers(loc, "delivery")) throw new Fail(400, "33001", "Delivery is not available at this location");
        Map<String, Object> at = map(loc, "address");
        if (!(address != null && address.get("latitude") instanceof Number && address.get("longitude") instanceof Number)) {
            throw new Fail(400, "33001", "The address has no location");
        }
        double miles = miles(num(at, "latitude", 0), num(at, "longitude", 0),
                num(address, "latitude", 0), num(address, "longitude", 0));
        if (miles > num(loc, "delivery_radius_miles", 0)) throw new Fail(400, "33001", "The address is outside the delivery area");
        return obj("id", "area-" + loc.get("id"), "name", loc.get("locale_name") + " delivery", "delivery_fee", loc.get("delivery_fee"));
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(a));
    }

    /**
     * Prices a cart from its location's menu: lines, promo discount, tax, delivery fee, tip and tip options; problems go
     * to "errors". Seed orders may hold retired items (kept at their own price) and fulfilment types no longer offered.
     */
    Map<String, Object> price(Map<String, Object> in, boolean seed) {
        Map<String, Object> cart = map(deep(in == null ? obj() : in));
        List<Object> errors = new ArrayList<>();
        cart.put("errors", errors);
        cart.put("warnings", new ArrayList<>());
        Map<String, Object> loc = locations.get(str(cart, "restaurant_id"));
        if (loc == null) {
            errors.add(error("30001", "Restaurant not found"));
            return cart;
        }
        cart.put("menu_id", loc.get("menu"));
        String method = blank(str(cart, "fulfillment_method")) ? "pickup" : str(cart, "fulfillment_method");
        cart.put("fulfillment_method", method);
        if (!seed && !offers(loc, method)) {
            errors.add("delivery".equals(method) ? error("33001", "Delivery is not available at this location")
                    : "curbside".equals(method) ? error("37001", "Curbside is not available at this location")
                    : error("30002", "This location does not offer " + method));
        }
        Map<String, Map<String, Object>> menu = menuItems(str(loc, "menu"));
        List<Object> items = new ArrayList<>();
        double subtotal = 0;
        for (Object o : list(cart, "items")) {
            Map<String, Object> line = map(o);
            if (line == null) continue;
            if (!(seed && !menu.containsKey(str(line, "id")))) line = priceItem(line, menu, errors);
            items.add(line);
            subtotal += num(line, "price", 0);
        }
        subtotal = round2(subtotal);
        List<Object> discounts = new ArrayList<>();
        double discount = 0;
        String promo = str(cart, "promo_code");
        if (!blank(promo)) {
            Map<String, Object> d = null;
            for (Object o : list(loc, "available_discounts")) if (promo.trim().equalsIgnoreCase(str(map(o), "promo_code"))) d = map(o);
            if (d == null) {
                errors.add(error("40001", "Promo code not valid"));
            } else {
                discount = "percent".equals(str(d, "type")) ? round2(subtotal * num(d, "amount", 0) / 100)
                        : Math.min(num(d, "amount", 0), subtotal);
                discounts.add(obj("id", d.get("id"), "promo_code", d.get("promo_code"), "name", d.get("name"),
                        "amount", discount, "description_text", d.get("description_text")));
            }
        }
        double tax = round2((subtotal - discount) * num(loc, "tax_rate", 0));
        double fee = "delivery".equals(method) ? num(loc, "delivery_fee", 0) : 0;
        Object tipIn = cart.get("tip");
        double tip = tipIn instanceof Number ? round2(Math.max(0, ((Number) tipIn).doubleValue()))
                : round2(subtotal * TIP_RATES[DEFAULT_TIP]);
        List<Object> tipOptions = new ArrayList<>();
        boolean current = false;
        for (double rate : TIP_RATES) {
            double amount = round2(subtotal * rate);
            boolean isCurrent = !current && Math.abs(amount - tip) < 0.005;
            current |= isCurrent;
            tipOptions.add(obj("id", "tip-" + Math.round(rate * 100), "amount", amount, "rate", rate, "is_current_tip", isCurrent));
        }
        cart.putAll(obj("items", items, "subtotal", subtotal, "discounts", discounts, "sales_tax", tax, "delivery_fee", fee,
                "tip", tip, "tip_options", tipOptions, "total", round2(subtotal - discount + tax + fee + tip)));
        return cart;
    }

    /** line price = quantity x (size price + selected modifiers, nested included). */
    private Map<String, Object> priceItem(Map<String, Object> in, Map<String, Map<String, Object>> menu, List<Object> errors) {
        Map<String, Object> item = menu.get(str(in, "id"));
        if (item == null) {
            errors.add(error("34001", "\"" + (blank(str(in, "name")) ? str(in, "id") : str(in, "name")) + "\" is no longer on the menu"));
            return in;
        }
        String name = str(item, "name");
        long qty = (long) num(in, "quantity", 1);
        if (qty < 1) errors.add(error("34002", name + ": quantity must be at least 1"));
        List<Object> cats = new ArrayList<>();
        double unit = num(item, "price", 0) + modifiers(list(item, "modifier_category_ids"), list(in, "modifier_categories"), cats, name, errors);
        return obj("id", item.get("id"), "name", name, "size", item.get("size"), "quantity", qty,
                "special_instructions", in.get("special_instructions"), "price", round2(unit * qty), "modifier_categories", cats);
    }

    /** Checks the chosen modifiers (ids in "modifiers", else "selections") against the allowed categories; returns their price. */
    private double modifiers(List<Object> allowed, List<Object> sent, List<Object> out, String itemName, List<Object> errors) {
        Map<String, Map<String, Object>> chosen = new LinkedHashMap<>();
        for (Object o : sent) if (map(o) != null) chosen.put(str(map(o), "id"), map(o));
        for (String id : chosen.keySet()) {
            if (!allowed.contains(id)) errors.add(error("34001", itemName + ": options \"" + id + "\" are no longer offered"));
        }
        double sum = 0;
        for (Object a : allowed) {
            Map<String, Object> category = map(modifierCategories.get(a.toString())), sc = chosen.get(a.toString());
            if (category == null) continue;
            String catName = str(category, "name");
            List<Object> picks = sc == null ? List.of() : list(sc, "modifiers").isEmpty() ? list(sc, "selections") : list(sc, "modifiers");
            long min = (long) num(category, "min_quantity", 0), max = (long) num(category, "max_quantity", 0);
            if (picks.size() < min) errors.add(error("35001", itemName + ": please choose " + (min > 1 ? min + " of " : "") + catName));
            if (max > 0 && picks.size() > max) errors.add(error("35002", itemName + ": choose at most " + max + " of " + catName));
            if (sc == null) continue;
            List<Object> mods = new ArrayList<>(), selections = new ArrayList<>();
            for (Object p : picks) {
                Map<String, Object> pick = map(p), modifier = byId(list(category, "modifiers"), str(pick, "id"));
                if (modifier == null) {
                    errors.add(error("34001", itemName + ": \"" + (blank(str(pick, "name")) ? str(pick, "id") : str(pick, "name")) + "\" is no longer offered"));
                    continue;
                }
                List<Object> nested = new ArrayList<>();
                sum += num(modifier, "price", 0)
                        + modifiers(list(modifier, "modifier_category_ids"), list(pick, "modifier_categories"), nested, itemName, errors);
                mods.add(obj("id", modifier.get("id"), "modifier_categories", nested));
                selections.add(obj("id", modifier.get("id"), "name", modifier.get("name"), "price", num(modifier, "price", 0),
                        "modifier_categories", nested));
            }
            out.add(obj("id", category.get("id"), "name", catName, "modifiers", mods, "selections", selections));
        }
        return sum;
    }

    Map<String, Object> submit(Map<String, Object> c, Map<String, Object> in) {
        if (c == null) throw new Fail(400, "401", "Please log in to place your order");
        Map<String, Object> cart = price(in, false);
        List<Object> errors = list(cart, "errors");
        if (list(cart, "items").isEmpty()) errors.add(error("34000", "Your bag is empty"));
        Map<String, Object> card = byId(list(c, "cards"), str(map(cart, "payment_method"), "id"));
        if (card == null) errors.add(error("42001", "Choose a payment method"));
        if (!errors.isEmpty()) throw new Fail(400, errors);
        return storeOrder(UUID.randomUUID().toString(), "placed", cart, c, card, LocalDateTime.now());
    }

    private Map<String, Object> storeOrder(String id, String status, Map<String, Object> cart, Map<String, Object> c,
                                           Map<String, Object> card, LocalDateTime created) {
        Map<String, Object> loc = locations.get(str(cart, "restaurant_id"));
        String method = str(cart, "fulfillment_method");
        boolean delivery = "delivery".equals(method);
        cart.put("payment_method", deep(card));
        Map<String, Object> options = map(cart, "order_options");
        String time = str(options, "selected_time");
        String ready = time != null ? time
                : created.plusMinutes((long) num(loc, "min_lead_time", 0) + (delivery ? 30 : 0)).format(STAMP);
        Map<String, Object> customer = userJson(c);
        map(customer, "billing").putAll(obj("card_type", str(card, "card_type"), "card_number_ending", str(card, "card_number_ending")));
        Map<String, Object> address = map(options, "selected_address");
        map(customer, "delivery").put("address", delivery ? deep(address != null ? address : map(customer, "delivery").get("address")) : null);
        String stamp = created.format(STAMP);
        Map<String, Object> order = obj("id", id, "guid", id, "status", status, "fulfill_method", method,
                "items", cart.get("items"), "order_create_payload", cart, "customer", customer, "discounts", cart.get("discounts"),
                "item_total", cart.get("subtotal"), "subtotal", cart.get("subtotal"), "sales_tax", cart.get("sales_tax"),
                "tip", cart.get("tip"), "delivery_fee", cart.get("delivery_fee"), "total", cart.get("total"),
                "total_due", cart.get("total"), "is_order_ahead", time != null,
                "fulfillment_times", obj("estimated_pickup", delivery ? null : ready, "estimated_arrival", delivery ? ready : null,
                        "created_at", stamp, "updated_at", stamp),
                "reorder", obj("is_eligible_for_custom_reorder", true));
        if (delivery && "thirdparty".equals(str(loc, "delivery_provider"))) {
            order.put("managed_delivery", obj("status", "pending", "tracking_url", "https://track.example.com/garrero/" + id));
        }
        order.putAll(obj("_customer_id", str(c, "id"), "_restaurant_id", str(loc, "id"), "_created", stamp));
        orders.add(order);
        return orderJson(order);
    }

    /** The customer's orders, newest first. */
    private List<Map<String, Object>> ordersOf(Map<String, Object> c) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : orders) if (str(o, "_customer_id").equals(str(c, "id"))) mine.add(0, o);
        mine.sort((a, b) -> str(b, "_created").compareTo(str(a, "_created")));
        return mine;
    }

    Map<String, Object> order(String id) {
        return found(byId(new ArrayList<>(orders), id), "Order");
    }

    /** The order as served: stored keys without the internal ones, plus its restaurant as of today. */
    Map<String, Object> orderJson(Map<String, Object> order) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : order.entrySet()) if (!e.getKey().startsWith("_")) out.put(e.getKey(), e.getValue());
        out.put("restaurant", restaurantJson(locations.get(str(order, "_restaurant_id"))));
        return out;
    }

    Map<String, Object> adjust(String id, Map<String, Object> body) {
        Map<String, Object> o = order(id);
        if (!(body != null && body.get("tip") instanceof Number) || num(body, "tip", 0) < 0) throw new Fail(400, "400", "Tip is not valid");
        double tip = round2(num(body, "tip", 0));
        double total = round2(num(o, "total", 0) - num(o, "tip", 0) + tip);
        o.putAll(obj("tip", tip, "total", total, "total_due", total));
        map(o, "order_create_payload").putAll(obj("tip", tip, "total", total));
        map(o, "fulfillment_times").put("updated_at", LocalDateTime.now().format(STAMP));
        return orderJson(o);
    }

    /**
     * Rebuilds a past order's cart against today's menu of its location. Warnings: 33001 / 37001 when delivery / curbside
     * is no longer offered (the cart falls back to pickup), 34006 with the items no longer offered as value.
     */
    Map<String, Object> reorder(String id, Map<String, Object> body) {
        Map<String, Object> o = order(id), loc = locations.get(str(o, "_restaurant_id"));
        Map<String, Map<String, Object>> menu = menuItems(str(loc, "menu"));
        List<Object> kept = new ArrayList<>(), gone = new ArrayList<>();
        for (Object i : list(o, "items")) (menu.containsKey(str(map(i), "id")) ? kept : gone).add(deep(i));
        List<Object> warnings = new ArrayList<>();
        String method = str(o, "fulfill_method");
        if (!offers(loc, method)) {
            if ("delivery".equals(method)) warnings.add(obj("code", "33001", "message", "Delivery is not available at this location", "value", null));
            if ("curbside".equals(method)) warnings.add(obj("code", "37001", "message", "Curbside is not available at this location", "value", null));
            method = "pickup";
        }
        if (!gone.isEmpty()) warnings.add(obj("code", "34006", "message", "Some items are no longer offered", "value", gone));
        Map<String, Object> payload = map(o, "order_create_payload"), options = map(payload, "order_options");
        Map<String, Object> cart = price(obj("restaurant_id", loc.get("id"), "meta", body == null ? null : body.get("meta"),
                "items", kept, "fulfillment_method", method,
                "order_options", obj("selected_delivery_type", method,
                        "selected_address", "delivery".equals(method) ? deep(map(options, "selected_address")) : null, "selected_time", null),
                "include_single_use_items", false, "promo_code", null, "tip", null,
                "payment_method", deep(payload.get("payment_method"))), false);
        cart.put("warnings", warnings);
        return cart;
    }

    Map<String, Object> help(String key, String restaurantId) {
        Map<String, Object> page = found(map(map(data, "help_pages"), key), "Help page");
        Map<String, Object> loc = restaurantId == null ? null : locations.get(restaurantId);
        String who = loc == null ? "the restaurant" : loc.get("locale_name") + " at " + loc.get("phone");
        return obj("title", page.get("title"), "body", str(page, "body").replace("{restaurant}", who));
    }

    /** Fills what the data file may leave out of menu items and modifiers. */
    private static void defaults(Map<String, Object> m) {
        m.putIfAbsent("description", "");
        m.putIfAbsent("is_default", false);
        m.putIfAbsent("modifier_category_ids", new ArrayList<>());
    }

    /** prefix + the next number of that prefix; the seed uses 1. */
    private String newId(String prefix) {
        return prefix + (counters.merge(prefix, 1, Integer::sum) + 1);
    }

    private Map<String, Object> byEmail(String email) {
        if (email == null) return null;
        for (Map<String, Object> c : customers.values()) if (email.trim().equalsIgnoreCase(str(c, "email"))) return c;
        return null;
    }

    static <T> T found(T value, String what) {
        if (value == null) throw new Fail(404, "404", what + " not found");
        return value;
    }

    static Map<String, Object> byId(List<Object> l, String id) {
        for (Object o : l) if (map(o) != null && id != null && id.equals(str(map(o), "id"))) return map(o);
        return null;
    }

    static Map<String, Object> error(String code, String message) {
        return obj("code", code, "message", message);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    static Map<String, Object> map(Map<String, Object> m, String key) {
        return m == null ? null : map(m.get(key));
    }

    /** The list under key; a fresh empty list when absent (so adding to it is lost unless stored). */
    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String key) {
        Object o = m == null ? null : m.get(key);
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Map<String, Object> m, String key) {
        Object o = m == null ? null : m.get(key);
        return o == null ? null : o.toString();
    }

    static double num(Map<String, Object> m, String key, double fallback) {
        Object o = m == null ? null : m.get(key);
        return o instanceof Number ? ((Number) o).doubleValue() : fallback;
    }

    static Object deep(Object o) {
        return Json.parse(Json.write(o));
    }

    static double round2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
