/*
 * Calls the WeChat mini-program login endpoint to exchange a login code for the JSON it returns.
 * wechatAuthority fills the request parameters from WechatConfig and passes them to httpGet.
 * httpGet builds the query string, runs a blocking GET on the one OkHttpClient created in the
 * constructor, and parses the body. A non-success status, a missing body or any exception is
 * logged and returned as null, so callers must check for null.
 */
package com.evsanix.activity.uitls;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.evsanix.activity.component.WechatConfig;

import jakarta.annotation.Resource;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import lombok.extern.slf4j.Slf4j;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class VerifyUtil {

    private OkHttpClient client;
    @Resource
    private WechatConfig wechatConfig;

    public VerifyUtil() {
        client = new OkHttpClient();
    }

    /**
     * 微信小程序api认证
     *
     * @param code code
     * @return JSONObject
     */
    public JSONObject wechatAuthority(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", wechatConfig.getAppId());
        params.put("secret", wechatConfig.getAppSecret());
        params.put("js_code", code);
        params.put("grant_type", "authorization_code");
        return httpGet("获取openId", wechatConfig.getLoginUrl(), params);
    }

    private JSONObject httpGet(String funcName, String url, Map<String, String> params) {
        StringJoiner paramJoiner = new StringJoiner("&");
        // Parameters come from a HashMap, so their order in the URL is not fixed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 参数值编码，防止注入额外的查询参数
            paramJoiner.add(entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        // A '?' is always appended, so the configured login URL must not carry its own query
        // string.
        String requestUrl = url + "?" + paramJoiner;
        Request request = new Request.Builder().url(requestUrl).get().build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // The JSON of any successful response is returned without inspecting its
                    // fields.
                    return JSON.parseObject(response.body().string());
                } else {
                    log.error("{}, 请求{}无返回结果", funcName, url);
                    return null;
                }
            } else {
                if (response.body() != null) {
                    log.error("{}, 请求{}失败, {}", funcName, url, response.body().string());
                } else {
                    log.error("{}, 请求{}失败", funcName, url);
                }
                return null;
            }
        } catch (Exception e) {
            // Parse failures land here as well; they are logged with the stack trace and returned
            // as null.
            log.error("{}, 请求{}失败", funcName, url, e);
            return null;
        }
    }
}
