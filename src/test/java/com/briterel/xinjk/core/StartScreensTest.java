/*
 * Covers the launch path. WelcomeActivity's version check either passes straight to MainActivity
 * or, once the server advertises a newer version, shows a dialog whose confirm button downloads
 * the apk into the disk cache and starts its install. The second test taps MainActivity's last
 * three tabs in turn and checks that only the matching fragment is visible. It then checks that
 * back returns to the home tab instead of finishing.
 */
package com.briterel.xinjk.core;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briterel.xinjk.AppTestBase;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.WelcomeActivity;
import com.briterel.xinjk.myhelper.AppInfoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: WelcomeActivity's update check both ways, and MainActivity's tabs. */
public class StartScreensTest extends AppTestBase {

    @Test
    public void updateCheckGoesOnOrOffersDownload() throws Exception {
        // With the server's default version there is no update, so the welcome screen moves on to
        // MainActivity and no dialog is ever shown.
        started(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // The server is set to report version code 2, name 1.1, so the next check finds a newer
        // version and opens the update dialog.
        http("/test/version?code=2&name=1.1");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(w.getString(R.string.find_new_version), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        // md_tv3 is the dialog's confirm button; the download runs in the background, so the
        // install intent is polled for.
        d.findViewById(R.id.md_tv3).performClick();
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        waitFor(() -> (next[0] = shadowOf(w).getNextStartedActivity()) != null);
        // installed through the FileProvider from the cache dir
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("application/vnd.android.package-archive", next[0].getType());
        assertEquals("com.briterel.xinjk.provider", next[0].getData().getAuthority());
        // The file name is built from the advertised version name: "Xinjia" + "1.1" + ".apk".
        File apk = new File(AppInfoHelper.getDiskCacheDir(w), "Xinjia1.1.apk");
        // The server sends 300 KiB, that is 300 × 1024 = 307200 bytes.
        assertEquals(300 * 1024, apk.length());
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.progress)).getProgress());
        // The label divides by 1000, not 1024: 307200 / 1000 = 307.2, shown as 307kb.
        assertEquals("已下载:307kb", ((TextView) d.findViewById(R.id.tv_file_pro)).getText().toString());
    }

    @Test
    public void tabsSwitchAndBackReturnsHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment list is read once and indexed 0 to 3; index 0 is the home page and index i
        // + 1 belongs to tabs[i].
        List<Fragment> f = main.getSupportFragmentManager().getFragments();
        int[] tabs = {R.id.rbtn_cate, R.id.rbtn_cart, R.id.rbtn_mine};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            assertTrue(((RadioButton) main.findViewById(tabs[i])).isChecked());
            // After tapping tabs[i], exactly fragment i + 1 is shown and the other three are
            // hidden; for example, the cart tab (i = 1) shows fragment 2 only.
            for (int j = 0; j < 4; j++) assertEquals("tab " + (i + 1) + " fragment " + j, j != i + 1, f.get(j).isHidden());
        }
        // The loop ends on the last tab, so back is pressed away from home and must switch tabs
        // instead of closing the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> true);
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_home)).isChecked());
        // Both parts must be false: the home fragment is shown and the last tab's fragment is
        // hidden again.
        assertFalse(f.get(0).isHidden() || !f.get(3).isHidden());
        assertFalse(main.isFinishing());
    }
}
