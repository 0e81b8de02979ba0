// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.b.a.e.b;
public class c_2 { public enum a { GET, POST } }
