/*
 * Robolectric tests for the app's two web screens: the knowledge tab that MainIndexActivity shows,
 * and WebActivity, which MainActivity starts. Helpers build each screen, idling the main looper so
 * posted work lands. They then drive its WebView through ShadowWebView. follow() hands a link to
 * the installed WebViewClient and records the link in the shadow's history only when the client
 * loaded it. This lets the tests count goBack calls and check when the back button shows.
 * callShowAd() calls the JavaScript bridge from a worker thread and checks that the page's
 * callback waits for the main looper.
 */
package com.sybelia.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.yyes.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * The page both screens must load first. PAGE2 sits in the same asset folder, so both screens
     * accept it as a link to follow.
     */
    private static final String PAGE = "file:///android_asset/wenjian/index.html";
    private static final String PAGE2 = "file:///android_asset/wenjian/page2.html";

    @Before
    public void agree() {
        // Runs before each test, so every screen built below finds this flag stored as true.
        SPUtils.saveXieyi(RuntimeEnvironment.getApplication(), true);
    }

    private static void idle() {
        // Main-looper tasks run only when idled here, so each helper idles before any check that
        // depends on posted work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View knowledgeTab() {
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        // The tab is switched by a click, and the fragment transaction it starts only completes
        // after the idle that follows.
        main.findViewById(R.id.menu_knowledge).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KnowledgeFragment) return f.getView();
        }
        // Reached when no KnowledgeFragment is attached after the click, so a broken tab fails
        // with its own message.
        throw new AssertionError("knowledge tab not shown");
    }

    private static WebActivity webActivity() {
        // SplashActivity2 initialises LitePal before the splash ad that opens MainActivity.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The button does not open WebActivity itself; the shadow keeps the Intent it tried to
        // start.
        main.findViewById(R.id.ibtn_web).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built from the captured Intent, so WebActivity gets exactly the extras MainActivity put
        // in it.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        idle();
        return web;
    }

    /** Follows a link as the page would: the client decides, and a loaded link lands in the history. */
    private static boolean follow(WebView webView, String url) {
        ShadowWebView shadow = shadowOf(webView);
        // Every link must be claimed by the client; whether it was loaded is judged by the
        // WebView's last loaded URL, so a refused link leaves that URL unchanged and gives false.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url));
        boolean loaded = url.equals(shadow.getLastLoadedUrl());
        // Only loaded links are pushed, so the history that the back button and back key consult
        // grows as a real page's would.
        if (loaded) shadow.pushEntryToHistory(url);
        return loaded;
    }

    /** Runs showAd() on a thread of its own, as the JavaScript bridge does, and checks finishAd() waits for the UI thread. */
    private static void callShowAd(WebView webView) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        Object bridge = shadow.getJavascriptInterface("android");
        // getMethod finds only public methods, and the annotation check matters because, from API
        // 17, a WebView exposes only annotated methods to the page.
        Method showAd = bridge.getClass().getMethod("showAd");
        assertTrue(showAd.isAnnotationPresent(JavascriptInterface.class));
        // One-element arrays carry the result and any error out of the lambda, which may only
        // capture effectively final locals.
        String[] brand = new String[1];
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                brand[0] = (String) showAd.invoke(bridge);
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
        // Any throw, including an InvocationTargetException wrapping showAd's own failure, is
        // stored and fails here.
        assertNull(failure[0]);
        assertEquals(Build.BRAND, brand[0]);
        // Nothing is evaluated while showAd runs on the worker thread; the script shows up only
        // after the main looper is idled. This proves that finishAd was posted to the UI thread.
        assertNull(shadow.getLastEvaluatedJavascript());
        idle();
        assertEquals("javascript:finishAd()", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void knowledgeTabLoadsThePageAndItsBackButtonFollowsTheLinks() {
        View tab = knowledgeTab();
        WebView webView = tab.findViewById(R.id.myWebView);
        View back = tab.findViewById(R.id.btn_toolbar_back);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // Seeds the history with the first page, so a single entry means there is nowhere to go
        // back to.
        shadowOf(webView).pushEntryToHistory(PAGE);
        assertEquals(View.INVISIBLE, back.getVisibility());

        assertTrue(follow(webView, PAGE2));
        assertEquals(View.VISIBLE, back.getVisibility());
        // The click must call goBack exactly once and hide the button again, since only the first
        // page is left.
        back.performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    @Test
    public void knowledgeTabRefusesOnlyFileLinksOutsideTheAssets() {
        WebView webView = knowledgeTab().findViewById(R.id.myWebView);
        assertFalse(follow(webView, "file:///sdcard/notes.html"));
        // The path starts under the assets folder but its .. step leaves it, so it must be refused
        // like the sdcard link.
        assertFalse(follow(webView, "file:///android_asset/../databases/metronome.db"));
        assertTrue(follow(webView, "https://example.com/"));
        // The tab loads web and mail links into its own WebView; only file links outside the
        // assets are turned away.
        assertTrue(follow(webView, "mailto:someone@example.com"));
    }

    @Test
    public void knowledgeTabBridgeCallsFinishAdOnTheUiThread() throws Exception {
        callShowAd(knowledgeTab().findViewById(R.id.myWebView));
    }

    @Test
    public void webActivityShowsThePageWithItsTitleAndGoesBackThenCloses() {
        WebActivity web = webActivity();
        WebView webView = web.findViewById(R.id.myWebView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(PAGE);
        // The page-finished callback is fired by hand here; the toolbar title must then equal the
        // WebView's title.
        shadow.getWebViewClient().onPageFinished(webView, PAGE);
        assertEquals(webView.getTitle(), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        assertTrue(follow(webView, PAGE2));
        web.findViewById(R.id.btn_toolbar_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(follow(webView, PAGE2));
        // Both halves of the key press are sent, so the check holds whichever one the activity
        // reacts to.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadow.getGoBackInvocations());
        // Two goBacks, one from the button and one from the key, and the activity must still be
        // open.
        assertFalse(web.isFinishing());

        // With only the first page left in the history, the toolbar back closes the activity
        // instead.
        web.findViewById(R.id.btn_toolbar_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webActivityLoadsWebAndAssetLinksOnly() {
        WebView webView = webActivity().findViewById(R.id.myWebView);
        assertTrue(follow(webView, "https://example.com/"));
        assertTrue(follow(webView, PAGE2));
        assertFalse(follow(webView, "file:///sdcard/notes.html"));
        assertFalse(follow(webView, "file:///android_asset/../databases/metronome.db"));
        // Unlike the knowledge tab, WebActivity refuses mail links too.
        assertFalse(follow(webView, "mailto:someone@example.com"));
    }

    @Test
    public void webActivityBridgeCallsFinishAdOnTheUiThread() throws Exception {
        callShowAd(webActivity().findViewById(R.id.myWebView));
    }
}
