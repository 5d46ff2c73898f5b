// Stand-in ordering server used for runs and tests: a JDK HttpServer serving the endpoints the app's Retrofit
// interfaces call, with the session cookie, JSON bodies and routing.
// Standalone: java -cp target/classes com.garrero.stubs.OrderingServer [port]   (verbose log: -Dstubs.verbose)
package com.garrero.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.garrero.stubs.OrderingState.map;
import static com.garrero.stubs.OrderingState.obj;

public final class OrderingServer {

    public static final int DEFAULT_PORT = 8089;
    private static final Map<Integer, OrderingServer> RUNNING = new HashMap<>();

    private final HttpServer http;
    private final ExecutorService executor;
    private final OrderingState state;
    private final int port;
    private final boolean verbose = System.getProperty("stubs.verbose") != null;

    /** One request: method, path segments, query, session token and the cookie to set. */
    private static final class Call {
        String method;
        String[] path;
        Map<String, String> query = new HashMap<>();
        String session;
        String setCookie;
    }

    private OrderingServer(int port) throws IOException {
        state = new OrderingState(map(Json.parse(loadData())));
        http = HttpServer.create(new InetSocketAddress(port), 0);
        this.port = http.getAddress().getPort();
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "ordering-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server with freshly seeded state (a server already running on that port is stopped first); 0 = any port. */
    public static synchronized OrderingServer start(int port) {
        OrderingServer old = RUNNING.remove(port);
        if (old != null) old.stop();
        try {
            OrderingServer server = new OrderingServer(port);
            server.http.start();
            RUNNING.put(server.port, server);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static OrderingServer start() {
        return start(DEFAULT_PORT);
    }

    public int port() {
        return port;
    }

    public void stop() {
        synchronized (OrderingServer.class) {
            RUNNING.remove(port, this);
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        OrderingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Ordering server on http://localhost:" + server.port() + "/ (seed login sam@example.com / secret1)");
        new CountDownLatch(1).await();
    }

    private static String loadData() throws IOException {
        try (InputStream in = OrderingServer.class.getResourceAsStream("/ordering-data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Path.of("stubs/resources/ordering-data.json"));
    }

    private void handle(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod().toUpperCase();
        String raw = ex.getRequestURI().getRawPath();
        call.path = raw.replaceFirst("^/", "").split("/", -1);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                call.query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("session")) call.session = kv[1];
            }
        }
        int status = 200;
        String out;
        try {
            Object body = Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (state) {
                out = Json.write(route(call, map(body)));
            }
        } catch (OrderingState.Fail f) {
            status = f.status;
            out = Json.write(obj("errors", f.errors));
        } catch (IllegalArgumentException e) {
            status = 400;
            out = Json.write(obj("errors", List.of(OrderingState.error("400", e.getMessage()))));
        } catch (RuntimeException e) {
            status = 500;
            out = Json.write(obj("errors", List.of(OrderingState.error("500", String.valueOf(e)))));
            e.printStackTrace();
        }
        if (verbose) System.err.println("[ordering-server] " + call.method + " " + raw + " -> " + status);
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (call.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", call.setCookie);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Whether the call has this method and path; "*" matches any one segment. */
    private static boolean on(Call c, String method, String... pattern) {
        if (!c.method.equals(method) || c.path.length != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) if (!pattern[i].equals("*") && !pattern[i].equals(c.path[i])) return false;
        return true;
    }

    private Object route(Call c, Map<String, Object> body) {
        OrderingState s = state;
        String[] p = c.path;
        // Customers and sessions
        if (on(c, "POST", "customer", "login")) {
            String token = s.login(body);
            c.setCookie = "session=" + token + "; Path=/";
            return s.userJson(s.customer(token));
        }
        if (on(c, "GET", "customer", "session") || on(c, "GET", "customer", "me")) return s.userJson(s.customer(c.session));
        if (on(c, "POST", "customer", "logout")) {
            s.logout(c.session);
            c.setCookie = "session=; Path=/; Max-Age=0";
            return obj();
        }
        if (on(c, "POST", "customer")) {
            Map<String, Object> customer = s.signup(body);
            c.setCookie = "session=" + s.newSession(customer) + "; Path=/";
            return s.userJson(customer);
        }
        if (on(c, "PUT", "customer", "password")) return s.changePassword(s.customer(c.session), body);
        if (on(c, "POST", "customer", "password", "reset")) {
            s.resetPassword(body);
            return obj();
        }
        if (on(c, "POST", "customer", "device-token")) {
            Map<String, Object> token = obj("token", OrderingState.str(body, "token"), "target_id", OrderingState.str(body, "target_id"),
                    "company_id", OrderingState.str(body, "company_id"), "customer_id", OrderingState.str(s.customerOrNull(c.session), "id"));
            s.deviceTokens.add(token);
            return obj();
        }
        if (on(c, "GET", "customer", "orders")) return s.orderHistory(s.customer(c.session), c.query);
        if (on(c, "PUT", "customer", "*")) return s.updateProfile(s.self(c.session, p[1]), body);
        if (on(c, "PUT", "customer", "*", "notification")) return s.updateNotification(s.self(c.session, p[1]), body);
        if (on(c, "POST", "customer", "*", "card")) return s.addCard(s.self(c.session, p[1]), body == null ? obj() : body);
        if (on(c, "DELETE", "customer", "*", "card", "*")) {
            s.remove(s.self(c.session, p[1]), "cards", p[3], "Card");
            return obj();
        }
        if (on(c, "POST", "customer", "*", "address")) return s.saveAddress(s.self(c.session, p[1]), null, body);
        if (on(c, "PUT", "customer", "*", "address", "*")) return s.saveAddress(s.self(c.session, p[1]), p[3], body);
        if (on(c, "DELETE", "customer", "*", "address", "*")) {
            s.remove(s.self(c.session, p[1]), "addresses", p[3], "Address");
            return obj();
        }
        // Company, restaurants and menus (menuTime may be empty)
        if (on(c, "GET", "company", "*")) return s.company(p[1]);
        if (on(c, "GET", "company", "*", "sample-menu")) return s.menuJson(OrderingState.found(p[1].equals(s.companyId()) ? "menu-sample" : null, "Company"));
        if (on(c, "GET", "restaurant", "*")) return s.restaurantJson(s.location(p[1]));
        if (on(c, "GET", "restaurant", "*", "menu") || on(c, "GET", "restaurant", "*", "menu", "*")) {
            return s.menuJson(OrderingState.str(s.location(p[1]), "menu"));
        }
        if (on(c, "GET", "restaurant", "*", "menu", "*", "order-again")) {
            return s.orderAgainMenu(s.location(p[1]), s.customerOrNull(c.session));
        }
        if (on(c, "POST", "restaurant", "*", "delivery-ranges")) return s.deliveryArea(s.location(p[1]), body);
        // Carts and orders
        if (on(c, "POST", "order", "validate")) return s.price(body, false);
        if (on(c, "POST", "order")) return s.submit(s.customerOrNull(c.session), body);
        if (on(c, "GET", "order", "*")) return s.orderJson(s.order(p[1]));
        if (on(c, "POST", "order", "*", "reorder")) return s.reorder(p[1], body);
        if (on(c, "PATCH", "order", "*", "adjust")) return s.adjust(p[1], body);
        // Manifest and help pages
        if (on(c, "GET", "android", "manifest", "manifest.json")) return s.data.get("manifest");
        if (on(c, "GET", "android", "manifest", "customer-support-page", "*") && p[3].endsWith(".json")) {
            return s.help(p[3].substring(0, p[3].length() - 5), c.query.get("restaurant_id"));
        }
        throw new OrderingState.Fail(404, "404", "Not found: " + c.method + " /" + String.join("/", p));
    }
}
