/*
 * Stand-in for the payment gateway, a billing service that is not rebuilt here. Plain Java:
 * `java stubs/PayGateway.java [port]` serves it on 127.0.0.1 (port 0 or none: any free port), and
 * tests start it in-process. It answers unpaid; only test code sets `paid`.
 *
 * POST /pay?id=&name=&amount=(fen)&merchant=&merchantName=&user= with a body of DataOutput
 * fields: a UTF kind, "order"; "register" with name, certificate type and number; or "code" with
 * the code. The answer is an int state, then a UTF message for state 2, or the order for 0 (user
 * registered) and 1 (first payment). A registration issues the user a random 6-digit code.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PayGateway {
	/** Set by tests alone: a right code then pays. */
	public static volatile boolean paid;

	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();

	public static HttpServer start(int port) throws IOException {
		PayGateway gateway = new PayGateway();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/pay", gateway::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("gateway on http://127.0.0.1:" + server.getAddress().getPort() + "/pay");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String user = query.getOrDefault("user", "");
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(answer);
		int status = 200;
		try (DataInputStream in = new DataInputStream(exchange.getRequestBody())) {
			String kind = in.readUTF();
			if (kind.equals("order")) {
				writeOrder(out, query, codes.containsKey(user) ? 0 : 1, null);
			} else if (kind.equals("register")) {
				kind += " by " + in.readUTF() + " with " + in.readUTF();
				in.readUTF();
				String code = String.format("%06d", random.nextInt(1000000));
				codes.put(user, code);
				writeOrder(out, query, 0, "实名验证码 " + code + "，请牢记");
			} else if (kind.equals("code")) {
				if (in.readUTF().equals(codes.get(user))) {
					out.writeInt(2);
					out.writeUTF(paid ? "支付成功" : "支付失败: 未付款");
				} else {
					writeOrder(out, query, 0, null);
				}
			} else {
				status = 400;
			}
			System.out.println("gateway: " + kind + " of order " + query.get("id") + " for " + user
					+ " -> " + status);
		} catch (RuntimeException | IOException e) {
			status = 400;
		}
		exchange.sendResponseHeaders(status, status == 200 ? answer.size() : -1);
		try (OutputStream body = exchange.getResponseBody()) {
			if (status == 200) {
				answer.writeTo(body);
			}
		}
	}

	private static void writeOrder(DataOutputStream out, Map<String, String> query, int state,
			String securityInfo) throws IOException {
		out.writeInt(state);
		out.writeUTF(query.getOrDefault("id", ""));
		out.writeUTF(query.getOrDefault("name", ""));
		out.writeInt(Integer.parseInt(query.getOrDefault("amount", "0")));
		out.writeUTF(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		out.writeInt(Integer.parseInt(query.getOrDefault("merchant", "0")));
		out.writeUTF(query.getOrDefault("merchantName", ""));
		out.writeBoolean(securityInfo != null);
		if (securityInfo != null) {
			out.writeUTF(securityInfo);
		}
		out.writeInt(6);
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
