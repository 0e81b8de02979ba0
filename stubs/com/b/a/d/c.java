// Stand-in for the HTTP library's request failure (com.b.a.d.c), written from the app's callers.
package com.b.a.d;

public class c extends Exception {
    public c(String message, Throwable cause) {
        super(message, cause);
    }
}
