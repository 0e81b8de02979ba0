// Stand-in for the HTTP library's request method holder (com.b.a.e.b.c_2), written from the app's callers.
package com.b.a.e.b;

public class c_2 {
    public enum a { GET, POST }
}
