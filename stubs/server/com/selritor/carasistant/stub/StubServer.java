package com.selritor.carasistant.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend (das.carapp.example and passport.carapp.example), which cannot be
 * had here. A small HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy: it gets the
 * full URL of each request, decrypts the form's req with the app's key, and answers plain JSON in
 * the field names of the app's data classes, from the seed data in stubs/data and from state kept
 * in memory. Pictures are served from stubs/data/img.
 */
public class StubServer {
	static final String SECRET_KEY = "YOUR_SECRET_KEY";

	private final HttpServer http;
	private final Path dataDir;
	final Backend backend;
	private final Gson gson = new Gson();

	public StubServer(int port) throws IOException {
		dataDir = Paths.get(System.getProperty("stub.data", "stubs/data"));
		try (Reader in = Files.newBufferedReader(dataDir.resolve("seed.json"), StandardCharsets.UTF_8)) {
			backend = new Backend(gson.fromJson(in, Seed.class));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * The SMS code last sent to the phone, as a gateway would text it.
	 */
	public String smsCode(String phone) {
		synchronized (backend) {
			return backend.smsCode(phone);
		}
	}

	/**
	 * Points this JVM's HTTP connections at the stand-in, as a proxy.
	 */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath().replaceFirst("^/", "");
			if (path.startsWith("img/")) {
				Path file = dataDir.resolve(path).normalize();
				byte[] upload;
				synchronized (backend) {
					upload = backend.uploads.get(file.getFileName().toString());
				}
				if (upload != null) {
					send(ex, 200, "image/png", upload);
				} else if (file.startsWith(dataDir.resolve("img")) && Files.isRegularFile(file)) {
					send(ex, 200, "image/png", Files.readAllBytes(file));
				} else {
					send(ex, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			Map<String, String> form = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			Map<String, String> req = decodeReq(form.get("req"));
			Object answer;
			synchronized (backend) {
				answer = backend.answer(uri.getHost() + "/" + path, req, form);
			}
			if (answer == null) {
				send(ex, 404, "text/plain", ("no such path: " + uri).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			// the app has gone away (a cancelled request)
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	static Map<String, Object> ok(Object... pairs) {
		Map<String, Object> map = fail("1");
		map.putAll(Backend.map(pairs));
		return map;
	}

	static Map<String, Object> fail(String code) {
		return Backend.map("code", code);
	}

	private Map<String, String> decodeReq(String req) throws Exception {
		if (req == null || req.isEmpty()) {
			return new HashMap<String, String>();
		}
		// The app URL-encodes req itself before the form encodes it again.
		String text = URLDecoder.decode(req, "UTF-8");
		if (!text.startsWith("{")) {
			byte[] key = MessageDigest.getInstance("MD5").digest(SECRET_KEY.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			text = new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		}
		return gson.fromJson(text, new TypeToken<Map<String, String>>() {
		}.getType());
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
