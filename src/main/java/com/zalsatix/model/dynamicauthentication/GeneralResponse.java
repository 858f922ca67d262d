/*
 * Generic holder that Gson fills from the auth server's reply: a success flag, a message and a
 * payload typed by A.
 */
package com.zalsatix.model.dynamicauthentication;

/**
 * The auth server's envelope around every answer.
 */
public class GeneralResponse<A> {
    private boolean success;
    private String message;
    private A data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public A getData() {
        return data;
    }
}
