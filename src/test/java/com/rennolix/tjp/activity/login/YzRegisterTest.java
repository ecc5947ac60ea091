/*
 * Checks the register page of YzLoginActivity, whose field groups info2 to info5 are built from
 * the stub server's register page data. Tests open the form by clicking registerBtn and waiting
 * until info5 holds its eight fields. Each field is then reached through info, field, label and
 * input, which index child views by group and position. Date, combo, check, radio and address
 * pickers are opened by clicking an input, built by hand from the started intent, and driven by a
 * step; pick then feeds their result back. Results are checked on the form's fields, on toasts,
 * and on the member and diy form the stub server stored.
 */
package com.rennolix.tjp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.activity.YzAddressActivity;
import com.rennolix.tjp.yunzhong.activity.YzCheckBoxActivity;
import com.rennolix.tjp.yunzhong.activity.YzComboBoxActivity;
import com.rennolix.tjp.yunzhong.activity.YzDateActivity;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.activity.YzRadioBoxActivity;
import com.rennolix.tjp.yunzhong.activity.login.YzLoginActivity;
import com.rennolix.tjp.yunzhong.adapter.ImageGridAdapter;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/** The Yz register form (page 4 of YzLoginActivity), built from the server's register page; tall screen so the footer shows. */
@Config(qualifiers = "h2400dp")
public class YzRegisterTest extends LoginTestCase {
    {
        login = Robolectric.buildActivity(YzLoginActivity.class).setup().get();
    }

    @Test
    public void formShowsThePageFieldsStopsAtAnEmptyRequiredOneAndPickersFillTheirFields() {
        openForm();
        // Positions follow the server's page: group 2 has four fields, groups 3 and 4 open with
        // the WeChat and company fields, and group 5's eighth field, index 7, is the city.
        assertEquals(4, info(2).getChildCount());
        assertEquals("微信号", label(3, 0));
        assertEquals("公司", label(4, 0));
        assertEquals("所在城市", label(5, 7));
        assertEquals("A1001", ((TextView) page().findViewById(R.id.inviteCodeEd)).getText().toString());
        type(R.id.phoneEd, "13900000009");
        type(R.id.msmCodeEd, "123456");
        type(R.id.passwordEd, "abc123");
        // Phone, code and password are filled, but the required name, group 2 field 0, is empty,
        // so registering stops there with a toast.
        click(R.id.registerBtn);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // DatePicker months start at 0, so month 0 is January and the field shows 2000-01-02.
        pickDate(input(2, 2), 2000, 0, 2);
        assertEquals("2000-01-02", input(2, 2).getText().toString());
        choose(input(5, 2), YzComboBoxActivity.class, 1);
        // Checkbox positions 0 and 2 join with a comma into one text, while combo and radio take a
        // single position.
        choose(input(5, 3), YzCheckBoxActivity.class, 0, 2);
        choose(input(5, 4), YzRadioBoxActivity.class, 1);
        assertEquals("上班族 阅读,旅行 本科", input(5, 2).getText() + " " + input(5, 3).getText() + " " + input(5, 4).getText());
        pickAddress(input(5, 7), "广东省", "深圳市", "南山区");
        assertEquals("广东省-深圳市-南山区", input(5, 7).getText().toString());
        // A two-level region ends after two taps, and its field joins just two names with the
        // dash.
        pickAddress(input(2, 3), "香港", "香港岛");
        assertEquals("香港-香港岛", input(2, 3).getText().toString());
    }

    @Test
    public void pictureFromTheGalleryIsCompressedUploadedAndShown() throws Exception {
        openForm();
        // without the storage permissions the form asks for them, and the user's answer reaches it
        field(5, 5).getChildAt(3).performClick();
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent; taking it here leaves the gallery intent as the next one pickPicture reads.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("未全部授权，部分功能可能无法使用！", ShadowToast.getTextOfLatestToast());
        assertTrue(YzSpImp.getInstance(login).isPermission());

        File picture = picture();
        RecyclerView grid = pickPicture(picture);
        waitUntil(() -> grid.getChildCount() == 1);
        String url = ((ImageGridAdapter) grid.getAdapter()).getList().get(0);
        // The server file, found by the path of the uploaded url, must be smaller than the source
        // PNG, so the picture was compressed before upload.
        assertTrue(server.files.get(Uri.parse(url).getPath()).length < picture.length());
        assertTrue(((SimpleDraweeView) grid.getChildAt(0)).getHierarchy().hasPlaceholderImage());
    }

