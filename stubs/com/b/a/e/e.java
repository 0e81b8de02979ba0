// Stand-in for the HTTP library's response handed to callbacks (com.b.a.e.e), written from the app's callers.
package com.b.a.e;

public class e<T> {
    public T a;

    public e(T result) {
        a = result;
    }
}
