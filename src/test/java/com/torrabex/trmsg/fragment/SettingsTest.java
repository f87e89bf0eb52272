/*
 * Drives the settings tab of a fully set-up MainActivity against a local test server, with a fresh
 * database and user 1001 logged in before each test. Each test clicks real views and then checks
 * stored preferences, started activities and services, dialogs, toasts, or the server's private
 * state read through reflection. The private next helpers drain the application's queue of started
 * activities until one matches, so the screens the tab opens can be built from the real intents.
 * The server is stopped after every test.
 */
package com.torrabex.trmsg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.ui.FeedBackActivity;
import com.torrabex.trmsg.ui.MainActivity;
import com.torrabex.trmsg.ui.PersonalDataActivity;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.update.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import trmsg.server.Server;

/**
 * The settings tab, as MainActivity shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Server server;
    private SharedPreferencesHelper sp;
    private DBManager db;
    private MainActivity main;

    /**
     * The order matters: the login needs the running server, and both alert switches are set on
     * before MainActivity is built so the tab starts with them checked. The final click selects
     * the settings tab, whose views every test uses.
     */
    @Before
    public void setUp() throws Exception {
        db = TestSupport.fresh();
        server = TestSupport.startServer();
        TestSupport.login("1001", "123456");
        sp = TRMSG_Application.getInstance().getSP();
        sp.putBooleanValue("sound_state", true);
        sp.putBooleanValue("vibrate_state", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(main.findViewById(R.id.btn_setting));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Matches by the started component's class name. Intents with no component, such as implicit
     * ones, never match.
     */
    private Intent next(Class<?> type) throws InterruptedException {
        return next(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }

    /**
     * Every intent taken off the queue that does not match is consumed and lost. The one-element
     * array carries the match out of the lambda, because a lambda cannot assign a local variable.
     */
    private Intent next(Predicate<Intent> wanted) throws InterruptedException {
        Intent[] found = new Intent[1];
        TestSupport.await(() -> {
            Intent i;
            while ((i = shadowOf(TRMSG_Application.getInstance()).getNextStartedActivity()) != null) {
                if (wanted.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Both switches start on, so one click on each turns it off; the preference assertions confirm
     * this before any push arrives.
     */
    @Test
    public void soundAndVibrationSwitchesSilenceTheAlert() throws Exception {
        List<Object> players = new ArrayList<>();
        // The provider gives every data source a 60000 ms duration so a shadow player can prepare
        // it. The listener records each player created, so an empty list proves no sound was
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        TestSupport.click(main.findViewById(R.id.switch_sound));
        TestSupport.click(main.findViewById(R.id.switch_vibrate));
        assertFalse(sp.getBooleanValue("sound_state"));
        assertFalse(sp.getBooleanValue("vibrate_state"));

        TestSupport.push("{\"type\":\"4\"}");
        // Waiting until the type-4 notice is stored ensures the alert code has already run before
        // its absence is checked.
        TestSupport.await(() -> db.querySystemDatas("1001").size() == 1);
        assertTrue(players.isEmpty());
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void personalDataShowsTheOwnProfile() throws Exception {
        TestSupport.click(main.findViewById(R.id.tv_person_data));
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class, next(PersonalDataActivity.class)).setup().get();
        TextView name = (TextView) data.findViewById(R.id.mine_realname_tv);
        // The profile is filled in asynchronously, so the test waits for non-empty text before
        // comparing.
        TestSupport.await(() -> name.getText().length() > 0);
        assertEquals("张三", name.getText().toString());
        // The send-message button is hidden because the profile shown is the user's own.
        assertEquals(View.GONE, data.findViewById(R.id.btn_sendMessage).getVisibility());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyElseSentToTheFeedbackService() throws Exception {
        TestSupport.click(main.findViewById(R.id.tv_feedback));
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next(FeedBackActivity.class)).setup().get();
        TestSupport.click(feedback.findViewById(R.id.btn_feed));
        // The empty text is refused with a toast, and the screen stays open.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("意见反馈不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(" 希望能发送 GIF & 表情 ");
        TestSupport.click(feedback.findViewById(R.id.btn_feed));
        TestSupport.toast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // The server keeps the received feedback texts in a private field, read here through
        // reflection.
        Field kept = Server.class.getDeclaredField("feedback");
        kept.setAccessible(true);
        assertEquals(List.of("希望能发送 GIF & 表情"), kept.get(server));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewerVersionIsOfferedAndDownloadedAndClearedOnceInstalled() throws Exception {
        // Android hands a receiver registered by the activity the activity, Robolectric its base context
        main.getBaseContext().setTheme(R.style.AppTheme);
        // the tab's view made again keeps one update receiver
        for (android.support.v4.app.Fragment tab : new ArrayList<>(main.getSupportFragmentManager().getFragments())) {
            // Detaching and re-attaching recreates the fragment's view. The next line then checks
            // that this leaves exactly one receiver for the "com.torrabex.trmsg" action, not two.
            if (tab instanceof SettingsFragment) {
                main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
                main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            }
        }
        assertEquals(1, shadowOf(TRMSG_Application.getInstance()).getReceiversForIntent(new Intent("com.torrabex.trmsg")).size());
        TestSupport.click(main.findViewById(R.id.tv_version_update));
        // The update check answers asynchronously, so the test waits until an AlertDialog is the
        // latest dialog.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        TestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Robolectric only queues started services, so the queued intent is taken and the service
        // is created and started by hand, with flags 0 and start id 1.
        Intent start = shadowOf(TRMSG_Application.getInstance()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // The service ends by starting an ACTION_VIEW intent whose data path is the downloaded
        // package.
        Intent install = next(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName().equals("trmsg.apk") && apk.length() > 0);

        // a mandatory update's dialog is not closed by a tap outside or Back
        Field update = Server.class.getDeclaredField("update");
        update.setAccessible(true);
        ((Map<String, String>) update.get(server)).put("Must", "true");
        TestSupport.click(main.findViewById(R.id.tv_version_update));
        // Comparing by identity waits for a new dialog from this second check, not the first one.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != dialog);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        // once the installed version is the newest, the downloaded package is cleared
        ((Map<String, String>) update.get(server)).put("VersionCode", "1");
        TestSupport.click(main.findViewById(R.id.tv_version_update));
        // The package is deleted asynchronously, so the test waits until the file is gone before
        // reading the toast.
        TestSupport.await(() -> !apk.exists());
        assertEquals("已是最新版本，不需升级", ShadowToast.getTextOfLatestToast());
    }
}