    @Test
    public void registeringWithEveryFieldStoresTheMemberSubmitsTheDiyFormAndLogsIn() throws Exception {
        openForm();
        // sendCode fills phone, password and name before asking, so this is the code the server
        // holds for 13900000009; the click after it taps child 1 of field 1's input in group 2,
        // which is stored as gender '2'.
        type(R.id.msmCodeEd, sendCode());
        ((ViewGroup) ((ViewGroup) info(2).getChildAt(1)).getChildAt(2)).getChildAt(1).performClick();
        pickDate(input(2, 2), 2000, 0, 2);
        pickAddress(input(2, 3), "广东省", "广州市", "天河区");
        input(3, 0).setText("wx123");
        input(4, 0).setText("某公司");
        input(5, 0).setText("小张");
        input(5, 1).setText("你好");
        choose(input(5, 2), YzComboBoxActivity.class, 0);
        choose(input(5, 3), YzCheckBoxActivity.class, 0, 2);
        choose(input(5, 4), YzRadioBoxActivity.class, 2);
        RecyclerView grid = pickPicture(picture());
        waitUntil(() -> grid.getChildCount() == 1);
        String url = ((ImageGridAdapter) grid.getAdapter()).getList().get(0);
        // Month 5 is June, hence join_date 2020-06-01 in the saved form.
        pickDate(input(5, 6), 2020, 5, 1);
        pickAddress(input(5, 7), "北京市", "北京市", "东城区");
        tick(R.id.checkBox);
        click(R.id.registerBtn);
        startedOnce(login, YzMainActivity.class);

        JsonObject member = server.members.get("13900000009");
        JsonObject form = member.remove("diy_form").getAsJsonObject();
        member.remove("push_token");
        // Each picked address level is stored as a code plus its name, such as province 440000 for
        // 广东省.
        assertEquals(JsonParser.parseString("{uid:1004,area_code:'+86',mobile:'13900000009',password:'abc123',"
                + "invite_code:'A1001',name:'张三',gender:'2',birthday:'2000-01-02',address:{province:440000,"
                + "province_name:'广东省',city:440100,city_name:'广州市',area:440106,area_name:'天河区'},"
                + "wechat:'wx123',customDatas:{company:'某公司'}}"), member);
        // member_id is the string '1004' while uid is the number 1004; job 学生 comes from combo
        // position 0, whereas position 1 gave 上班族 in the first test, and photo holds the uploaded
        // url.
        assertEquals(JsonParser.parseString("{member_id:'1004',form_id:7,form_type:'register',form_data:[{"
                + "nickname:'小张',intro:'你好',job:'学生',hobby:['阅读','旅行'],education:'硕士',photo:['" + url + "'],"
                + "join_date:'2020-06-01',city:{province:110000,province_name:'北京市',city:110100,"
                + "city_name:'北京市',area:110101,area_name:'东城区'}}]}"), form);
        assertEquals(1004, YzSpImp.getInstance(login).getUserModel().getId());
    }

