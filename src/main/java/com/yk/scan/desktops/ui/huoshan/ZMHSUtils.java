/*
 * Sends one image-processing request to a remote visual API and signs it with an HMAC-SHA256
 * scheme; homeDisplayType (11 to 19) picks the action, API version, content type and body fields.
 * loadHS stores the inputs in instance fields. If no access and secret key are cached, it first
 * fetches them through AccountParam and then calls initData; otherwise it calls initData at once.
 * initData runs a fixed chain: choose the action, URL-encode the inputs, hash the body, fill the
 * credential, metadata and request-info holders, build the Authorization header, then post
 * asynchronously with OkHttp. Each step reads fields written by the step before it, and the
 * outcome reaches the caller only through hsCallBack.finish or hsCallBack.error.
 */
package com.yk.scan.desktops.ui.huoshan;

import android.text.TextUtils;
import android.util.Log;

import com.yk.scan.desktops.apizm.ZMRetrofitClient;
import com.yk.scan.desktops.util.MmkvUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remoteparam.sdk.account.AccountParam;
import remoteparam.sdk.account.BodyParam;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Request;

public class ZMHSUtils {
    public static final String TAG = "123:";

    /**
     * Access and secret keys, filled from the MmkvUtil cache in loadHS or from the AccountParam
     * callback; ak goes into the Credential part of Authorization and sk is the root of the
     * signing-key chain.
     */
    public String ak = "";
    public String sk = "";

    /**
     * Holders shared by the signing steps: credentials carries the keys, region, service and
     * request date; metaData carries the algorithm, signed-header list, derived date and
     * credential scope; httpRequestInfo carries the method, URI, query string and header map that
     * feed the canonical request.
     */
    public final ZMCredentials credentials = new ZMCredentials();
    public final ZMMetaData metaData = new ZMMetaData();
    public final ZMHttpRequestInfo httpRequestInfo = new ZMHttpRequestInfo();

    /**
     * URL-encoded copies of base64Img and base64Template, used only when hashing a form body; the
     * body itself is built from the unencoded strings, which FormBody encodes when it is written.
     */
    public String urlEncodeBase64Img = "";
    public String urlEncodeBase64Template = "";  //faceswap
    /**
     * Selects the operation; only 11 to 19 are matched by the branches below, and one value drives
     * the action, body hash, body and response parsing.
     */
    public int homeDisplayType = 1;
    public String base64Img = "";
    public String base64Template = "";  //faceswap
    /**
     * Hash computed in bodySHA256, sent both as the signed x-content-sha256 header and as the
     * X-Content-Sha256 request header.
     */
    public String bodySHA256 = "";


    public String cartoonType = "";  //JPCartoon
    public int targetAge = 5;  //AllAgeGeneration
    public String hairType = "0";  //HairStyle

    public ZMHSCallBack hsCallBack = null;


    /**
     * Defaults that setActionAndVersion overwrites; action and version form the query string that
     * is both signed and appended to the request URL.
     */
    public String action = "JPCartoon";
    public String version = "2020-08-26";
    public String contentType = "application/x-www-form-urlencoded";

    /**
     * Asks AccountParam for keys asynchronously; on success they are cached under huoshan_ak and
     * huoshan_sk so later loadHS calls skip this fetch, and on failure the caller gets error.
     */
    private void getAccountInfro() {
        AccountParam.fetchAccountParam("zmsm", false, null, new BodyParam() {
            @Override
            public void zijieInfro(String accessKey, String secretKey) {
                ak = accessKey;
                sk = secretKey;
                MmkvUtil.set("huoshan_ak", ak);
                MmkvUtil.set("huoshan_sk", sk);

                // The request continues inside this callback because nothing can be signed before
                // the keys arrive.
                initData();
            }

            @Override
            public void error() {
                if (hsCallBack != null) {
                    hsCallBack.error();
                }
            }
        });
    }


