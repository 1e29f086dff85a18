// Stands in for Firebase Storage's location (shrunk storage.e0.g): the stored object's http URL.
package com.google.firebase.storage.e0;

public class g_2 {
    private final String url;

    public g_2(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}
