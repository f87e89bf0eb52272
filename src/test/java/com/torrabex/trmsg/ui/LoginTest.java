/*
 * Tests LoginActivity, its saved-accounts popup and password switch, and NetManageActivity against
 * a test server started for each test. type() builds a fresh login screen with both fields filled;
 * tests then click and wait on the database, the shared preferences or the next started activity.
 * The popup is reached through the private popupWindow field by reflection, and the looper is
 * drained between clicks so the second one is not dropped. The network test shows that saving a
 * new address empties the database and that the still-open login screen then logs in at that
 * address.
 */
package com.torrabex.trmsg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.SharedPreferencesTag;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import trmsg.server.Server;

/**
 * Log in, the saved-accounts popup, show/hide password, the network settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Server server;
    private DBManager db;
    /**
     * The application's preferences helper, the same one the screens read and write, so the test
     * can check login state and saved values.
     */
    private SharedPreferencesHelper sp;

    @Before
    public void setUp() throws Exception {
        db = TestSupport.fresh();
        server = TestSupport.startServer();
        sp = TRMSG_Application.getInstance().getSP();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new screen on each call and only fills the fields; the caller clicks.
     */
    private LoginActivity type(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(user);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        return login;
    }

    @Test
    public void loginStoresTheAccountAndOpensTheMainScreen() throws Exception {
        LoginActivity login = type("1001", "123456");
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array so the lambda can keep the intent. getNextStartedActivity consumes
        // the intent, so a later poll would return null.
        final Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] != null || (next[0] = shadowOf(login).getNextStartedActivity()) != null)
                && db.queryUser("1001").getAccountpassword() != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // An empty isNotifyLogin extra marks that the main screen was reached from login.
        assertEquals("", next[0].getStringExtra("isNotifyLogin"));
        assertEquals("123456", db.queryUser("1001").getAccountpassword());
        assertTrue(sp.getBooleanValue("key_is_login"));
        assertEquals("张三", sp.getStringValue("key_actualname"));
        assertEquals(login.getString(R.string.activity_login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedLoginShowsTheServersCodeAndEmptyFieldsDisableTheButton() throws Exception {
        // A wrong password keeps the screen open and shows the server's password error as
        // errorcode_pwderror.
        LoginActivity login = type("1001", "654321");
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.toast(login.getString(R.string.errorcode_pwderror));
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.password_et)).setText("");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
    }

    /**
     * Waits until the account is stored with its password, which is what the popup lists.
     */
    private void loginThroughTheScreen(String user) throws Exception {
        LoginActivity login = type(user, "123456");
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.await(() -> db.queryUser(user) != null && db.queryUser(user).getAccountpassword() != null);
    }

    /**
     * The resource the drawable came from, used to tell icon_up from icon_down and btn_on from
     * btn_off.
     */
    private int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSavedAccountsPopupFillsAndForgetsAccounts() throws Exception {
        // 1002 logs in before 1001, and the new screen is filled with 1001 and its password, the
        // account that logged in last.
        loginThroughTheScreen("1002");
        loginThroughTheScreen("1001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = (EditText) login.findViewById(R.id.username_et);
        EditText password = (EditText) login.findViewById(R.id.password_et);
        ImageView arrow = (ImageView) login.findViewById(R.id.accounts_iv);
        assertEquals("1001", user.getText().toString());
        assertEquals("123456", password.getText().toString());

        arrow.performClick();
        assertEquals(R.drawable.icon_up, icon(arrow));
        // The popup is held only in a private field, so reflection reaches it.
        Field field = LoginActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(login);
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        password.setText("");
        // The list's order is not fixed by the test, so the row holding 1002 is found first.
        int row = ((User) list.getAdapter().getItem(0)).getUserid().equals("1002") ? 0 : 1;
        // Picking a row fills both fields, the password from the saved account, and closes the
        // popup so the arrow points down.
        list.performItemClick(null, row, 0);
        assertEquals("1002", user.getText().toString());
        assertEquals("123456", password.getText().toString());
        assertEquals(R.drawable.icon_down, icon(arrow));

        // an account that is not in the field goes and leaves the field
        shadowOf(Looper.getMainLooper()).idle();
        arrow.performClick();
        // Row 1 - row is 1001, the account not in the field. Deleting it removes its user row but
        // keeps 1002 in the field, and the arrow stays because one account is left.
        list.getAdapter().getView(1 - row, null, list).findViewById(R.id.clear_accounts_iv).performClick();
        assertEquals(null, db.queryUser("1001"));
        assertEquals("1002", user.getText().toString());
        assertEquals(View.VISIBLE, arrow.getVisibility());

        // the account picked into the field goes with the fields and the saved password
        shadowOf(Looper.getMainLooper()).idle();
        arrow.performClick();
        // Position 0 is now the only account, 1002, the one in the field. Deleting it empties the
        // field and the saved password, and the arrow hides since no accounts are left.
        list.getAdapter().getView(0, null, list).findViewById(R.id.clear_accounts_iv).performClick();
        assertTrue(db.getAllUsers().isEmpty());
        assertEquals("", user.getText().toString());
        assertEquals(null, sp.getStringValue("password"));
        assertEquals(View.GONE, arrow.getVisibility());
    }

    @Test
    public void theSwitchShowsAndHidesThePassword() throws Exception {
        LoginActivity login = type("1001", "123456");
        EditText password = (EditText) login.findViewById(R.id.password_et);
        login.findViewById(R.id.password_show_fl).performClick();
        // Shown text uses HideReturnsTransformationMethod and hidden text
        // PasswordTransformationMethod, with the icon following.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.btn_on, icon((ImageView) login.findViewById(R.id.password_show_iv)));
        // Drained between the two clicks for the same debouncing reason as in the popup test.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.password_show_fl).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.btn_off, icon((ImageView) login.findViewById(R.id.password_show_iv)));
    }

    @Test
    public void theNetworkSettingsCheckTheFieldsWipeTheDatabaseAndPointTheNextLoginAtTheServer() throws Exception {
        // 1003 logs in first so its user row can show the wipe later. A different stored endpoint
        // and changeNetIp set up the address the network screen starts from.
        TestSupport.login("1003", "123456");
        sp.putStringValue(SharedPreferencesTag.KEY_IP_PORT, "1");
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).changeNetIp();
        LoginActivity login = type("1001", "123456");
        // The title bar's right button opens NetManageActivity.
        login.findViewById(R.id.ll_title_bar_right).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(NetManageActivity.class.getName(), intent.getComponent().getClassName());
        NetManageActivity net = Robolectric.buildActivity(NetManageActivity.class, intent).setup().get();
        assertEquals("www.server.example", TestSupport.text(net, R.id.net_address_content_tv));

        net.findViewById(R.id.net_edit_ll).performClick();
        // The edit dialog is shown only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.net_name_et);
        assertEquals("默认", name.getText().toString());
        // A name of one space is refused with a toast and the dialog stays open, so saving needs a
        // non-blank name.
        name.setText(" ");
        ((EditText) dialog.findViewById(R.id.net_ip_et)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.net_port_et)).setText(String.valueOf(server.port()));
        dialog.findViewById(android.R.id.button1).performClick();
        TestSupport.toast("网络名称不能为空");
        assertTrue(dialog.isShowing());
        name.setText("本机");
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("本机", TestSupport.text(net, R.id.net_name_content_tv));
        // Saving a new network removes the stored user rows, 1003's included.
        assertEquals(null, db.queryUser("1003"));

        // The login screen opened before the change now reaches the server at the new address and
        // logs 1001 in.
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.await(() -> sp.getBooleanValue("key_is_login") && db.queryUser("1001") != null);
        assertEquals("1001", sp.getStringValue("username"));
    }
}
