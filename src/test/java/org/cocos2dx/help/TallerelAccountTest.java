/*
 * Drives TallerelAccount, the bridge the game calls, against the test server. A login is passed to
 * Lua as a feiyuCallBack call carrying JSON, which luaLogin() takes from lastLuaCall(). Switching
 * account logs out and reopens LoginActivity with the cached name, while empty fields are refused
 * with toasts and nothing is sent. Entering the game, changing role and confirming exit each send
 * one /report whose role fields come from the game's JSON, which nextReport() waits for and role()
 * lists in a fixed order. pay() reads Amount as an integer and starts PayActivity.
 */
package org.cocos2dx.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.widget.EditText;

import com.bw.xhm.tallerel.AppActivity;
import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.common.ListenerHolder;
import com.tallerel.sdk.api.PayInfo;
import com.tallerel.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.activity.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TallerelAccountTest extends AppTestBase {

    /**
     * The ids and level are JSON numbers; the reports carry them as strings like "7" and "12".
     */
    private static final String ROLE =
            "{\"RoleId\":7,\"RoleName\":\"Hero\",\"RoleLevel\":12,\"ServerId\":3,\"ServerName\":\"S3\"}";

    /**
     * Takes the JSON between "lua feiyuCallBack(" and the final character, e.g. "lua
     * feiyuCallBack({...})" gives "{...}".
     */
    private static JSONObject luaLogin() throws Exception {
        String lua = lastLuaCall();
        assertTrue(lua, lua.startsWith("lua feiyuCallBack("));
        return new JSONObject(lua.substring("lua feiyuCallBack(".length(), lua.length() - 1));
    }

    /** The fields of the first /report after the given count of reports. */
    private static Map<String, String> nextReport(int before) throws Exception {
        // Reports are sent after the call returns; index before is the first report made after the
        // count was taken.
        waitUntil("report", () -> server.getReports().size() > before);
        return server.getReports().get(before);
    }

    /**
     * Absent keys come out as null, so a dropped field shows up in the list comparison.
     */
    private static List<String> role(Map<String, String> report) {
        return Arrays.asList(report.get("roleid"), report.get("rolename"), report.get("rolelevel"),
                report.get("serverid"), report.get("servername"));
    }

    @Test
    public void newAccountRegistersAndReachesLua() throws Exception {
        AppActivity game = startApp();
        registerThroughGame(game, "secret1");
        JSONObject sent = luaLogin();
        assertEquals(ListenerHolder.getUserId(), sent.getString("uuid"));
        assertEquals(ListenerHolder.getToken(), sent.getString("token"));
        assertEquals("tallerel", sent.getString("platform"));
        // The first login after registering is marked as a new user.
        assertTrue(ListenerHolder.getCurrentUser().isNewUser());
    }

    @Test
    public void switchAccountLogsOutAndCachedAccountLogsInWithPassword() throws Exception {
        AppActivity game = startApp();
        String name = registerThroughGame(game, "secret1");
        String firstToken = ListenerHolder.getToken();
        // Logs out and opens LoginActivity again.
        game.getTallerelAccount().tallerelChangeLogin();
        LoginActivity login = launchNext(LoginActivity.class);
        assertFalse(ListenerHolder.isLogin());
        List<EditText> fields = views(login, EditText.class);
        // The name field is prefilled with the account just registered.
        assertEquals(name, fields.get(0).getText().toString());

        fields.get(1).setText("wrong");
        click(login, "登录");
        // The server's refusal appears only as a toast, and the screen stays open.
        waitUntil("refusal", () -> "wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(ListenerHolder.isLogin());

        fields.get(1).setText("secret1");
        click(login, "登录");
        waitUntil("login", () -> ListenerHolder.isLogin());
        // Runs the posted work so the Lua call for this login has been made before it is read.
        idle();
        JSONObject sent = luaLogin();
        assertEquals(ListenerHolder.getToken(), sent.getString("token"));
        // Each login gets a new token.
        assertNotEquals(firstToken, sent.getString("token"));
        assertFalse(ListenerHolder.getCurrentUser().isNewUser());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsGiveToastAndSendNothing() throws Exception {
        AppActivity game = startApp();
        waitForConfig();
        // With the collect flag at 1, login opens the identity screen first.
        game.getTallerelAccount().tallerelLogin();
        IdentityCollectBeforeRegisterActivity identity = launchNext(IdentityCollectBeforeRegisterActivity.class);
        // Cleared so the assertNull below sees only screens that the click started.
        shadowOf(app()).clearNextStartedActivities();
        // A name with an empty ID number is refused with a toast and opens nothing.
        type(identity, "张三", "");
        click(identity, "下一步");
        idle();
        assertEquals("请输入真实姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        type(identity, "张三", "110101199003070011");
        click(identity, "下一步");
        LoginActivity login = launchNext(LoginActivity.class);
        // Registering with an empty password, and then logging in with an empty name, are each
        // refused with a toast.
        type(login, uniqueName(), "");
        click(login, "注册");
        type(login, "", "secret1");
        click(login, "登录");
        idle();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // A request that does reach the server: had the empty ones been sent, their refusals would add toasts.
        type(login, uniqueName(), "secret1");
        click(login, "登录");
        waitUntil("refusal", () -> "wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        // Four toasts: the identity refusal, the empty register, the empty login and the one
        // server refusal.
        assertEquals(4, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void enterGameReportsRoleOfLoggedInUser() throws Exception {
        AppActivity game = startApp();
        registerThroughGame(game, "secret1");
        int before = server.getReports().size();
        game.getTallerelAccount().onEnterGame(ROLE);
        Map<String, String> report = nextReport(before);
        assertEquals(ListenerHolder.getUserId(), report.get("userid"));
        assertEquals(ListenerHolder.getToken(), report.get("token"));
        assertEquals(Arrays.asList("7", "Hero", "12", "3", "S3"), role(report));
    }

    @Test
    public void roleChangeReportsNewLevel() throws Exception {
        AppActivity game = startApp();
        registerThroughGame(game, "secret1");
        int before = server.getReports().size();
        // The only "12" in ROLE is the level, so the replace changes just that to 13.
        game.getTallerelAccount().onRoleInfoChange(ROLE.replace("12", "13"));
        Map<String, String> report = nextReport(before);
        assertEquals(ListenerHolder.getUserId(), report.get("userid"));
        assertEquals(Arrays.asList("7", "Hero", "13", "3", "S3"), role(report));
    }

    @Test
    public void exitDialogConfirmReportsRoleAndEnds() throws Exception {
        AppActivity game = startApp();
        int before = server.getReports().size();
        // No one has logged in, yet confirming still sends the role report.
        game.getTallerelAccount().onExitGame(ROLE);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您确定要退出游戏吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("7", "Hero", "12", "3", "S3"), role(nextReport(before)));
        // The process is killed after the report, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void initAccountInfoNamesPlatform() throws Exception {
        // Needs no started app; the platform name is fixed.
        assertEquals("tallerel", new JSONObject(new TallerelAccount().getInitAccountInfo()).getString("platform"));
    }

    @Test
    public void jsonGapsOfEnterGameAndPay() throws Exception {
        AppActivity game = startApp();
        registerThroughGame(game, "secret1");
        TallerelAccount account = game.getTallerelAccount();
        int before = server.getReports().size();
        account.onEnterGame("{\"RoleId\":7,\"RoleName\":\"Hero\",\"ServerId\":3}");
        // Here the keys after RoleId and RoleName come out as empty strings.
        assertEquals(Arrays.asList("7", "Hero", "", "", ""), role(nextReport(before)));

        // A non-integer Amount throws out of pay() to the caller.
        assertThrows(NumberFormatException.class, () -> account.pay("{\"Amount\":\"6.5\"}"));

        // Cleared so the next started activity is the one this pay() starts.
        shadowOf(app()).clearNextStartedActivities();
        account.pay("{\"Amount\":650,\"ServerId\":3,\"ServerName\":\"S3\",\"RoleId\":7,"
                + "\"RoleName\":\"Hero\",\"RoleLevel\":12}");
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent it took.
        waitUntil("pay screen", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), started[0].getComponent().getClassName());
        PayInfo payInfo = (PayInfo) started[0].getSerializableExtra("payinfo");
        // With no ProductId, ext is empty, unlike the gem60 case in PayFlowTest.
        assertEquals("", payInfo.getExt());
        // Amount 650 becomes money 600.
        assertEquals(600, payInfo.getMoney());
        assertEquals("Hero", payInfo.getRoleName());
    }
}
