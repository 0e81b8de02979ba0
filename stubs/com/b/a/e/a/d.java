// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.b.a.e.a;
public abstract class d<T> {
    public void d() {}
    public void a(long t, long c, boolean f) {}
    public abstract void a(com.b.a.e.e<T> r);
    public abstract void a(com.b.a.d.c e, String m);
}
