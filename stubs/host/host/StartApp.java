// The start command's host: does what the device would do for a launch (content server and MediaStore
// up, the launcher screen created at phone size and drawn), writes target/screens/main.png and says
// what it shows. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bramerel.frame.MainActivity;
import com.womenpolice.photosuit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        ContentServer.start();
        MediaStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView apps = activity.findViewById(R.id.grid_apps);
        // the promoted apps and their icons arrive from the content server
        for (int i = 0; i < 100 && (apps.getChildCount() == 0 || i < 20); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File file = new File("target/screens/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < apps.getChildCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((TextView) apps.getChildAt(i).findViewById(R.id.text_view)).getText());
        }
        System.out.println("Home screen (" + file + "): buttons "
                + ((Button) activity.findViewById(R.id.btn_gallery)).getText() + ", "
                + ((Button) activity.findViewById(R.id.btn_camera)).getText() + ", "
                + ((Button) activity.findViewById(R.id.btn_creations)).getText()
                + "; promoted apps: " + names);
        ContentServer.stop();
    }
}
