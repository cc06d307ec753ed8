/*
 * 微信登录接口 jscode2session 的本机替身（stand-in），不是微信的服务，只供本机开发与试用。
 * 它核对 appid 与 secret 是否为启动时给定的值，由 appid 与 js_code 推出固定的 openid，
 * session_key 每次随机；appid、secret 不符或 js_code 为空时按微信的格式返回 errcode/errmsg。
 * 只用 JDK，运行：java stubs/WechatLoginStub.java <端口> <appid> <secret>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class WechatLoginStub {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String appId = args[1];
        String secret = args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sns/jscode2session", exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String code = query.getOrDefault("js_code", "");
            String body;
            if (!appId.equals(query.get("appid"))) {
                body = error(40013, "invalid appid");
            } else if (!secret.equals(query.get("secret"))) {
                body = error(40125, "invalid appsecret");
            } else if (code.isBlank()) {
                body = error(41008, "missing code");
            } else {
                // The openid here is hashed from the code, so each new code for the same user
                // gives a different openid and a code can be used again, unlike WeChat, where the
                // openid stays the same for a user within one app and a code works only once.
                body = "{\"openid\":\"" + openId(appId, code) + "\",\"session_key\":\"" + sessionKey() + "\"}";
            }
            send(exchange, body);
        });
        server.start();
        System.out.println("WechatLoginStub listening on 127.0.0.1:" + port);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** 同一 appid 与 code 总得到同一个 openid。 */
    private static String openId(String appId, String code) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((appId + ":" + code).getBytes(StandardCharsets.UTF_8));
            return "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest).substring(0, 27);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sessionKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return Base64.getEncoder().encodeToString(key);
    }

    private static String error(int errcode, String errmsg) {
        return "{\"errcode\":" + errcode + ",\"errmsg\":\"" + errmsg + "\"}";
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
