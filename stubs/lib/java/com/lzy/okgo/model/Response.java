/*
 * Stand-in for com.lzy:okgo (not served by any registry here): the outcome of a request, handed to the
 * callback: the converted body on success, no body on error.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private T body;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error() {
        return new Response<>();
    }

    public T body() {
        return body;
    }
}
