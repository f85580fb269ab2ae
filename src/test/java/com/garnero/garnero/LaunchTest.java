/*
 * Follows the launch path: the splash starts MainActivity with position "0" after its delay and
 * finishes, and that same Intent opens the Home fragment titled Home.
 */
package com.garnero.garnero;

import android.content.Intent;

import com.garnero.garnero.activity.MainActivity;
import com.garnero.garnero.activity.Splash;
import com.garnero.garnero.fragment.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends ShopTestBase {

    @Test
    public void splashOpensMainActivityAtHomeAfterTwoSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advancing the main looper by two seconds runs the splash's delayed start, after which
        // the Intent it started can be read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent intent = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("ContentViewPosition"));
        assertTrue(splash.isFinishing());

        // Reusing the splash's own Intent checks that its extra is one MainActivity can parse.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Home);
        assertEquals("Home", main.getTitle().toString());
    }
}
