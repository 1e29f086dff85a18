// Stands in for FirebaseApp (shrunk com.google.firebase.h): the app, holding its Context.
package com.google.firebase;

import android.content.Context;

public class h_2 {
    private final Context context;

    public h_2(Context context) {
        this.context = context;
    }

    public Context a() {
        return context;
    }
}