    /**
     * Maps homeDisplayType to the API action, version and content type. Only 14 uses a JSON body,
     * so its branch also builds bodyJsonStr here, before bodySHA256 hashes it and loadWeb sends
     * it.
     */
    private void setActionAndVersion() {
        if (homeDisplayType == 11) {
            action = "JPCartoon";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 12) {
            action = "ConvertPhoto";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 13) {
            action = "FacePretty";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 14) {
            action = "AllAgeGeneration";
            version = "2022-08-31";
            contentType = "application/json";
            // The image goes into a one-element array under binary_data_base64, next to req_key
            // and target_age.
            List<String> imgList = new ArrayList<>();
            imgList.add(base64Img);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("req_key", "all_age_generation");
                jsonObject.put("binary_data_base64", new JSONArray(imgList));
                jsonObject.put("target_age", targetAge);
                // This same string is hashed later and sent as the body.
                bodyJsonStr = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (homeDisplayType == 15) {
            action = "ImageAnimation";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 16) {
            action = "HumanSegment";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 17) {
            action = "FaceSwap";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 18) {
            action = "HairStyle";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 19) {
            action = "DollyZoom";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        }
    }

    /**
     * URL-encodes the base64 text, so '+', '/' and '=' become %2B, %2F and %3D, the form they take
     * in an x-www-form-urlencoded body; the result feeds only the hash.
     */
    private void imgToBase64() {
        try {
            urlEncodeBase64Img = URLEncoder.encode(base64Img, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void templateToBase64() {
        try {
            urlEncodeBase64Template = URLEncoder.encode(base64Template, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON body for type 14; other types leave it unchanged from any earlier call and never read
     * it.
     */
    public String bodyJsonStr = "";

    /**
     * Hashes text that mirrors the form body loadWeb builds for the same type, with the same
     * fields in the same order as name=value pairs joined by &. Changing a field or its order in
     * one method but not the other makes x-content-sha256 describe a different body. For type 12
     * the text is image_base64= followed by the encoded image.
     */
    private void bodySHA256() {
        if (homeDisplayType == 11) {
            bodySHA256 = ZMUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&" + "cartoon_type=" + cartoonType);
        } else if (homeDisplayType == 12) {
            bodySHA256 = ZMUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img);
        } else if (homeDisplayType == 13) {
            bodySHA256 = ZMUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&" + "do_risk=false");
        } else if (homeDisplayType == 14) {
            bodySHA256 = ZMUtils.shaEncrypt(bodyJsonStr);
        } else if (homeDisplayType == 15) {
            bodySHA256 = ZMUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img);
        } else if (homeDisplayType == 16) {
            bodySHA256 = ZMUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&" + "refine=0&return_foreground_image=1");
        } else if (homeDisplayType == 17) {
            bodySHA256 = ZMUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&" + "template_base64=" + urlEncodeBase64Template + "&" +
                    "action_id=faceswap&version=2.0&do_risk=false");
        } else if (homeDisplayType == 18) {
            bodySHA256 = ZMUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&" + "hair_type=" + hairType + "&" + "do_risk=false");
        } else if (homeDisplayType == 19) {
            bodySHA256 = ZMUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img);
        }
    }

    /**
     * @return 签名的头参数
     */
    private String getSingnHeaders() {
        // The list is already alphabetical; sorting keeps it ordered if names are added, giving
        // content-type;host;x-content-sha256;x-date. Each name must also be a key in
        // getRequestHeaders, because getCanonicalRequest skips names the map lacks.
        List<String> headers = new ArrayList<>();
        headers.add("content-type");
        headers.add("host");
        headers.add("x-content-sha256");
        headers.add("x-date");
        Collections.sort(headers);
        return TextUtils.join(";", headers);
    }

    /**
     * 任务2. 构造请求信息
     */
    private void initCredentialsData() {
        // Must run after bodySHA256, because the header map includes its hash, and after
        // setActionAndVersion, because the query string uses action and version.
        credentials.setAccessKeyID(ak);
        credentials.setSecretAccessKey(sk);
        credentials.setRegion("cn-north-1");
        credentials.setService("cv");
        // The request date is taken once here; the x-date header, the string to sign and the
        // derived metadata date all read it, so they agree.
        credentials.setDate(ZMUtils.getCurrentFormatDate());

        metaData.setAlgorithm("HMAC-SHA256");
        metaData.setSignedHeaders(getSingnHeaders());
        // metaData's date is derived from the request date and must be set before
        // getCredentialScope reads it.
        metaData.setDate(ZMUtils.toDate(credentials.getDate()));
        metaData.setCredentialScope(getCredentialScope("request"));

        httpRequestInfo.setStrHTTPRequestMethod("POST");
        httpRequestInfo.setStrCanonicalURI("/");
        httpRequestInfo.setStrCanonicalQueryString("Action=" + action + "&Version=" + version);
        httpRequestInfo.setHeaders(getRequestHeaders(bodySHA256));
    }


    /**
     * 任务3. 拼接 Authorization
     */
    private String getAuthorization() {
        // Builds the canonical request, hashes it into the string to sign and signs that. The
        // result reads like HMAC-SHA256 Credential=<ak>/<scope>,
        // SignedHeaders=content-type;host;x-content-sha256;x-date, Signature=<hex>.
        String strCanonicalRequest = getCanonicalRequest();
        String strStringToSign = getStringToSign(strCanonicalRequest);
        String strSignature = getSignature(strStringToSign);
        String strCredentialScope = metaData.getCredentialScope();

        Log.d(TAG, "strCanonicalRequest : " + strCanonicalRequest);
        Log.d(TAG, "strStringToSign : " + strStringToSign);
        Log.d(TAG, "strSignature : " + strSignature);

        return metaData.getAlgorithm() + " Credential=" + ak + "/" + strCredentialScope
                + ", SignedHeaders=" + metaData.getSignedHeaders() + ", Signature=" + strSignature;
    }

    /**
     * 任务3-1,拼接规范请求串
     */
    private String getCanonicalRequest() {
        // Walks the signed-header names in sorted order and writes a name:value line from the
        // header map for each, each line ending in a newline.
        String[] parts = metaData.getSignedHeaders().split(";");
        StringBuilder canonicalHeaders = new StringBuilder();
        Map<String, String> hs = httpRequestInfo.getHeaders();
        for (String part : parts) {
            if (hs.containsKey(part)) {
                canonicalHeaders.append(part).append(":").append(hs.get(part)).append("\n");
            }
        }

        // Six parts joined by newlines. The header block already ends in a newline, so a blank
        // line separates it from the signed-header list. For example: POST, /,
        // Action=FaceSwap&Version=2020-08-26, the four header lines, a blank line, the list, then
        // the body hash.
        String[] requestLine = new String[]{
                httpRequestInfo.getStrHTTPRequestMethod(),
                httpRequestInfo.getStrCanonicalURI(),
                httpRequestInfo.getStrCanonicalQueryString(),
                canonicalHeaders.toString(),
                metaData.getSignedHeaders(),
                hs.get("x-content-sha256")
        };
        return TextUtils.join("\n", requestLine);
    }

    /**
     * 任务3-2, 拼接待签名字符串
     */
    private String getStringToSign(String canonicalRequest) {
        // Four lines: algorithm, full request date, credential scope, and the hash of the
        // canonical request, so any change in method, query, headers or body changes what is
        // signed.
        String[] requestLine = new String[]{
                metaData.getAlgorithm(),
                credentials.getDate(),
                metaData.getCredentialScope(),
                ZMUtils.shaEncrypt(canonicalRequest)
        };
        return TextUtils.join("\n", requestLine);
    }

    /**
     * 任务3-3, 拼接签名信息
     */
    private String getSignature(String stringToSign) {
        byte[] signingKey = null;
        try {
            // Derives the signing key by chaining HMAC-SHA256: the secret key over the derived
            // date, then the region, then the service, then the literal request, which matches the
            // last part of the credential scope.
            byte[] signDate = ZMUtils.hmacSHA256(sk.getBytes(StandardCharsets.UTF_8), metaData.getDate());
            byte[] signRegion = ZMUtils.hmacSHA256(signDate, credentials.getRegion());
            byte[] signService = ZMUtils.hmacSHA256(signRegion, credentials.getService());
            signingKey = ZMUtils.hmacSHA256(signService, "request");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String strSignature = null;
        try {
            // The signature is the hex text of HMAC-SHA256 over the string to sign, keyed with the
            // derived key.
            strSignature = ZMUtils.bytes2Hex(ZMUtils.hmacSHA256(signingKey, stringToSign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strSignature;
    }

    private String getCredentialScope(String requestType) {
        // Slash-joined, for example <derived date>/cn-north-1/cv/request, using the values set in
        // initCredentialsData.
        String[] parts = new String[]{
                metaData.getDate(),
                credentials.getRegion(),
                credentials.getService(),
                requestType
        };
        return TextUtils.join("/", parts);
    }

    private Map<String, String> getRequestHeaders(String bodyHash) {
        Map<String, String> headers = new HashMap<>();
        // These lower-case names are the signed ones; loadWeb sends the same values again under
        // its own header names, so content type, host, date and hash must stay in step between the
        // two.
        headers.put("content-type", contentType);
        headers.put("host", "visual.volcengineapi.com");
        headers.put("x-content-sha256", bodyHash);
        headers.put("x-date", credentials.getDate());
        return headers;
    }

    /**
     * Any exception in the chain, including a JSONException from loadWeb, becomes one error
     * callback; exceptions caught inside the steps are only printed and do not stop the chain.
     */
    private void initData() {
        try {
            setActionAndVersion();
            imgToBase64();
            templateToBase64();
            bodySHA256();
            initCredentialsData();
            String strAuthorization = getAuthorization();
            loadWeb(base64Img, base64Template, strAuthorization);
        } catch (Exception e) {
            if (hsCallBack != null) {
                hsCallBack.error();
            }
        }
    }

    /**
     * Builds the body for the chosen type, attaches the signed values as headers and posts to the
     * URL returned by ZMRetrofitClient.url. enqueue returns at once and OkHttp runs the callbacks
     * later on its own worker thread, so hsCallBack is called off the caller's thread.
     */
    private void loadWeb(String imgBase64, String template_base64, String strAuthorization) throws JSONException {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = null;
        if (homeDisplayType == 11) {
            FormBody.Builder bodyParam = new FormBody.Builder();
            bodyParam.add("image_base64", imgBase64);
            bodyParam.add("cartoon_type", cartoonType);
            body = bodyParam.build();
        } else if (homeDisplayType == 12) {
            FormBody.Builder bodyParam = new FormBody.Builder();
            bodyParam.add("image_base64", imgBase64);
            body = bodyParam.build();
        } else if (homeDisplayType == 13) {
            FormBody.Builder bodyParam = new FormBody.Builder();
            bodyParam.add("image_base64", imgBase64);
            bodyParam.add("do_risk", "false");
            body = bodyParam.build();
        } else if (homeDisplayType == 14) {
            // Sends bodyJsonStr, the same string that bodySHA256 hashed for this type.
            body = RequestBody.create(MediaType.parse("application/json"), bodyJsonStr.getBytes());

        } else if (homeDisplayType == 15) {
            FormBody.Builder bodyParam = new FormBody.Builder();
            bodyParam.add("image_base64", imgBase64);
            body = bodyParam.build();
        } else if (homeDisplayType == 16) {
            FormBody.Builder bodyParam = new FormBody.Builder();
            bodyParam.add("image_base64", imgBase64);
            bodyParam.add("refine", "0");
            bodyParam.add("return_foreground_image", "1");
            body = bodyParam.build();
        } else if (homeDisplayType == 17) {
            // Field order here matches the hashed text in bodySHA256 for type 17.
            FormBody.Builder bodyParam = new FormBody.Builder();
            bodyParam.add("image_base64", imgBase64);
            bodyParam.add("template_base64", template_base64);
            bodyParam.add("action_id", "faceswap");
            bodyParam.add("version", "2.0");
            bodyParam.add("do_risk", "false");
            body = bodyParam.build();
        } else if (homeDisplayType == 18) {
            FormBody.Builder bodyParam = new FormBody.Builder();
            bodyParam.add("image_base64", imgBase64);
            bodyParam.add("hair_type", hairType);
            bodyParam.add("do_risk", "false");
            body = bodyParam.build();
        } else if (homeDisplayType == 19) {
            FormBody.Builder bodyParam = new FormBody.Builder();
            bodyParam.add("image_base64", imgBase64);
            body = bodyParam.build();
        }
        // The Action and Version in the URL repeat the signed query string; X-Date,
        // X-Content-Sha256 and Content-Type repeat the signed header values.
        Request.Builder builder = new Request.Builder()
                .url(ZMRetrofitClient.url("https://visual.volcengineapi.com/?Action=" + action + "&Version=" + version))
                .addHeader("Host", "visual.volcengineapi.com")
                .addHeader("User-Agent", "volc-sdk-android/v1.0.0")
                .addHeader("Content-Type", contentType)
                .addHeader("X-Date", credentials.getDate())
                .addHeader("X-Content-Sha256", bodySHA256)
                .addHeader("Authorization", strAuthorization)
                .post(body);

        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (hsCallBack != null) {
                    hsCallBack.error();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes the response.
                    String responseBody = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // A missing code or data becomes the text error, so a body without code
                        // goes to the error branch.
                        String code = jsonObject.optString("code", "error");
                        String data = jsonObject.optString("data", "error");
                        // With code 10000, data is parsed again as an object, and the key read
                        // depends on the type. Types 11, 12, 13, 17 and 18 read image. Type 14
                        // reads the first element of binary_data_base64. Types 15 and 19 read
                        // video, and type 16 reads foreground_image.
                        if (code.equals("10000")) {
                            if (hsCallBack != null) {
                                if (homeDisplayType == 11 || homeDisplayType == 12 || homeDisplayType == 13 ||
                                        homeDisplayType == 17 || homeDisplayType == 18) {
                                    JSONObject jsonDataObject = new JSONObject(data);
                                    // A missing key passes the text error to finish rather than
                                    // calling error.
                                    hsCallBack.finish(jsonDataObject.optString("image", "error"));
                                } else if (homeDisplayType == 14) {
                                    JSONObject jsonDataObject = new JSONObject(data);
                                    JSONArray jsonArray = jsonDataObject.optJSONArray("binary_data_base64");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        hsCallBack.finish(jsonArray.get(0).toString());
                                    } else
                                        hsCallBack.error();
                                } else if (homeDisplayType == 15 || homeDisplayType == 19) {
                                    JSONObject jsonDataObject = new JSONObject(data);
                                    hsCallBack.finish(jsonDataObject.optString("video", "error"));
                                } else if (homeDisplayType == 16) {
                                    JSONObject jsonDataObject = new JSONObject(data);
                                    hsCallBack.finish(jsonDataObject.optString("foreground_image", "error"));
                                }
                            }
                        } else {
                            if (hsCallBack != null) {
                                hsCallBack.error();
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON in the body or in data ends in error; the body is still
                        // logged below.
                        e.printStackTrace();
                        if (hsCallBack != null) {
                            hsCallBack.error();
                        }
                    }
                    Log.e(TAG, "onResponse1: " + responseBody);
                } else {
                    Log.e(TAG, "onResponse2: " + response.toString());
                    // Only this branch closes the response directly; the success branch closes it
                    // by reading the body with string().
                    response.close();
                    if (hsCallBack != null) {
                        hsCallBack.error();
                    }
                }
            }
        });
    }


    /**
     * 开始
     *
     * @param homeDisplayType
     * @param base64Img
     */
    public void loadHS(int homeDisplayType, String base64Img, String base64Template, String cartoonType, int targetAge, String hairType, ZMHSCallBack hsCallBack) {
        // Stores each input in instance fields that the signing chain and the response handler
        // read later, including from the OkHttp callback.
        this.homeDisplayType = homeDisplayType;
        this.base64Img = base64Img;
        this.base64Template = base64Template;
        this.cartoonType = cartoonType;
        this.targetAge = targetAge;
        this.hairType = hairType;
        this.hsCallBack = hsCallBack;

        // Cached keys from an earlier fetch let the request start at once; if either key is empty,
        // the keys are fetched first and initData runs from that callback.
        ak = MmkvUtil.getString("huoshan_ak");
        sk = MmkvUtil.getString("huoshan_sk");
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            getAccountInfro();
        } else
            initData();
    }
}
