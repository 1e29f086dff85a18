// Host example for the three Firebase pieces of the first commit (u.d_2, u.h_2, storage.f0.a_2), run by
// mvn -q test -Dtest=FirebaseExample -Dsurefire.failIfNoSpecifiedTests=false
package host;

import android.content.Context;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.h_2;
import com.google.firebase.storage.e0.g_2;
import com.google.firebase.storage.f0.a_2;
import com.google.firebase.u.d_2;
import com.google.firebase.u.e_2;
import com.google.firebase.u.i_2;
import com.womenpolice.photosuit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FirebaseExample {

    @Test
    public void run() throws Exception {
        h_2 app = new h_2(RuntimeEnvironment.getApplication());
        ComponentRuntime runtime = new ComponentRuntime(app.a(),
                com.google.firebase.u.h_2.a("fire-core", "20.3.0"),
                com.google.firebase.u.h_2.a("fire-gcs", "20.2.1"),
                com.google.firebase.u.h_2.b("android-target-sdk",
                        (Context context) -> String.valueOf(context.getApplicationInfo().targetSdkVersion)),
                d_2.b());
        i_2 userAgent = runtime.a(i_2.class);
        System.out.println("user agent: " + userAgent.a());
        e_2.a().register("kotlin", "1.9.0");
        System.out.println("user agent after a global entry: " + userAgent.a());

        ContentServer.start();
        g_2 location = new g_2(app.a().getString(R.string.content_base_url) + "applist.json");
        for (long offset : new long[]{0, 40}) {
            a_2 download = new a_2(location, app, offset);
            download.send();
            byte[] body = download.getResponseBody();
            System.out.println("offset " + offset + ": status " + download.getResultCode() + ", "
                    + body.length + " bytes: " + new String(body, StandardCharsets.UTF_8));
        }
        ContentServer.stop();
    }
}
