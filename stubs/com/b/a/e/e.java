// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.b.a.e;
public class e<T> { public T a; public String h() { return null; } }
