package com.zalsatix.network.requestFields;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * What a request needs: its method, URL, headers and body or params, and how its response text
 * becomes the result.
 *
 * @param <FinalResponse>        the result handed to the response handler
 * @param <IntermediateResponse> what the server answers before conversion: the text, or the auth
 *                               server's envelope
 */
public abstract class BaseRequestFields<FinalResponse, IntermediateResponse> {
    private final int method;
    private final String url;
    private final String body;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();

    /**
     * @param method a com.android.volley.Request.Method
     * @param body   sent as JSON; null to send the params instead
     */
    public BaseRequestFields(int method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public abstract FinalResponse returnFromJson(Gson gson, String json);
}
