/*
 * Tests the splash screen under Robolectric, with the servers started and storage granted before
 * each test. One test launches the package's launcher activity and waits for the ad keys to land
 * in the "ads_data" preferences. It then checks that the start area appears after 3 seconds, and
 * that tapping start finishes the splash and starts Home_Screen. The other test feeds the splash's
 * response_adskey callback an HTML body and then a failure, and checks that the start area still
 * appears.
 */
package com.prinolia.instaedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        // Host.startServers loads the server classes through the system class loader, so they run
        // outside the Robolectric sandbox that each test gets.
        Host.startServers();
        Host.grantStorage();
    }

    @Test
    public void launchFetchesAdKeysThenStartButtonOpensHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prinolia.instaedit");
        assertEquals(splash_screen.class.getName(), launch.getComponent().getClassName());
        final splash_screen splash = Robolectric.buildActivity(splash_screen.class, launch).setup().get();

        View load = splash.findViewById(R.id.Load);
        assertEquals(View.GONE, load.getVisibility());
        SharedPreferences ads = splash.getSharedPreferences("ads_data", 0);
        // idleUntil gives up after 300 rounds of 50 ms, so a missing STARTAPP_ID fails here. Once
        // that key is present, the other keys are read back; the size of 10 counts every entry in
        // the file, rating_status included.
        assertTrue(Host.idleUntil(() -> ads.contains("STARTAPP_ID")));
        assertEquals("ca-app-pub-0000000000000000/1000000002", ads.getString("AM_INTERSTITIAL_ID", null));
        assertEquals("100000000000001_200000000000003", ads.getString("FB_NATIVE_ID", null));
        assertEquals("100000000000001_200000000000004", ads.getString("FB_NATIVE_BANNER_ID", null));
        assertEquals("200000001", ads.getString("STARTAPP_ID", null));
        assertEquals("0", ads.getString("rating_status", null));
        assertEquals(10, ads.getAll().size());

        // R.id.Load was GONE at launch and must be visible only after 3 seconds of main-looper
        // time.
        Host.idleFor(3000);
        assertEquals(View.VISIBLE, load.getVisibility());

        splash.findViewById(R.id.getstart).performClick();
        // adswait shows at once on tap; the splash finishes after a further 10 ms of looper time,
        // and Host.next builds Home_Screen from the intent the splash started.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.adswait).getVisibility());
        Host.idleFor(10);
        assertTrue(splash.isFinishing());
        Home_Screen home = Host.next(splash, Home_Screen.class);
        assertFalse(home.isFinishing());
    }

    @Test
    public void startButtonShowsWhenTheAdKeysCannotBeHad() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each round builds a fresh splash and calls its callback directly instead of the network.
        // Round 0 is a 200 reply whose body is HTML, round 1 a 503 failure with an IOException;
        // either way the loader must be visible after 3 s.
        for (int failed = 0; failed < 2; failed++) {
            splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
            splash_screen.response_adskey answer = splash.new response_adskey();
            if (failed == 0) {
                answer.onSuccess(200, null, "<html>busy</html>".getBytes());
            } else {
                answer.onFailure(503, null, null, new java.io.IOException("unreachable"));
            }
            Host.idleFor(3000);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.Load).getVisibility());
        }
    }
}
