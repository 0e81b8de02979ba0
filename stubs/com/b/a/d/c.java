// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.b.a.d;
public class c extends Exception {}
