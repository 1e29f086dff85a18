// Stands in for Firebase's user-agent publisher (shrunk u.i): a() gives the user-agent string.
package com.google.firebase.u;

public interface i_2 {
    String a();
}
