// Stand-in for the HTTP library's request callback (com.b.a.e.a.d), written from the app's callers.
package com.b.a.e.a;

public abstract class d<T> {
    /** Request started. */
    public void d() {
    }

    /** Progress: total and current bytes. */
    public void a(long total, long current, boolean isUploading) {
    }

    public abstract void a(com.b.a.e.e<T> response);

    public abstract void a(com.b.a.d.c error, String message);
}
