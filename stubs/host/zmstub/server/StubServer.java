// Replaces the app's backend (scanapi/agmbrv), Baidu AIP and the Volcano Engine visual API: one local server run in-process
package zmstub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class StubServer {
    public static final List<String> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final JsonObject DATA = JsonParser.parseReader(new InputStreamReader(
            StubServer.class.getResourceAsStream("stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    private static final Pattern AUTHORIZATION = Pattern.compile(
            "HMAC-SHA256 Credential=([^/]+)/([^,]+), SignedHeaders=([^,]+), Signature=(\\w+)");
    private static final String[][] LICENCE = {{"社会信用代码", "社会信用代码"}, {"组成形式", "组成形式"}, {"经营范围", "经营范围"},
            {"成立日期", "成立日期"}, {"法人", "法定代表人"}, {"注册资本", "注册资本"}, {"证件编号", "证照编号"}, {"地址", "住所"},
            {"单位名称", "名称"}, {"有效期", "营业期限"}, {"核准日期", "核准日期"}, {"类型", "类型"}};

    public static HttpServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("zm.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded")) params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            if (type.startsWith("multipart/")) params.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
            String path = exchange.getRequestURI().getPath();
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
            if (path.startsWith("/protocol-config/")) {
                for (JsonElement agreement : DATA.getAsJsonArray("agreements")) {
                    JsonObject item = agreement.getAsJsonObject();
                    if (path.endsWith("/" + item.get("protocolType").getAsInt() + ".html")) {
                        send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h3>" + item.get("title").getAsString()
                                + "</h3><p>" + item.get("text").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                answer = Map.of("error", "not found");
                status = 404;
            } else if (path.equals("/scanapi/agmbrv/protocol/config/getConfig.json")) {
                List<Object> agreements = new ArrayList<>();
                for (JsonElement agreement : DATA.getAsJsonArray("agreements")) {
                    int protocolType = agreement.getAsJsonObject().get("protocolType").getAsInt();
                    agreements.add(Map.of("appSource", "zmsm", "channel", "default", "protocolType", protocolType,
                            "protocolUrl", base + "/protocol-config/zmsm/" + protocolType + ".html"));
                }
                answer = backend(agreements);
            } else if (path.equals("/scanapi/agmbrv/configInfo/list.json")) {
                String key = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("configKey").getAsString();
                JsonObject config = DATA.getAsJsonObject("configs").getAsJsonObject(key);
                answer = backend(config == null ? Map.of("configKey", key, "status", 0, "configValue", "")
                        : Map.of("configKey", key, "status", config.get("status").getAsInt(), "configValue", config.get("configValue").toString()));
            } else if (path.equals("/scanapi/agmbrv/feedback/add.json")) {
                FEEDBACK.add(new String(body, StandardCharsets.UTF_8));
                answer = backend("success");
            } else if (path.equals("/oauth/2.0/token")) {
                if (!String.valueOf(params.get("client_id")).equals(System.getProperty("zm.baidu.ak"))) {
                    status = 401;
                    answer = Map.of("error", "invalid_client", "error_description", "unknown client id");
                } else if (!String.valueOf(params.get("client_secret")).equals(System.getProperty("zm.baidu.sk"))) {
                    status = 401;
                    answer = Map.of("error", "invalid_client", "error_description", "Client authentication failed");
                } else {
                    String token = "24." + UUID.randomUUID().toString().replace("-", "");
                    // Tokens stay in this set until the process ends, so the stub keeps accepting
                    // them. Baidu stops accepting a token once expires_in seconds (thirty days
                    // here) have passed.
                    TOKENS.add(token);
                    answer = Map.of("access_token", token, "expires_in", 2592000, "scope", "brain_all_scope");
                }
            } else if (path.startsWith("/rest/2.0/") || path.startsWith("/file/2.0/")) {
                answer = baidu(path, params);
            } else if (path.equals("/") && params.containsKey("Action")) {
                answer = volcano(exchange, params, body);
                if (answer instanceof String) {
                    status = 401;
                    answer = Map.of("ResponseMetadata", Map.of("Action", params.get("Action"), "Version", String.valueOf(params.get("Version")),
                            "Service", "cv", "Region", "cn-north-1", "Error", Map.of("Code", answer, "Message", "The request was refused: " + answer)));
                }
            } else {
                status = 404;
                answer = Map.of("error", "not found: " + path);
            }
        } catch (Exception e) {
            status = 500;
            answer = Map.of("error", String.valueOf(e));
        }
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> backend(Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", 200);
        result.put("message", "success");
        result.put("data", data);
        return result;
    }

    private static Object baidu(String path, Map<String, String> params) throws Exception {
        if (!TOKENS.contains(String.valueOf(params.get("access_token")))) {
            return Map.of("error_code", 110, "error_msg", "Access token invalid or no longer valid");
        }
        if (String.valueOf(params.get("image")).length() > 4 * 1024 * 1024) return Map.of("error_code", 216202, "error_msg", "image size error");
        byte[] image = params.get("image") == null ? new byte[0] : Base64.getMimeDecoder().decode(params.get("image"));
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
        if (picture == null) return Map.of("error_code", 216201, "error_msg", "image format error");
        long logId = ThreadLocalRandom.current().nextLong(1L << 50);
        if (path.endsWith("/image-process/v1/stretch_restore")) {
            // Baidu's stretch_restore repairs stretched proportions, but the stub only doubles
            // each side with bicubic scaling and returns that as a JPEG.
            BufferedImage larger = new BufferedImage(picture.getWidth() * 2, picture.getHeight() * 2, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = larger.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            graphics.drawImage(picture, 0, 0, larger.getWidth(), larger.getHeight(), null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(larger, "jpg", out);
            return Map.of("log_id", logId, "image", Base64.getEncoder().encodeToString(out.toByteArray()));
        }
        // The text comes from a local tesseract run with Chinese and English models, not from
        // Baidu's recognizer, so results, line breaks and failures differ. No result here carries
        // word positions or confidences.
        List<String> lines = recognize(image);
        List<Object> words = new ArrayList<>();
        if (path.endsWith("/ocr/v1/general_basic")) {
            for (String line : lines) words.add(Map.of("words", line));
            return Map.of("log_id", logId, "words_result_num", words.size(), "words_result", words);
        } else if (path.endsWith("/ocr/v1/doc_analysis")) {
            for (String line : lines) words.add(Map.of("words_type", "print", "words", Map.of("word", line)));
            // Results and layouts hold text only, with no location boxes, and layouts_num is
            // always 0. Baidu reports positions and detected layouts.
            return Map.of("log_id", logId, "results_num", words.size(), "results", words, "layouts_num", 0, "img_direction", 0);
        } else if (path.endsWith("/ocr/v1/business_license")) {
            Map<String, Object> fields = new LinkedHashMap<>();
            // Each field is the rest of the first OCR line that holds its label, with a leading
            // colon cut. Baidu finds fields by its own layout analysis and adds their locations,
            // which this stub leaves out.
            for (String[] field : LICENCE) {
                String value = "无";
                for (String line : lines) {
                    String compact = line.replaceAll("\\s", "");
                    int at = compact.indexOf(field[1]);
                    if (at >= 0) {
                        value = compact.substring(at + field[1].length()).replaceFirst("^[:：]", "");
                        break;
                    }
                }
                fields.put(field[0], Map.of("words", value));
            }
            return Map.of("log_id", logId, "words_result_num", fields.size(), "direction", 0, "words_result", fields);
        } else if (path.endsWith("/image-classify/v1/redwine")) {
            // Baidu identifies the wine from the picture. Here the name is just the first
            // recognised line, and the description is all lines joined.
            return Map.of("log_id", logId, "result", Map.of("wineNameCn", lines.isEmpty() ? "" : lines.get(0),
                    "description", String.join(" ", lines), "hasdetail", lines.isEmpty() ? 0 : 1));
        } else if (path.endsWith("/mt/pictrans/v1")) {
            for (String line : lines) {
                // No translation happens: dst repeats src, each line's rect is the whole picture,
                // and pasteImg sends the uploaded image back unchanged. Baidu returns translated
                // text and a rendered picture.
                words.add(Map.of("src", line, "dst", line, "rect", "0 0 " + picture.getWidth() + " " + picture.getHeight(),
                        "lineCount", 1, "pasteImg", "", "points", List.of()));
            }
            String text = String.join("\n", lines);
            return Map.of("error_code", "0", "error_msg", "success", "data", Map.of("from", String.valueOf(params.get("from")),
                    "to", String.valueOf(params.get("to")), "content", words, "sumSrc", text, "sumDst", text,
                    "pasteImg", "1".equals(params.get("paste")) ? params.get("image") : ""));
        }
        return Map.of("error_code", 3, "error_msg", "Unsupported openapi method");
    }

    private static Object volcano(HttpExchange exchange, Map<String, String> params, byte[] body) throws Exception {
        Headers headers = exchange.getRequestHeaders();
        Matcher authorization = AUTHORIZATION.matcher(String.valueOf(headers.getFirst("Authorization")));
        if (!authorization.matches() || !authorization.group(1).equals(System.getProperty("zm.volcano.ak"))) return "InvalidAccessKey";
        StringBuilder canonicalHeaders = new StringBuilder();
        for (String name : authorization.group(3).split(";")) canonicalHeaders.append(name).append(':').append(headers.getFirst(name)).append('\n');
        String canonical = String.join("\n", exchange.getRequestMethod(), exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                canonicalHeaders, authorization.group(3), headers.getFirst("X-Content-Sha256"));
        String toSign = String.join("\n", "HMAC-SHA256", headers.getFirst("X-Date"), authorization.group(2), hex(sha256(canonical.getBytes(StandardCharsets.UTF_8))));
        byte[] key = System.getProperty("zm.volcano.sk", "").getBytes(StandardCharsets.UTF_8);
        for (String part : authorization.group(2).split("/")) key = hmac(key, part);
        if (!hex(hmac(key, toSign)).equalsIgnoreCase(authorization.group(4)) || !hex(sha256(body)).equalsIgnoreCase(headers.getFirst("X-Content-Sha256"))) {
            return "SignatureDoesNotMatch";
        }
        // The image is returned exactly as sent. Volcano Engine returns a processed picture, such
        // as the cut-out foreground for HumanSegment.
        String field = "HumanSegment".equals(params.get("Action")) ? "foreground_image" : "image";
        return Map.of("code", 10000, "message", "Success", "request_id", UUID.randomUUID().toString(),
                "data", Map.of(field, String.valueOf(params.get("image_base64"))));
    }

    private static List<String> recognize(byte[] image) throws IOException, InterruptedException {
        Path file = Files.createTempFile("zmstub", ".img");
        Files.write(file, image);
        Process tesseract = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "chi_sim+eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        tesseract.waitFor();
        Files.delete(file);
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) if (!line.isBlank()) lines.add(line.trim());
        return lines;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) return params;
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            params.put(URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), StandardCharsets.UTF_8),
                    at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> params = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            params.put(name.group(1), part.substring(0, split).contains("filename=")
                    ? Base64.getEncoder().encodeToString(value) : new String(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
