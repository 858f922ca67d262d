/*
 * Sends the app's network requests through Volley. Each create method wraps the given request
 * fields and response handler in a Volley request type suited to the job: content, authentication,
 * multipart image upload or video upload. It then hands the request to one private method that
 * applies the timeout and retry policy, disables caching for POST, tags it with a fresh id and
 * queues it. The handler is told that id after queuing, and cancelRequest uses it to cancel
 * through the same queue. Ids come from a static counter shared by all instances, but each
 * instance owns its own queue, so a request can only be cancelled through the initiator that
 * queued it.
 */
package com.zalsatix.network.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.zalsatix.eventbrowser.IliApplication;
import com.zalsatix.model.dynamicauthentication.GeneralResponse;
import com.zalsatix.network.DataPart;
import com.zalsatix.network.IliAbstractRequestInitiator;
import com.zalsatix.network.NetworkResponseHandler;
import com.zalsatix.network.requestFields.BaseRequestFields;
import com.zalsatix.network.vimeo.VimeoUploadRequest;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IliVolleyInitiator extends IliAbstractRequestInitiator {
    /**
     * Timeout for the first attempt, in milliseconds.
     */
    private final static int TIMEOUT = 15000;
    private RequestQueue requestQueue;
    /**
     * Static so that ids stay unique across every initiator instance.
     */
    private static final AtomicInteger requestId = new AtomicInteger();

    public IliVolleyInitiator() {
        // Uses the application context, so the queue holds no reference to an activity.
        requestQueue = Volley.newRequestQueue(IliApplication.getInstance().getApplicationContext());
    }

    private synchronized <FinalResponse, IntermediateResponse> void addToRequestQueue(IliCustomVolleyRequest<FinalResponse, IntermediateResponse> customVolleyRequest, NetworkResponseHandler<FinalResponse> iliNetworkHandler) {
        // One retry with multiplier 1.0; Volley grows the timeout by timeout times multiplier, so
        // the first try waits 15000 ms and the retry 30000 ms.
        customVolleyRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1,
                1.0f));

        if (customVolleyRequest.getMethod() == Request.Method.POST) {
            // POST responses are never stored in or served from the Volley cache.
            customVolleyRequest.setShouldCache(false);
        }

        //Sets the tag to be used for canceling purposes.
        // The id is shared by every initiator, so it is taken atomically.
        int id = requestId.incrementAndGet();
        customVolleyRequest.setTag(id);
        requestQueue.add(customVolleyRequest);
        // The id is handed over only after the request is queued; callers keep it to cancel later.
        iliNetworkHandler.onRequestAddedToQueue(id);
    }

    @Override
    public <T> void createCmsRequest(BaseRequestFields<T, String> requestFields, NetworkResponseHandler<T> iliNetworkHandler) {
        IliCustomVolleyRequest<T, String> customVolleyRequest = new IliCmsCustomVolleyRequest<>(requestFields, iliNetworkHandler);
        addToRequestQueue(customVolleyRequest, iliNetworkHandler);

    }

    @Override
    public <A, FinalResponse> void createAuthRequest(BaseRequestFields<FinalResponse, GeneralResponse<A>> requestFields, NetworkResponseHandler<FinalResponse> iliNetworkHandler) {
        IliCustomVolleyRequest<FinalResponse, GeneralResponse<A>> customVolleyRequest = new IliAuthCustomVolleyRequest<>(requestFields, iliNetworkHandler);
        addToRequestQueue(customVolleyRequest, iliNetworkHandler);
    }

    @Override
    public void createUploadImageRequest(BaseRequestFields<Boolean, String> wsCmsRequestFields, final Map<String, String> params, final Map<String, DataPart> byteDataParams, NetworkResponseHandler<Boolean> iliNetworkHandler) {
        // The anonymous subclass returns the captured maps as the text and file parts of the
        // multipart body.
        VolleyMultipartImageVolleyRequest volleyMultipartImageVolleyRequest = new VolleyMultipartImageVolleyRequest(wsCmsRequestFields, iliNetworkHandler) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() throws AuthFailureError {
                return byteDataParams;
            }

        };
        addToRequestQueue(volleyMultipartImageVolleyRequest, iliNetworkHandler);

    }

    @Override
    public <FinalResponse> void createVimeoUploadRequest(BaseRequestFields<FinalResponse, String> wsCmsRequestFields, NetworkResponseHandler<FinalResponse> iliNetworkHandler) {
        VimeoUploadRequest<FinalResponse> vimeoUploadRequest = new VimeoUploadRequest<>(wsCmsRequestFields, iliNetworkHandler);
        addToRequestQueue(vimeoUploadRequest, iliNetworkHandler);
    }

    @Override
    public void createVimeoUploadRequestByHeader(BaseRequestFields<String, String> requestFields, NetworkResponseHandler<String> iliNetworkHandler, final String headerTag) {
        VimeoUploadRequest<String> vimeoUploadRequest = new VimeoUploadRequest<String>(requestFields, iliNetworkHandler) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // If the response carries the named header, its value becomes the result through
                // the request fields' JSON conversion, with a cache entry built from the headers;
                // otherwise the body is parsed as usual.
                String param = response.headers.get(headerTag);
                if (param != null) {
                    String headerValue = getVolleyRequestFields().returnFromJson(gson, param);
                    Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                    return Response.success(headerValue, entry);
                }
                return super.parseNetworkResponse(response);
            }
        };
        addToRequestQueue(vimeoUploadRequest, iliNetworkHandler);
    }

    @Override
    public void cancelRequest(int requestId) {
        // cancelAll matches tags by equals, so this boxed int matches the boxed id set in
        // addToRequestQueue.
        requestQueue.cancelAll(requestId);
    }
}
