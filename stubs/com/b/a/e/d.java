// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.b.a.e;
public class d { public void a(String n, String v) {} public void c(String n, String v) {} }
