/*
 * Robolectric tests that start SplashActivity2 from a fresh application and follow it through the
 * agreement dialog to MainIndexActivity. Each test builds the splash with setup() and then either
 * clicks a button on the MyXieyiDialog it shows or saves the agreement flag in SPUtils beforehand.
 * It then advances the main looper so the splash's delayed start runs. follow() checks the intent
 * the splash started and builds the main screen from that intent. The first test also draws the
 * main screen's decor view into a PNG under target and prints the file's path.
 */
package com.sybelia.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.yyes.MyXieyiDialog;
import com.yyes.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The host's part: starts the launcher activity as a device would and shows the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncherTest {

    /**
     * The application context through which SPUtils reads and writes the agreement flag;
     * Robolectric gives each test a fresh application, so no flag carries over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agreementOkOpensTheMainScreenAndWritesItsPicture() throws Exception {
        // setup() runs create, start and resume, and by then the splash has shown its agreement
        // dialog, so getLatestDialog() returns it and the cast exposes its OK and cancel views.
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        ((MyXieyiDialog) ShadowDialog.getLatestDialog()).mTvOK.performClick();
        assertTrue(SPUtils.getXieyi(app));
        // The CSJ splash answers "no ad" (onSplashLoadFail), then the GDT one (onNoAD) ...
        shadowOf(Looper.getMainLooper()).idle();
        // The idle() above runs only tasks already due, not delayed ones, so at this point the ad
        // view is hidden and no activity has been started; the timed wait is left to follow().
        assertEquals(View.GONE, splash.findViewById(R.id.ad_view).getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // ... and the splash stays its minimum 2 s before going on.
        MainIndexActivity main = follow(splash);

        RadioGroup tabs = main.findViewById(R.id.menu_table);
        assertEquals(4, tabs.getChildCount());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vpager)).getAdapter().getCount());

        // Measuring and laying out the decor at its own size before drawing gives the bitmap a
        // laid-out frame; in NATIVE graphics mode the canvas draws real pixels into it.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist there.
        File png = new File("target", "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png.getAbsolutePath());
    }

    @Test
    public void agreementCancelClosesTheApp() {
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        ((MyXieyiDialog) ShadowDialog.getLatestDialog()).mTvCancel.performClick();
        // Three seconds of looper time covers the splash's 2 s stay, so the assertions below show
        // that cancelling finishes the splash and that no start follows later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getXieyi(app));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void secondLaunchWithTheAgreementGivenGoesStraightOn() {
        SPUtils.saveXieyi(app, true);
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        // With the flag saved before the splash is built, no agreement dialog appears at all.
        assertNull(ShadowDialog.getLatestDialog());
        follow(splash);
    }

    /** Waits out the splash and starts the activity it opened, as the system would. */
    private static MainIndexActivity follow(Activity splash) {
        // Two seconds of looper time is the splash's minimum stay; getNextStartedActivity also
        // removes the intent from the queue, so the same start cannot be read twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainIndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building from the captured intent hands the main activity whatever extras the splash put
        // on it, as a real start would.
        return Robolectric.buildActivity(MainIndexActivity.class, next).setup().get();
    }
}
