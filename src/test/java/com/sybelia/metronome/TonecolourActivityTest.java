/*
 * Robolectric tests for the tone picker TonecolourActivity and the sound list in DataListActivity.
 * Picking a tone or voice count plays a preview through the screen's SoundPool, which is read by
 * reflection and inspected through ShadowSoundPool. Each pick also tells the audio side by local
 * broadcast on ACTION; the receiver registered before each test stores every such intent in order.
 * Choices go back through result extras key_metronome_style and key_shout_take_style, which tests
 * pass to the calling screen with receiveResult before reading the BeatModel saved in preferences.
 * In these tests tone index i maps to style 571 + i, and tones from index 6 up stay locked until
 * the rating flag is set.
 */
package com.sybelia.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.bean.Metronome;
import com.sybelia.metronome.core.services.AudioService;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;
import com.yyes.MyBackDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TonecolourActivityTest {

    /**
     * The local broadcast action that the screens send and AudioService listens on. The tests both
     * record it and use it to reach the service directly.
     */
    private static final String ACTION = "metronome.action.BROADCASTRECEIVER";

    private Application app;
    /**
     * Every broadcast seen since it was last cleared, oldest first. lastState and the tests read
     * the newest entry.
     */
    private final List<Intent> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };
    /**
     * Set only by the test that creates AudioService, so tearDown destroys a service only when one
     * was built.
     */
    private ServiceController<AudioService> service;

    /**
     * The receiver is registered before any activity is built, so no broadcast from a screen's
     * setup is missed.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.yyes.utils.SPUtils.saveXieyi(app, true);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(ACTION));
    }

    @After
    public void tearDown() {
        // Two tests only mark the service as playing; a playing service recreates itself on destroy.
        AudioService.setIsPlaying(false);
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * From the main screen: picking with the service stopped sends state 101 and plays a preview,
     * and confirming returns both choices, which the metronome side saves and broadcasts.
     */
    @Test
    public void toneAndVoiceCountPreviewWhenStoppedAndComeBackToTheMetronome() {
        Activity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        idle();
        TonecolourActivity tone = openTonecolour(main);
        assertTrue(radio(tone, 0).isChecked());

        // Index 2 is the third tone, so the confirmed style later is 571 + 2 = 573.
        click(radio(tone, 2));
        assertEquals(101, lastState());
        assertTrue(pool(tone).wasResourcePlayed(R.raw.zhongyindong3_0));

        click(tone.findViewById(R.id.image2));
        assertEquals(View.VISIBLE, tone.findViewById(R.id.image2_ico).getVisibility());
        assertTrue(pool(tone).wasResourcePlayed(R.raw.male1));

        click(tone.findViewById(R.id.btn_confirm));
        assertTrue(tone.isFinishing());
        Intent data = shadowOf(tone).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(tone).getResultCode());
        assertEquals(573, data.getIntExtra("key_metronome_style", 0));
        assertEquals(2, data.getIntExtra("key_shout_take_style", 0));

        // MetronomeFragment saves both and sends the model to the service (108), which reloads its sounds
        received.clear();
        // The tone screen's own start intent serves as the request intent, as the main screen
        // started it for a result.
        shadowOf(main).receiveResult(tone.getIntent(), Activity.RESULT_OK, data);
        idle();
        BeatModel saved = savedModel();
        assertEquals(573, saved.getMetronomeStyle());
        assertEquals(2, saved.getShoutTake());
        // The newest broadcast carries the model as a parcelable, so the service receives the same
        // style and voice count that were saved.
        BeatModel sent = received.get(received.size() - 1).getParcelableExtra("key_beat_model");
        assertEquals(573, sent.getMetronomeStyle());
        assertEquals(2, sent.getShoutTake());
    }

    /**
     * With the service marked playing, a pick sends state 106 with the style and the current voice
     * count, and the tests find no preview playback.
     */
    @Test
    public void toneAndVoiceCountSwitchThePlayingService() {
        AudioService.setIsPlaying(true);
        TonecolourActivity tone = startTonecolour(575, 3);
        // The screen opens on the extras it was given: style 575 checks index 4 (575 - 571), and
        // voice count 3 shows the third icon.
        assertTrue(radio(tone, 4).isChecked());
        assertEquals(View.VISIBLE, tone.findViewById(R.id.image3_ico).getVisibility());

        click(radio(tone, 1));
        Intent style = received.get(received.size() - 1);
        assertEquals(106, style.getIntExtra("metronome_state", 0));
        assertEquals(572, style.getIntExtra("key_metronome_style", 0));
        assertEquals(3, style.getIntExtra("key_shout_take_style", -1));

        // tapping the current voice count again turns it off
        click(tone.findViewById(R.id.image3));
        assertEquals(View.GONE, tone.findViewById(R.id.image3_ico).getVisibility());
        assertEquals(0, received.get(received.size() - 1).getIntExtra("key_shout_take_style", -1));
        assertTrue(pool(tone).getResourcePlaybacks(R.raw.jixie2_0).isEmpty());

        // The return button also reports the current choices: 572 and a voice count of 0 after the
        // toggle-off.
        click(tone.findViewById(R.id.btn_return));
        assertEquals(572, shadowOf(tone).getResultIntent().getIntExtra("key_metronome_style", 0));
        assertEquals(0, shadowOf(tone).getResultIntent().getIntExtra("key_shout_take_style", -1));
    }

    /**
     * Tone index 5 plays freely, but indexes 6 and 7 show the rating dialog with no preview and no
     * broadcast. OK on that dialog sets the rating flag and opens the store page, after which
     * index 17 plays and confirms as 571 + 17 = 588.
     */
    @Test
    public void soundsSevenToEighteenStayLockedUntilTheRatingOk() {
        TonecolourActivity tone = startTonecolour(571, 0);
        click(radio(tone, 5));
        assertTrue(pool(tone).wasResourcePlayed(R.raw.qingqinyin6_0));

        // Clearing the list here makes received.isEmpty() prove the locked pick sent nothing.
        received.clear();
        click(radio(tone, 6));
        MyBackDialog rating = (MyBackDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertEquals("请到市场评分开锁，谢谢！", rating.mTvTitle.getText().toString());
        assertFalse(pool(tone).wasResourcePlayed(R.raw.qingyindong7_0));
        assertTrue(received.isEmpty());
        click(rating.mTvCancel);
        click(radio(tone, 7));
        assertFalse(pool(tone).wasResourcePlayed(R.raw.zhongqinyin8_0));
        assertFalse(SPUtils.getPinFen(tone));

        click(((MyBackDialog) ShadowDialog.getLatestDialog()).mTvOK);
        assertTrue(SPUtils.getPinFen(tone));
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(tone).getNextStartedActivity().getDataString());
        click(radio(tone, 17));
        assertTrue(pool(tone).wasResourcePlayed(R.raw.shenchenyin18_0));
        assertEquals(588, confirm(tone).getIntExtra("key_metronome_style", 0));
    }

    /**
     * The first tap on each voice count shows a new share dialog. OK starts a send intent
     * containing the share URL. A later screen shows no dialog for any of the three, so the asked
     * state outlives the activity that asked.
     */
    @Test
    public void eachVoiceCountAsksToShareOnlyOnce() {
        TonecolourActivity tone = startTonecolour(571, 0);
        for (int id : new int[]{R.id.image1, R.id.image2, R.id.image3}) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(tone.findViewById(id));
            MyBackDialog share = (MyBackDialog) ShadowDialog.getLatestDialog();
            // Comparing with the previously latest dialog proves this tap created a new dialog
            // rather than leaving an old one as latest.
            assertTrue(share != before && share.isShowing());
            assertEquals("分享给朋友开锁新功能", share.mTvTitle.getText().toString());
            if (id == R.id.image1) {
                click(share.mTvOK);
                // The started intent wraps the send intent in EXTRA_INTENT, as a chooser intent
                // does, so the send intent is read from there.
                Intent send = shadowOf(tone).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(MyDefaultcontent.url));
            } else {
                click(share.mTvCancel);
            }
        }
        confirm(tone);

        TonecolourActivity again = startTonecolour(571, 3);
        Dialog before = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.image1, R.id.image2, R.id.image3}) {
            click(again.findViewById(id));
        }
        // Identity with the dialog recorded before the taps shows that none of the three taps
        // created a dialog.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /**
     * Opening the tone screen twice from the same main screen gives the same preview, locked-tone
     * dialog and result each time. The saved style ends at 575 from the second pass (571 + 4).
     */
    @Test
    public void aSecondOpeningBehavesLikeTheFirst() {
        Activity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        idle();
        for (int tap : new int[]{3, 4}) {
            TonecolourActivity tone = openTonecolour(main);
            click(radio(tone, tap));
            assertTrue(pool(tone).wasResourcePlayed(tap == 3 ? R.raw.zhongkuaiban4_0 : R.raw.dianbaoyin5_0));
            Dialog before = ShadowDialog.getLatestDialog();
            click(radio(tone, 6));
            MyBackDialog rating = (MyBackDialog) ShadowDialog.getLatestDialog();
            assertTrue(rating != before && rating.isShowing());
            click(rating.mTvCancel);
            click(tone.findViewById(R.id.btn_confirm));
            assertEquals(571 + tap, shadowOf(tone).getResultIntent().getIntExtra("key_metronome_style", 0));
            shadowOf(main).receiveResult(tone.getIntent(), Activity.RESULT_OK, shadowOf(tone).getResultIntent());
            idle();
        }
        assertEquals(575, savedModel().getMetronomeStyle());
    }

    /**
     * The sound list opened from settings shows only 6 tones until the rating flag is set, then
     * 18. Picking a row moves the check mark, plays the preview from the adapter's own SoundPool,
     * and returns the style that settings saves.
     */
    @Test
    public void soundListPreviewsAndReturnsTheStyleToSettings() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.cl_sound_effects));
        Intent open = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(200, open.getIntExtra("key_data_list", 0));
        DataListActivity list = Robolectric.buildActivity(DataListActivity.class, open).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.rcl_data_list);
        // the tones past the sixth stay locked until the app is rated, as on the tone screen
        assertEquals(6, rows.getAdapter().getItemCount());
        assertTrue(row(rows, 0).isChecked());

        click(row(rows, 3));
        // The check state is read after idling, so it reflects the adapter's rebind after the
        // click.
        idle();
        assertTrue(row(rows, 3).isChecked());
        assertFalse(row(rows, 0).isChecked());
        assertEquals(101, lastState());
        SoundPool pool = ReflectionHelpers.getField(rows.getAdapter(), "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.zhongkuaiban4_0));

        click(list.findViewById(R.id.btn_toolbar_back));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent data = shadowOf(list).getResultIntent();
        assertEquals(574, data.getIntExtra("key_metronome_style", 0));
        shadowOf(setting).receiveResult(open, Activity.RESULT_OK, data);
        assertEquals(574, savedModel().getMetronomeStyle());

        SPUtils.savePinFen(app, true);
        rows = Robolectric.buildActivity(DataListActivity.class, open).setup().get().findViewById(R.id.rcl_data_list);
        assertEquals(18, rows.getAdapter().getItemCount());
    }

    /**
     * The service first receives state 108 with a model whose voice count is 2. A later row pick
     * while playing sends 106 and changes only the service's style, keeping voice count 2 and
     * playing no preview.
     */
    @Test
    public void soundListSwitchesThePlayingServiceKeepingItsVoiceCount() {
        service = Robolectric.buildService(AudioService.class).create();
        BeatModel model = new BeatModel();
        model.setShoutTake(2);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(ACTION)
                .putExtra("metronome_state", 108).putExtra("key_beat_model", model));
        idle();
        AudioService.setIsPlaying(true);

        Intent open = new Intent(app, DataListActivity.class)
                .putExtra("key_data_list", 200).putExtra("key_metronome_style", 571);
        DataListActivity list = Robolectric.buildActivity(DataListActivity.class, open).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.rcl_data_list);
        click(row(rows, 1));
        idle();
        assertEquals(106, lastState());
        // The service's private metronome is read by reflection to see what the 106 broadcast
        // applied.
        Metronome metronome = ReflectionHelpers.getField(service.get(), "mMetronome");
        assertEquals(572, metronome.getMetronomeStyle());
        assertEquals(2, metronome.getBeatModel().getShoutTake());
        SoundPool pool = ReflectionHelpers.getField(rows.getAdapter(), "soundPool");
        assertTrue(shadowOf(pool).getResourcePlaybacks(R.raw.jixie2_0).isEmpty());
    }

    /**
     * Opens the tone screen from the main screen's button, so its extras come from what the main
     * screen currently holds.
     */
    private TonecolourActivity openTonecolour(Activity main) {
        click(main.findViewById(R.id.ibtn_tonecolour));
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TonecolourActivity.class, open).setup().get();
    }

    /**
     * Builds the tone screen directly with the given style and voice count, without a main screen,
     * and idles so setup work finishes.
     */
    private TonecolourActivity startTonecolour(int style, int shoutTake) {
        Intent open = new Intent(app, TonecolourActivity.class)
                .putExtra("key_metronome_style", style).putExtra("key_shout_take_style", shoutTake);
        TonecolourActivity tone = Robolectric.buildActivity(TonecolourActivity.class, open).setup().get();
        idle();
        return tone;
    }

    /**
     * Confirms and returns the result intent the screen set before finishing.
     */
    private Intent confirm(TonecolourActivity tone) {
        click(tone.findViewById(R.id.btn_confirm));
        return shadowOf(tone).getResultIntent();
    }

    /**
     * The tone at a position in the RadioGroup. In these tests position i corresponds to style 571
     * + i.
     */
    private static RadioButton radio(Activity tone, int index) {
        return (RadioButton) ((RadioGroup) tone.findViewById(R.id.tonecolour_list)).getChildAt(index);
    }

    private static CheckedTextView row(RecyclerView rows, int position) {
        return (CheckedTextView) rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the activity's private SoundPool by reflection and returns its shadow, which records
     * which resources were played.
     */
    private static ShadowSoundPool pool(TonecolourActivity tone) {
        SoundPool pool = ReflectionHelpers.getField(tone, "soundPool");
        return shadowOf(pool);
    }

    private BeatModel savedModel() {
        String json = SharedPreferencesUtil.getInstance(app).getString("key_beat_model", "");
        return new Gson().fromJson(json, BeatModel.class);
    }

    /**
     * The state code of the newest broadcast. The list must not be empty, since get(-1) would
     * throw.
     */
    private int lastState() {
        return received.get(received.size() - 1).getIntExtra("metronome_state", 0);
    }

    /**
     * Clicks and then idles, so the click's posted work and broadcasts are done before assertions.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
