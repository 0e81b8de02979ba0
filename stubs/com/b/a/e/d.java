// Stand-in for the HTTP library's request parameters (com.b.a.e.d): headers and form fields, written from the app's callers.
package com.b.a.e;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class d {
    public final List<String[]> headers = new ArrayList<String[]>();
    private final StringBuilder form = new StringBuilder();

    public void a(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void c(String name, String value) {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    /** The form fields as an application/x-www-form-urlencoded body, or null when there are none. */
    public byte[] body() {
        return form.length() == 0 ? null : form.toString().getBytes(StandardCharsets.UTF_8);
    }
}
