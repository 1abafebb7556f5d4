/*
 * Stand-in for the web weather API that Temp calls, which can't be reached here. It answers only
 * what Temp asks: GET /data/2.5/forecast/daily?q=City[,CC]&cnt=N from its data file, and
 * GET /img/w/ICON.png from the img folder beside that file. It listens on 127.0.0.1 port 80; the
 * hosts file beside it (-Djdk.net.hosts.file) sends the API's host names there.
 *
 * Start: java stubs/weather/weatherstub/WeatherServer.java [data file, default stubs/weather/forecast.csv]
 */

package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {

	/** Each day of a data row: day, min and max temperature, humidity, description, icon code. */
	static final int DAY_FIELDS = 6;

	/** The data file that the tests, the start and a plain start without arguments use. */
	public static final Path DATA = Path.of("stubs/weather/forecast.csv");

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Path.of(args[0]) : DATA);
		System.out.println("Weather stand-in on http://127.0.0.1:80");
	}

	public static HttpServer start(Path data) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(data)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split(","));
			}
		}
		Path icons = data.resolveSibling("img");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/data/2.5/forecast/daily", exchange -> {
			Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
			String[] row = find(rows, params.get("q").split(",", 2));
			if (row == null) {
				send(exchange, 404, "application/json", "{\"cod\":\"404\",\"message\":\"city not found\"}".getBytes());
				return;
			}
			int count = Math.min(Integer.parseInt(params.get("cnt")), (row.length - 2) / DAY_FIELDS);
			StringBuilder list = new StringBuilder();
			for (int day = 0; day < count; day++) {
				int at = 2 + day * DAY_FIELDS;
				list.append(day > 0 ? "," : "")
						.append("{\"temp\":{\"day\":").append(row[at]).append(",\"min\":").append(row[at + 1])
						.append(",\"max\":").append(row[at + 2]).append("},\"humidity\":").append(row[at + 3])
						.append(",\"weather\":[{\"description\":\"").append(row[at + 4])
						.append("\",\"icon\":\"").append(row[at + 5]).append("\"}]}");
			}
			String json = "{\"cod\":\"200\",\"cnt\":" + count + ",\"list\":[" + list + "]}";
			send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/img/w/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/img/w/".length());
			Path icon = icons.resolve(name);
			if (name.matches("\\w+\\.png") && Files.isRegularFile(icon)) {
				send(exchange, 200, "image/png", Files.readAllBytes(icon));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes());
			}
		});
		server.start();
		return server;
	}

	/** The first row whose city, and country when the query gives one, match without regard to case. */
	static String[] find(List<String[]> rows, String[] query) {
		for (String[] row : rows) {
			if (row[0].equalsIgnoreCase(query[0].trim())
					&& (query.length == 1 || row[1].equalsIgnoreCase(query[1].trim()))) {
				return row;
			}
		}
		return null;
	}

	static Map<String, String> params(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
