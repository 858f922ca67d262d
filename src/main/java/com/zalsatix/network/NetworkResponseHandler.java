package com.zalsatix.network;

/**
 * Receives what becomes of one request.
 */
public abstract class NetworkResponseHandler<T> {

    /**
     * The id cancelRequest takes.
     */
    public void onRequestAddedToQueue(int requestId) {
    }

    public abstract void onSuccess(T result);

    /**
     * The request failed: no answer, an HTTP error or a response that could not be parsed.
     */
    public void handleCommonErrorBehaviour() {
    }
}
