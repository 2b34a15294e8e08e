/*
 * Robolectric tests of the account screens against StubServer's user records: login, third-party
 * sign-in, registration followed by face and nickname setup, password reset, and profile changes
 * ending in logout. Each flow submits empty fields, then a request the stub rejects, then a
 * correct one, checking the toast at each step. Results are read back from SharedPreferencesUtil
 * or from the stub's "users" list. Helpers from UserTestBase start screens, type text, click,
 * check toasts and follow the next started screen. takePhoto answers the two activity results the
 * face screens wait for.
 */
package com.app.ui.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;

import com.app.stub.StubServer;
import com.app.utils.common.PhotoUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.melnefen.basett.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest extends UserTestBase {
    /**
     * The same singleton the screens write to, so values they save can be read here.
     */
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();

    @Test
    public void loginChecksFieldsRefusesWrongPasswordAndRemembersIt() {
        UserLoginMainActivity a = start(UserLoginMainActivity.class);
        // The phone field is checked first, then the password field, both before any request is
        // sent.
        click(a, R.id.user_login_click_id);
        toast("请输入手机号");
        type(a, R.id.user_login_name_id, "13800000001");
        click(a, R.id.user_login_click_id);
        toast("请输入密码");
        type(a, R.id.user_login_pwd_id, "000000");
        // Password 000000 is refused by the stub with 403, which the screen shows as a toast.
        click(a, R.id.user_login_click_id);
        toast("请求失败（403）");
        // After the 403 the screen stays open and nothing is saved as logged in.
        assertFalse(a.isFinishing() || prefs.getIsLogin());
        click(a, R.id.user_login_pwd_right_id);
        type(a, R.id.user_login_pwd_id, "123456");
        click(a, R.id.user_login_click_id);
        assertTrue(a.isFinishing() && prefs.getIsLogin());
        assertEquals("token-user-1", prefs.getToken());
        // After success the token and the typed password are both stored.
        assertEquals("123456", prefs.getPasswd());
        // Exactly one entry, 9004, is recorded for a plain login.
        assertEquals(Arrays.asList(9004), events);
    }

    @Test
    public void thirdPartySignInThroughShareSdk() {
        System.setProperty("stub.sharesdk.user", "qq-1001");
        UserLoginMainActivity a = start(UserLoginMainActivity.class);
        click(a, R.id.user_login_other_qq_click_id);
        // The QQ sign-in ends in the same account token as phone login of user 1.
        assertEquals("token-user-1", prefs.getToken());
        assertTrue(a.isFinishing());
        System.clearProperty("stub.sharesdk.user");
    }

    @Test
    public void registerLogsInThenSetsFaceAndNick() throws Exception {
        UserLoginMainActivity login = start(UserLoginMainActivity.class);
        click(login, R.id.user_login_register_click_id);
        // The register screen is started with the intent the login screen launched, so any extras
        // it passed are kept.
        UserRegisterMainActivity r = start(UserRegisterMainActivity.class, next(login, UserRegisterMainActivity.class));
        click(r, R.id.register_xy_click_id);
        // The agreement link opens the about screen with type 1.
        assertEquals(1, next(r, UserAbortUsActivity.class).getIntExtra("type", 0));
        type(r, R.id.user_register_tel_id, "13900000009");
        click(r, R.id.user_register_send_click_id);
        Button send = (Button) r.findViewById(R.id.user_register_send_click_id);
        // After a code is sent, the button is disabled and shows a countdown ending in "s重发".
        assertTrue(!send.isEnabled() && send.getText().toString().endsWith("s重发"));
        // Picks a code sure to differ from the real one: if the stub's code is 000000 it types
        // 111111, otherwise 000000; once the nickname is filled in, that wrong code gets a 400.
        type(r, R.id.user_register_code_id, "000000".equals(smsCode("13900000009")) ? "111111" : "000000");
        type(r, R.id.user_register_pwd_id, "pw9");
        click(r, R.id.user_register_click_id);
        // The nickname is checked on the device before the code reaches the server.
        toast("请输入昵称");
        type(r, R.id.user_register_nick_id, "新人");
        click(r, R.id.user_register_click_id);
        toast("请求失败（400）");
        type(r, R.id.user_register_code_id, smsCode("13900000009"));
        click(r, R.id.user_register_click_id);
        // A successful registration finishes both the register screen and the login screen under
        // it, and logs in.
        assertTrue(r.isFinishing() && login.isFinishing() && prefs.getIsLogin());
        // Registration records 9001 and then 9004, in that order.
        assertEquals(Arrays.asList(9001, 9004), events);

        UserRegisterUploadFaceActivity f = start(UserRegisterUploadFaceActivity.class, next(r, UserRegisterUploadFaceActivity.class));
        click(f, R.id.user_register_uploadface_click_id);
        // Submitting before a photo exists only toasts.
        toast("请选择头像！");
        // Item 0 of the face chooser is the camera path.
        takePhoto(f, R.id.uploadface_not_root_id, 0);
        // Once a photo is set, the face preview view becomes visible.
        assertTrue(f.findViewById(R.id.user_face_night_id).isShown());
        type(f, R.id.user_register_upload_edit_id, "新面孔");
        click(f, R.id.user_register_uploadface_click_id);
        toast("设置成功");
        JsonObject u = StubServer.store().findBy("users", "mobile", "13900000009");
        assertEquals("新面孔", u.get("nick").getAsString());
        // The stub saves the uploaded face under a path starting with "/upload/".
        assertTrue(u.get("face").getAsString().startsWith("/upload/"));
        assertTrue(f.isFinishing());
        // Started on its own, without the intent from registration, the screen is closed by its
        // title bar's right control.
        f = start(UserRegisterUploadFaceActivity.class);
        click(f, R.id.app_title_right_root);
        assertTrue(f.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        UserForgetPwdActivity a = start(UserForgetPwdActivity.class);
        click(a, R.id.user_register_send_click_id);
        toast("请输入手机号");
        type(a, R.id.user_register_tel_id, "13800000002");
        click(a, R.id.user_register_send_click_id);
        click(a, R.id.user_register_click_id);
        toast("请输入验证码");
        type(a, R.id.user_register_code_id, smsCode("13800000002"));
        click(a, R.id.user_register_click_id);
        toast("请输入密码");
        type(a, R.id.user_register_pwd_id, "newpw");
        click(a, R.id.user_register_click_id);
        toast("密码修改成功，去登录吧！");
        UserLoginMainActivity l = start(UserLoginMainActivity.class);
        type(l, R.id.user_login_name_id, "13800000002");
        type(l, R.id.user_login_pwd_id, "newpw");
        click(l, R.id.user_login_click_id);
        assertEquals("token-user-2", prefs.getToken());
    }

    @Test
    public void profileChangesFaceNickPasswordAndLogsOut() throws Exception {
        loginUser1();
        // The local nickname is set after login, and the screen shows this stored value.
        prefs.setUserNick("赣江夜跑");
        UserInfoSettingActivity a = start(UserInfoSettingActivity.class);
        assertEquals("赣江夜跑", text(a, R.id.user_info_nick_id));
        // Item 1 of the chooser is the gallery path.
        takePhoto(a, R.id.user_center_tx_click_id, 1);
        toast("头像更改成功");
        // The stored face matches the stub's record, so the screen saved what the server returned.
        assertEquals(user(1).get("face").getAsString(), prefs.getUserFace());

        click(a, R.id.user_center_nc_click_id);
        UserChangeNickActivity n = start(UserChangeNickActivity.class, next(a, UserChangeNickActivity.class));
        type(n, R.id.user_change_nick_edit_id, "夜跑者");
        click(n, R.id.user_change_nick_click_id);
        toast("昵称更改成功");
        assertEquals("夜跑者", prefs.getUserNick());

        click(a, R.id.user_center_pwd_click_id);
        UserChangePasswdActivity p = start(UserChangePasswdActivity.class, next(a, UserChangePasswdActivity.class));
        type(p, R.id.user_change_pwd_old_id, "123456");
        type(p, R.id.user_change_pwd_new_id, "pw2");
        click(p, R.id.user_change_pwd_click_id);
        // With the repeat field empty, the mismatch is caught before any request.
        toast("两次输入的密码不一致");
        type(p, R.id.user_change_pwd_again_id, "pw2");
        click(p, R.id.user_change_pwd_click_id);
        toast("密码修改成功");
        // The new password reached the stub's user record.
        assertEquals("pw2", user(1).get("password").getAsString());

        click(a, R.id.user_logout_click_id);
        // Logout asks first; confirm() accepts the dialog.
        confirm();
        assertFalse(prefs.getIsLogin());
        // Logout finishes the profile screen and records 9005.
        assertTrue(a.isFinishing() && events.contains(9005));
    }

    private static JsonObject user(int id) {
        return StubServer.store().find("users", id);
    }

    /** Taps the face, takes (0) or picks (1) a photo and crops it, as the camera apps would answer. */
    private static void takePhoto(Activity a, int id, int item) throws Exception {
        click(a, id);
        // Chooses the item in the face dialog, which starts the camera or gallery activity for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent got = shadowOf(a).getNextStartedActivityForResult().intent;
        // The first answer, from the camera or gallery, carries a content URI.
        shadowOf(a).receiveResult(got, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // A 36 × 36 JPEG is written to the "userface" temp file so a real image exists there when
        // the second answer arrives.
        Bitmap b = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(PhotoUtil.getCameraTempFile("userface"))) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The second started-for-result intent is answered with no data, leaving the temp file as
        // the only source of the image.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Settle so the upload's answer is applied before callers check the toast or the stored
        // face.
        StubServer.settle();
    }
}