    @Test
    public void aWrongCodeIsRefusedAndWithoutTheDiyFormRegistrationGoesStraightToLogin() {
        // With the diy form status 0 in the server data, registration must not call
        // save-diy-form-data, which the zero hit count at the end checks.
        server.data.getAsJsonObject("register").getAsJsonObject("page").getAsJsonObject("get_register_diy_form").addProperty("status", 0);
        openForm();
        // Appending 9 makes the code wrong; the server refuses and stores no member.
        type(R.id.msmCodeEd, sendCode() + "9");
        tick(R.id.checkBox);
        click(R.id.registerBtn);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.members.containsKey("13900000009"));
        type(R.id.msmCodeEd, server.lastCode("13900000009"));
        click(R.id.registerBtn);
        startedOnce(login, YzMainActivity.class);
        assertEquals("张三", server.members.get("13900000009").get("name").getAsString());
        assertEquals(0, server.hits("plugin.diyform.api.diy-form.save-diy-form-data"));
    }

    private void openForm() {
        click(R.id.registerBtn);
        // The fields come from the server, so opening waits until info5 holds all eight; reading a
        // field sooner would find none.
        waitUntil(() -> info(5).getChildCount() == 8);
    }

    /** Fills phone, password and name, asks for the register code; returns the code sent. */
    private String sendCode() {
        type(R.id.phoneEd, "13900000009");
        type(R.id.passwordEd, "abc123");
        input(2, 0).setText("张三");
        click(R.id.smsCodeTime);
        waitUntil(() -> server.lastCode("13900000009") != null);
        return server.lastCode("13900000009");
    }

    private ViewGroup info(int group) {
        int[] ids = {R.id.info2, R.id.info3, R.id.info4, R.id.info5};
        // Maps groups 2 to 5 onto the four ids; info(5), for example, reads ids[3], info5, and any
        // other group throws ArrayIndexOutOfBoundsException.
        return page().findViewById(ids[group - 2]);
    }

    /** Child i of a field view of group info2..info5: 0 the required mark, 1 the name, 2 the input. */
    private ViewGroup field(int group, int i) {
        return (ViewGroup) info(group).getChildAt(i);
    }

    private String label(int group, int i) {
        return ((TextView) field(group, i).getChildAt(1)).getText().toString();
    }

    private TextView input(int group, int i) {
        return (TextView) field(group, i).getChildAt(2);
    }

    /** Clicks the field, runs the picker it opens with the step, and hands the picker's result back. */
    private void pick(TextView field, Class<? extends Activity> cls, java.util.function.Consumer<Activity> step) {
        field.performClick();
        Intent request = started(login, cls);
        Activity picker = Robolectric.buildActivity(cls, request).setup().get();
        step.accept(picker);
        // The picker finishes itself after the step; waiting for that keeps its result from being
        // read too early.
        waitUntil(picker::isFinishing);
        // Result code and intent pass on unchanged, so a cancel reaches the form as a cancel.
        shadowOf(login).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void pickDate(TextView field, int year, int month, int day) {
        pick(field, YzDateActivity.class, picker -> {
            ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, month, day);
            picker.findViewById(R.id.sureBtn).performClick();
        });
    }

    private void choose(TextView field, Class<? extends Activity> cls, int... positions) {
        pick(field, cls, picker -> {
            for (int position : positions) {
                ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, position, position);
            }
            picker.findViewById(R.id.sureBtn).performClick();
        });
    }

    /** Taps the named province, city and area as the server lists them. */
    private void pickAddress(TextView field, String... names) {
        pick(field, YzAddressActivity.class, picker -> {
            assertEquals("选择地址", ((TextView) picker.findViewById(R.id.titleTv)).getText().toString());
            ListView list = picker.findViewById(R.id.listView);
            for (String name : names) {
                int[] position = {-1};
                waitUntil(() -> {
                    for (int i = 0; i < list.getCount(); i++) {
                        // Checked entries are skipped, so when one name serves two levels, such as
                        // 北京市 for province and city, the wait lasts until the next list shows an
                        // unchecked 北京市 instead of tapping the province again; the last match
                        // wins.
                        if (list.getItemAtPosition(i).equals(name) && !list.isItemChecked(i)) {
                            position[0] = i;
                        }
                    }
                    return position[0] >= 0;
                });
                list.performItemClick(null, position[0], position[0]);
            }
        });
    }

    /** Picks the file in the gallery for the photo field (storage permissions granted); returns its grid. */
    private RecyclerView pickPicture(File picture) throws Exception {
        // FileProvider keeps its roots per process; each test has other storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // With all four permissions granted before the click, the photo button opens the gallery
        // instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Child 3 of the photo field is clicked to pick; child 2 is the grid returned.
        field(5, 5).getChildAt(3).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return (RecyclerView) field(5, 5).getChildAt(2);
    }

    /** A noisy 400x400 PNG of some hundred KB. */
    private static File picture() throws Exception {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // Seed 1 gives the same noise every run, and random pixels compress poorly in PNG, so the
        // file is large enough for the upload to come out smaller.
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
