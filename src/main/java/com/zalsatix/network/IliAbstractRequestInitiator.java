/*
 * Declares the operations the app uses to start and cancel its requests. Each create method pairs
 * request fields, which carry the request and convert its response into the result type, with a
 * handler typed to that same result. The auth variant expects the auth server's GeneralResponse
 * envelope. The image upload also takes form fields and named file parts.
 */
package com.zalsatix.network;

import com.zalsatix.model.dynamicauthentication.GeneralResponse;
import com.zalsatix.network.requestFields.BaseRequestFields;

import java.util.Map;

/**
 * Sends the app's requests; IliApplication hands out the one the app uses.
 */
public abstract class IliAbstractRequestInitiator {

    public abstract <T> void createCmsRequest(BaseRequestFields<T, String> requestFields, NetworkResponseHandler<T> iliNetworkHandler);

    /**
     * A is the type of the envelope's data and FinalResponse is what the fields make of it.
     */
    public abstract <A, FinalResponse> void createAuthRequest(BaseRequestFields<FinalResponse, GeneralResponse<A>> requestFields, NetworkResponseHandler<FinalResponse> iliNetworkHandler);

    public abstract void createUploadImageRequest(BaseRequestFields<Boolean, String> wsCmsRequestFields, Map<String, String> mParams, Map<String, DataPart> byteDataParams, NetworkResponseHandler<Boolean> iliNetworkHandler);

    public abstract <FinalResponse> void createVimeoUploadRequest(BaseRequestFields<FinalResponse, String> wsCmsRequestFields, NetworkResponseHandler<FinalResponse> iliNetworkHandler);

    /**
     * headerTag names the response header whose value this variant works with.
     */
    public abstract void createVimeoUploadRequestByHeader(BaseRequestFields<String, String> requestFields, NetworkResponseHandler<String> iliNetworkHandler, String headerTag);

    /**
     * Takes the id that the handler received in onRequestAddedToQueue.
     */
    public abstract void cancelRequest(int requestId);
}
