package com.zalsatix.network.vimeo;

import com.zalsatix.network.NetworkResponseHandler;
import com.zalsatix.network.requestFields.BaseRequestFields;
import com.zalsatix.network.volley.IliCustomVolleyRequest;

/**
 * Sends the fields' body as upload content to the upload URL and parses the response.
 */
public class VimeoUploadRequest<T> extends IliCustomVolleyRequest<T, String> {

    public VimeoUploadRequest(BaseRequestFields<T, String> requestFields, NetworkResponseHandler<T> iliNetworkHandler) {
        super(requestFields, iliNetworkHandler);
    }

    @Override
    public String getBodyContentType() {
        return "application/offset+octet-stream";
    }
}
