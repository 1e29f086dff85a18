/*
 * Tests two parts of the bundled storage client against local data. The first builds a
 * ComponentRuntime from two name/version pairs and a package-name entry, then checks the string
 * returned by a() before and after another pair is registered through e_2. The second sends a
 * request for a stub file from offset 0 and from offset 40, and compares the status codes and
 * bodies with the file on disk byte for byte.
 */
package com.google.firebase.storage.f0;

import android.content.Context;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.storage.e0.g_2;
import com.google.firebase.u.d_2;
import com.google.firebase.u.e_2;
import com.google.firebase.u.h_2;
import com.google.firebase.u.i_2;
import com.womenpolice.photosuit.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import support.AppRun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FirebaseTest extends AppRun {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userAgentJoinsVersionsThenLaterGlobalEntries() {
        i_2 agent = new ComponentRuntime(context, h_2.a("fire-core", "20.3.0"), h_2.a("fire-gcs", "20.2.1"),
                h_2.b("app", Context::getPackageName), d_2.b()).a(i_2.class);
        // The string is read once before registration and once after. The second read must equal
        // the first plus " late/1.0", so a pair registered later is appended to the output of an
        // instance that already exists.
        String before = agent.a();
        assertTrue(before, before.startsWith("fire-core/20.3.0 fire-gcs/20.2.1 app/" + context.getPackageName()));
        assertFalse(before.contains("late/"));
        e_2.a().register("late", "1.0");
        assertEquals(before + " late/1.0", agent.a());
    }

    @Test
    public void downloadGetsMediaWholeThenFromOffset() throws Exception {
        // The expected bytes come from the stub file on disk.
        byte[] file = Files.readAllBytes(Paths.get("stubs/host/content/applist.json"));
        g_2 location = new g_2(context.getString(R.string.content_base_url) + "applist.json");
        com.google.firebase.h_2 app = new com.google.firebase.h_2(context);
        // With a third argument of 0, the test expects a GET with alt=media and a 200 response
        // holding the whole file.
        a_2 whole = new a_2(location, app, 0);
        assertEquals("GET", whole.d());
        assertEquals("media", whole.j().get("alt"));
        whole.send();
        assertEquals(200, whole.getResultCode());
        assertArrayEquals(file, whole.getResponseBody());
        // With 40, the response must be 206 and hold only the bytes from index 40 onward.
        a_2 tail = new a_2(location, app, 40);
        tail.send();
        assertEquals(206, tail.getResultCode());
        assertArrayEquals(Arrays.copyOfRange(file, 40, file.length), tail.getResponseBody());
    }
}
