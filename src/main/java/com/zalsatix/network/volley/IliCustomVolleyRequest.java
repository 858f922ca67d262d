/*
 * Adapts a BaseRequestFields object to Volley. The fields supply the method, URL, headers, form
 * params and an optional JSON body, and their returnFromJson turns the response text into the
 * result. Volley runs parseNetworkResponse on a worker thread, and deliverResponse then passes the
 * result to the handler's onSuccess. A network error, or any exception thrown while parsing,
 * reaches the handler's handleCommonErrorBehaviour through the error listener. Subclasses change
 * parsing by overriding parseResult, or change the body and its content type.
 */
package com.zalsatix.network.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.zalsatix.network.NetworkResponseHandler;
import com.zalsatix.network.requestFields.BaseRequestFields;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request made from request fields: the fields turn the response text into the result,
 * which goes to the handler's onSuccess; any error goes to its handleCommonErrorBehaviour.
 */
public class IliCustomVolleyRequest<FinalResponse, IntermediateResponse> extends Request<FinalResponse> {
    protected final Gson gson = new Gson();
    private final BaseRequestFields<FinalResponse, IntermediateResponse> volleyRequestFields;
    private final NetworkResponseHandler<FinalResponse> iliNetworkHandler;

    public IliCustomVolleyRequest(BaseRequestFields<FinalResponse, IntermediateResponse> volleyRequestFields,
                                  final NetworkResponseHandler<FinalResponse> iliNetworkHandler) {
        // The listener discards the VolleyError, so the handler learns only that the request
        // failed, not why.
        super(volleyRequestFields.getMethod(), volleyRequestFields.getUrl(),
                error -> iliNetworkHandler.handleCommonErrorBehaviour());
        this.volleyRequestFields = volleyRequestFields;
        this.iliNetworkHandler = iliNetworkHandler;
    }

    public BaseRequestFields<FinalResponse, IntermediateResponse> getVolleyRequestFields() {
        return volleyRequestFields;
    }

    @Override
    public Map<String, String> getHeaders() {
        return volleyRequestFields.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return volleyRequestFields.getParams();
    }

    @Override
    public String getBodyContentType() {
        // With a body, the request is sent as UTF-8 JSON; with a null body, Volley's defaults send
        // getParams form-encoded.
        return volleyRequestFields.getBody() != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        String body = volleyRequestFields.getBody();
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : super.getBody();
    }

    @Override
    protected Response<FinalResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the response's Content-Type and falls back to UTF-8 when
            // none is given.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parseResult(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Catching every exception turns a malformed JSON response, or the auth envelope's
            // IllegalStateException, into a ParseError, so it goes to the error path instead of
            // onSuccess.
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Hook for subclasses; by default the whole response text goes to the fields unchanged.
     */
    protected FinalResponse parseResult(String text) {
        return volleyRequestFields.returnFromJson(gson, text);
    }

    @Override
    protected void deliverResponse(FinalResponse response) {
        // Volley does not call this for a cancelled request, so a cancelled request never reaches
        // onSuccess.
        iliNetworkHandler.onSuccess(response);
    }
}
