// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.b.a;
import java.io.File;
public class c_2 {
    public void b(int t) {}
    public void e(int n) {}
    public com.b.a.e.e<String> a(com.b.a.e.b.c_2.a m, String url, com.b.a.e.d p) throws com.b.a.d.c { throw new com.b.a.d.c(); }
    public <T> void a(com.b.a.e.b.c_2.a m, String url, com.b.a.e.a.d<T> cb) {}
    public void a(String url, String target, boolean r, boolean n, com.b.a.e.a.d<File> cb) {}
}
