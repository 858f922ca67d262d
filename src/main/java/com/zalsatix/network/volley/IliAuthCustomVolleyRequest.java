package com.zalsatix.network.volley;

import com.zalsatix.model.dynamicauthentication.GeneralResponse;
import com.zalsatix.network.NetworkResponseHandler;
import com.zalsatix.network.requestFields.BaseRequestFields;

/**
 * A request to the auth server, which wraps every answer in a GeneralResponse envelope.
 */
public class IliAuthCustomVolleyRequest<A, FinalResponse> extends IliCustomVolleyRequest<FinalResponse, GeneralResponse<A>> {

    public IliAuthCustomVolleyRequest(BaseRequestFields<FinalResponse, GeneralResponse<A>> requestFields,
                                      NetworkResponseHandler<FinalResponse> iliNetworkHandler) {
        super(requestFields, iliNetworkHandler);
    }

    /**
     * An envelope that reports a failure is an error; otherwise its data is what the fields turn
     * into the result.
     */
    @Override
    protected FinalResponse parseResult(String text) {
        GeneralResponse<?> envelope = gson.fromJson(text, GeneralResponse.class);
        if (envelope == null || !envelope.isSuccess()) {
            throw new IllegalStateException(envelope == null ? "Empty response" : envelope.getMessage());
        }
        return getVolleyRequestFields().returnFromJson(gson, gson.toJson(envelope.getData()));
    }
}
