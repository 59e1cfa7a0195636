// Stand-in for the Google Directions web service (NiboConstants.BASE_DIRECTIONS_URL), which is
// not reached from here. A small local HTTP server answering GET /maps/api/directions/json: an
// origin and a destination given as "lat,lng" give status OK and one route with one leg whose
// distance is the great-circle distance between them; a place it cannot read gives NOT_FOUND, a
// missing origin or destination INVALID_REQUEST.
// By itself: java -cp target/classes directions.DirectionsStandIn PORT
package directions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DirectionsStandIn {
    private static final double EARTH_RADIUS_METRES = 6371000;

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/directions/json", DirectionsStandIn::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Directions stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        // Every parameter other than origin and destination, such as key or mode, is read but
        // ignored, so the distance is the same for every travel mode and a missing key still gives
        // OK. Google answers REQUEST_DENIED when the key is missing.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body = route(query.get("origin"), query.get("destination")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String route(String origin, String destination) {
        if (origin == null || origin.isEmpty() || destination == null || destination.isEmpty()) {
            return "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
        }
        double[] from = latLng(origin);
        double[] to = latLng(destination);
        if (from == null || to == null) {
            return "{\"status\":\"NOT_FOUND\",\"routes\":[]}";
        }
        long metres = Math.round(greatCircleMetres(from, to));
        // The leg here carries only a distance. Google's legs also give duration, start and end
        // addresses and steps, and each route has an overview_polyline; code that reads those
        // fields finds nothing in this stub.
        return "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"distance\":{\"value\":" + metres
                + ",\"text\":\"" + String.format(Locale.US, "%.1f km", metres / 1000.0) + "\"}}]}]}";
    }

    /** "lat,lng" in degrees, or null when the text is not one. */
    private static double[] latLng(String place) {
        String[] parts = place.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Haversine distance on a sphere of the Earth's mean radius. */
    private static double greatCircleMetres(double[] from, double[] to) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(to[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to[1] - from[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }
}
