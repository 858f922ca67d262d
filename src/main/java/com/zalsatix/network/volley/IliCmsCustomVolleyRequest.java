package com.zalsatix.network.volley;

import com.zalsatix.network.NetworkResponseHandler;
import com.zalsatix.network.requestFields.BaseRequestFields;

/**
 * A request to the content server, whose response text the fields parse.
 */
public class IliCmsCustomVolleyRequest<T> extends IliCustomVolleyRequest<T, String> {

    public IliCmsCustomVolleyRequest(BaseRequestFields<T, String> requestFields, NetworkResponseHandler<T> iliNetworkHandler) {
        super(requestFields, iliNetworkHandler);
    }
}
