// Stand-in for the HTTP library's synchronous response (com.b.a.e.c), written from the app's callers.
package com.b.a.e;

public class c {
    private final String body;

    public c(String body) {
        this.body = body;
    }

    /** The response body. */
    public String h() {
        return body;
    }
}
