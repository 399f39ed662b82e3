/*
 * Robolectric tests that drive the settings screens by clicking views: the settings tab of
 * MainIndexActivity, SettingActivity reached from MainActivity, ThemeSkinActivity and
 * DataListActivity. The tests check what each click leaves behind in the saved BeatModel, started
 * intents, dialogs, toasts and the skin preference. The saved model is read by parsing the JSON
 * stored under "key_beat_model" with Gson, so assertions see what was persisted rather than what a
 * screen holds. Robolectric only records started activities, so tests build the next screen from
 * the recorded intent and hand results back with receiveResult. The main looper is idled after
 * clicks so posted work finishes before views are read.
 */
package com.sybelia.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybelia.metronome.core.bean.BeatModel;
import com.sybelia.metronome.core.utils.SharedPreferencesUtil;
import com.yyes.MyXieyiDialog;
import com.yyes.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import skin.support.utils.SkinPreference;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private Application app;

    /**
     * Runs before every test and marks the agreement flag as accepted, so the agreement test can
     * see the policy row clear it.
     */
    @Before
    public void agree() {
        app = RuntimeEnvironment.getApplication();
        SPUtils.saveXieyi(app, true);
    }

    /**
     * Runs every task queued on the main looper, so fragment transactions and posted view updates
     * are finished before a test reads views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BeatModel savedModel() {
        String json = SharedPreferencesUtil.getInstance(app).getString("key_beat_model", "");
        return new Gson().fromJson(json, BeatModel.class);
    }

    /**
     * Clicks a bottom menu item, idles so the fragment transaction commits, then returns the view
     * of the first attached fragment of the given class. A tab that never appears fails the test
     * with the fragment's class name.
     */
    private static View tab(MainIndexActivity main, int menuId, Class<? extends Fragment> type) {
        main.findViewById(menuId).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Reaches SettingActivity the way a user does, from MainActivity's audio list button. It
     * builds the screen from the very intent that was started, so any extras it carries match. The
     * controller is returned so a test can drive later lifecycle steps such as restart.
     */
    private static ActivityController<SettingActivity> openSettingActivity() {
        // SplashActivity2 initialises LitePal before the splash ad that opens MainActivity.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.ibtn_audio_list).performClick();
        // getNextStartedActivity removes the recorded intent from Robolectric's queue, so it is
        // read only once here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Returns the intent a click started. Each call consumes that intent, so consecutive calls
     * each see only their own click, which lets three rows be checked one after another.
     */
    private static Intent nextStarted(Activity activity, int clickId) {
        activity.findViewById(clickId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * One click on each of the five switches leaves every flag false in the saved model, so each
     * switch writes through to preferences at click time. The count switch also drives the
     * metronome tab's count layout in both directions.
     */
    @Test
    public void settingsTabTogglesSaveTheModelAndTheMetronomeTabFollows() {
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        View setting = tab(main, R.id.menu_setting, SettingFragment.class);
        setting.findViewById(R.id.sbtn_beat_color).performClick();
        setting.findViewById(R.id.ctv_stress).performClick();
        setting.findViewById(R.id.ctv_secondary_sound).performClick();
        setting.findViewById(R.id.ctv_light_tone).performClick();
        setting.findViewById(R.id.ctv_count).performClick();
        BeatModel saved = savedModel();
        assertFalse(saved.isBeatColorOpen() || saved.isStressColorOpen() || saved.isSecondarySoundColorOpen()
                || saved.isLightToneColorOpen() || saved.isKnobbleCountOpen());

        // The metronome fragment is shown again after the save, so GONE here means it re-reads the
        // model when its tab returns.
        View metronome = tab(main, R.id.menu_metronome, MetronomeFragment.class);
        assertEquals(View.GONE, metronome.findViewById(R.id.count_layout).getVisibility());
        // tab returns the current fragment view, so the setting view is fetched again rather than
        // reusing the old reference.
        setting = tab(main, R.id.menu_setting, SettingFragment.class);
        setting.findViewById(R.id.ctv_count).performClick();
        metronome = tab(main, R.id.menu_metronome, MetronomeFragment.class);
        assertEquals(View.VISIBLE, metronome.findViewById(R.id.count_layout).getVisibility());
    }

    @Test
    public void settingActivitySwitchesSaveTheModelWithTheirLabels() {
        SettingActivity activity = openSettingActivity().get();
        TextView stress = activity.findViewById(R.id.ctv_stress);
        TextView secondary = activity.findViewById(R.id.ctv_secondary_sound);
        TextView light = activity.findViewById(R.id.ctv_light_tone);
        // The label is checked before any toggle, so the later "off" labels prove the clicks
        // changed the text rather than the layout starting that way.
        assertEquals(activity.getString(R.string.stress_on), stress.getText().toString());

        activity.findViewById(R.id.sbtn_beat_color).performClick();
        stress.performClick();
        secondary.performClick();
        light.performClick();
        BeatModel saved = savedModel();
        assertFalse(saved.isBeatColorOpen() || saved.isStressColorOpen() || saved.isSecondarySoundColorOpen()
                || saved.isLightToneColorOpen());
        assertEquals(activity.getString(R.string.stress_off), stress.getText().toString());
        assertEquals(activity.getString(R.string.secondary_sound_off), secondary.getText().toString());
        assertEquals(activity.getString(R.string.light_tone_off), light.getText().toString());
    }

    /**
     * The three list rows start DataListActivity with key_data_list 201, 202 and 203. The sound
     * row instead starts it for a result with request code 200, passing the style it currently
     * holds.
     */
    @Test
    public void settingActivityRowsOpenTheDataListsAndKeepThePickedSound() {
        SettingActivity activity = openSettingActivity().get();
        assertEquals(201, nextStarted(activity, R.id.cl_my_beat).getIntExtra("key_data_list", 0));
        assertEquals(202, nextStarted(activity, R.id.cl_my_record).getIntExtra("key_data_list", 0));
        assertEquals(203, nextStarted(activity, R.id.cl_default_beat).getIntExtra("key_data_list", 0));

        activity.findViewById(R.id.cl_sound_effects).performClick();
        ShadowActivity.IntentForResult sound = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, sound.requestCode);
        assertEquals(200, sound.intent.getIntExtra("key_data_list", 0));
        assertEquals(571, sound.intent.getIntExtra("key_metronome_style", 0));

        // Pick the fifth sound in the list, then leave it with the back arrow.
        DataListActivity list = Robolectric.buildActivity(DataListActivity.class, sound.intent).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.rcl_data_list);
        // The fifth row has index 4, and the saved style after returning is 575, that is 571 + 4.
        rows.getChildAt(4).performClick();
        list.findViewById(R.id.btn_toolbar_back).performClick();
        assertTrue(list.isFinishing());
        // The list's result code and intent are delivered to SettingActivity's onActivityResult
        // together with the original request intent. The saved style is then checked.
        shadowOf(activity).receiveResult(sound.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(575, savedModel().getMetronomeStyle());
    }

    /**
     * Another writer saves a model with bpm 90 while SettingActivity is stopped. If the restarted
     * activity kept its old model, the next toggle would write that model and the saved bpm would
     * not be 90.
     */
    @Test
    public void settingActivityPicksUpAModelSavedElsewhereOnRestart() {
        ActivityController<SettingActivity> controller = openSettingActivity();
        // Pausing then stopping mirrors the screen being left before the outside write.
        controller.pause().stop();
        BeatModel elsewhere = new BeatModel();
        elsewhere.setBpm(90);
        SharedPreferencesUtil.getInstance(app).putData("key_beat_model", new Gson().toJson(elsewhere));
        controller.restart().start().resume();

        // The next toggle writes the model it now holds, so the tempo set elsewhere stays.
        controller.get().findViewById(R.id.ctv_stress).performClick();
        assertEquals(90, savedModel().getBpm());
        assertFalse(savedModel().isStressColorOpen());
    }

    /**
     * The skin picker shows the current choice, moves the check mark when another is picked, and
     * keeps that choice for a new instance. The metronome background follows the stored skin.
     */
    @Test
    public void themeSkinMarksLoadsAndKeepsTheSkinAndTheMetronomeBackgroundFollows() {
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        View metronome = tab(main, R.id.menu_metronome, MetronomeFragment.class);
        // Choosing the second background on the metronome tab first is what makes smallpicture2
        // the checked item on the skin screen.
        metronome.findViewById(R.id.home_page2).performClick();
        tab(main, R.id.menu_setting, SettingFragment.class).findViewById(R.id.cl_theme_skin).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeSkinActivity.class.getName(), intent.getComponent().getClassName());

        ThemeSkinActivity skins = Robolectric.buildActivity(ThemeSkinActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, skins.findViewById(R.id.smallpicture2_check).getVisibility());
        skins.findViewById(R.id.smallpicture5_layout).performClick();
        assertEquals(View.VISIBLE, skins.findViewById(R.id.smallpicture5_check).getVisibility());
        assertEquals(View.GONE, skins.findViewById(R.id.smallpicture2_check).getVisibility());
        assertEquals("smallpicture5", SkinPreference.getInstance().getSkinName());

        // A fresh ThemeSkinActivity built from the same intent still shows 5 checked, so the
        // choice is read back from the stored skin rather than held in the first instance.
        ThemeSkinActivity reopened = Robolectric.buildActivity(ThemeSkinActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.smallpicture5_check).getVisibility());
        metronome = tab(main, R.id.menu_metronome, MetronomeFragment.class);
        assertEquals(R.drawable.img_metronome5, backgroundOf(metronome.findViewById(R.id.beat_layout)));

        reopened.findViewById(R.id.smallpicture2_layout).performClick();
        assertEquals("", SkinPreference.getInstance().getSkinName());
        // Switching away and back makes the metronome fragment show again, which is when its
        // background is compared.
        tab(main, R.id.menu_setting, SettingFragment.class);
        metronome = tab(main, R.id.menu_metronome, MetronomeFragment.class);
        assertEquals(R.drawable.img_metronome2, backgroundOf(metronome.findViewById(R.id.beat_layout)));
    }

    /**
     * Compares backgrounds by the resource id the drawable was created from, read through
     * Robolectric's drawable shadow.
     */
    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * The policy row clears the agreement flag and shows the agreement dialog. Its OK view sets
     * the flag again and dismisses the dialog.
     */
    @Test
    public void agreementPolicyClearsTheFlagAndTheDialogSetsItBack() {
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        tab(main, R.id.menu_setting, SettingFragment.class).findViewById(R.id.cl_agreement_policy).performClick();
        assertFalse(SPUtils.getXieyi(app));
        MyXieyiDialog dialog = (MyXieyiDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.mTvOK.performClick();
        assertTrue(SPUtils.getXieyi(app));
        assertFalse(dialog.isShowing());
    }

    /**
     * In SettingActivity the feedback row opens the store page for the app's package in a new
     * task. The settings tab's feedback row instead tries a QQ group intent and falls back to a
     * toast.
     */
    @Test
    public void feedbackOpensTheMarketOrToastsWithoutQq() {
        SettingActivity activity = openSettingActivity().get();
        Intent market = nextStarted(activity, R.id.cl_feed);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.sybelia.metronome", market.getDataString());
        // The new-task bit is tested with a mask, so other flags on the intent do not affect the
        // check.
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // No app here takes the QQ group intent.
        shadowOf(app).checkActivities(true);
        // Once activities are checked, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which is what leads the fragment to its toast.
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        tab(main, R.id.menu_setting, SettingFragment.class).findViewById(R.id.cl_feed).performClick();
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With nothing to resolve the store intent, the row shows a toast and SettingActivity stays
     * open instead of finishing.
     */
    @Test
    public void feedbackWithoutAMarketToastsAndStaysOpen() {
        SettingActivity activity = openSettingActivity().get();
        // No app here takes the market intent.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.cl_feed).performClick();
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Both toolbar back buttons finish their activity. ThemeSkinActivity is built without an
     * intent here, so this check does not depend on any extras.
     */
    @Test
    public void backArrowsCloseSettingAndThemeSkin() {
        SettingActivity setting = openSettingActivity().get();
        setting.findViewById(R.id.btn_toolbar_back).performClick();
        assertTrue(setting.isFinishing());
        ThemeSkinActivity skins = Robolectric.buildActivity(ThemeSkinActivity.class).setup().get();
        skins.findViewById(R.id.btn_toolbar_back).performClick();
        assertTrue(skins.isFinishing());
    }
}
