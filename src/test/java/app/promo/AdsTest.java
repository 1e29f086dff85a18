/*
 * A Robolectric test of when AdHelper loads and shows its ads across app start, two editor
 * openings and the exit dialog. AdHelper's static ad fields are reset and read through reflection,
 * and the rewarded ad is detected by its log line under the tag "TAG". The order matters: the
 * fields and AppHelper.creationCount are reset before the application's onCreate runs, so the test
 * starts from a known state.
 */
package app.promo;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.bramerel.frame.EditorActivity;
import com.bramerel.frame.MainActivity;
import com.waterfall.photoframes.MyCustomApplication;
import com.womenpolice.photosuit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import support.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AdsTest extends AppRun {

    /**
     * Private statics of AdHelper, made accessible for both reading and writing.
     */
    private static Field field(String name) throws Exception {
        Field f = AdHelper.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object ad(String name) throws Exception {
        // The receiver is null because the fields are static.
        return field(name).get(null);
    }

    private static boolean rewarded() {
        // The reward is observable only through its log message.
        return ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("The user earned the reward."));
    }

    @Test
    public void adsLoadAndShowWhereAdHelperPutsThem() throws Exception {
        // Clears all three ad slots so that ads loaded by an earlier test cannot satisfy the
        // checks below.
        for (String name : new String[]{"interstitialAd", "rewardedAd", "exitInterstitialAd"}) field(name).set(null, null);
        // Restarts the count from zero, because the first and second editor openings below are
        // expected to behave differently.
        AppHelper.creationCount = 0;
        MyCustomApplication app = MyCustomApplication.getInstance();
        app.onCreate();
        open(new Intent(app, MainActivity.class));
        idle();
        // Opening the main screen loads both the interstitial and the exit interstitial.
        Object first = ad("interstitialAd");
        assertNotNull(first);
        Object exitAd = ad("exitInterstitialAd");
        assertNotNull(exitAd);

        Intent edit = new Intent(app, EditorActivity.class).setData(galleryPhoto());
        EditorActivity editor = open(edit);
        idle();
        // The first editor opening leaves the loaded interstitial in place (the same object),
        // shows the banner, and grants no reward.
        assertSame(first, ad("interstitialAd"));
        TextView banner = (TextView) editor.<android.widget.LinearLayout>findViewById(R.id.adConatiner).getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        assertFalse(rewarded());

        // The second opening replaces the interstitial with a new load and grants the reward.
        editor = open(edit);
        idle();
        assertNotNull(ad("interstitialAd"));
        assertNotSame(first, ad("interstitialAd"));
        assertTrue(rewarded());

        // Back in the editor shows the exit dialog with a native ad headline. Confirming it
        // finishes the editor and loads a fresh exit interstitial.
        editor.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Test ad", exit.<TextView>findViewById(R.id.ad_headline).getText().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertNotNull(ad("exitInterstitialAd"));
        assertNotSame(exitAd, ad("exitInterstitialAd"));
    }
}
