package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server (api.php), which cannot be had here: answers the app's
 * form-encoded POSTs from the places and daily scores of a data file (stubs/api/locations.txt),
 * with the dates counted back from today, and keeps the reports it is sent.
 * It listens on 127.0.0.1 on a free port; url() is what GeneralConfig.API_URL points at.
 */
public class ApiServer {

    private static final String ERROR = "Erreur";

    private final HttpServer server;
    private final Map<Integer, String[]> places = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    public ApiServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] place = line.split(";");
                places.put(Integer.parseInt(place[0]), place);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/mobile/api.php", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/mobile/api.php";
    }

    public List<Map<String, String>> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        byte[] reply = answer(params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String answer(Map<String, String> params) {
        if (params.get("key") == null) {
            return error("missing key");
        }
        String req = String.valueOf(params.get("req"));
        switch (req) {
            case "lal":
                return allLocations();
            case "load":
                return loads(params.get("locid"), params.get("period"));
            case "aur":
                return addReport(params);
            default:
                return error("unknown request " + req);
        }
    }

    private String allLocations() {
        StringBuilder json = new StringBuilder("[");
        for (String[] place : places.values()) {
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"idkey\":").append(place[0])
                    .append(",\"name\":").append(quote(place[1]))
                    .append(",\"country\":").append(quote(place[2]))
                    .append(",\"lat\":").append(place[3])
                    .append(",\"lon\":").append(place[4])
                    .append(",\"monitored\":").append(place[5]).append('}');
        }
        return json.append(']').toString();
    }

    /**
     * One row a day for the last 1, 7 or 30 days ending today, oldest first. A day without a
     * reading comes as id -1 and score 0.
     */
    private String loads(String locid, String period) {
        String[] place = locid == null || !locid.matches("-?\\d+") ? null : places.get(Integer.parseInt(locid));
        int days = "DAY".equals(period) ? 1 : "WEEK".equals(period) ? 7 : "MONTH".equals(period) ? 30 : 0;
        if (place == null || days == 0) {
            return error("unknown location or period");
        }
        String[] scores = place[6].split(" ");
        StringBuilder json = new StringBuilder("[");
        for (int daysAgo = days - 1; daysAgo >= 0; daysAgo--) {
            int index = scores.length - 1 - daysAgo;
            boolean reading = index >= 0 && !scores[index].equals("-");
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"id\":").append(reading ? Integer.parseInt(place[0]) * 1000 + daysAgo : -1)
                    .append(",\"location_id\":").append(place[0])
                    .append(",\"score\":").append(reading ? scores[index] : "0")
                    .append(",\"date\":").append(quote(LocalDate.now().minusDays(daysAgo).toString())).append('}');
        }
        return json.append(']').toString();
    }

    private String addReport(Map<String, String> params) {
        for (String field : new String[]{"locid", "ll_id", "ur_sid", "ur_comment", "datetime", "ip"}) {
            if (params.get(field) == null) {
                return error("missing " + field);
            }
        }
        String locid = params.get("locid");
        if (!locid.matches("-?\\d+") || !places.containsKey(Integer.parseInt(locid))
                || !params.get("ll_id").matches("[1-4]")) {
            return error("unknown location or load level");
        }
        reports.add(params);
        System.out.println("Report received: " + params);
        return "{\"ur_id\":" + reports.size() + "}";
    }

    private static String error(String message) {
        return "{\"" + ERROR + "\":" + quote(message) + "}";
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
