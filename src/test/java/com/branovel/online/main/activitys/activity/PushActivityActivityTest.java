/*
 * Drives the publish form: each test signs in, builds the screen and fills fields through their
 * views. It picks times through the date and time dialogs, then presses create. The tests check
 * the toast, whether the screen finishes, and what ApiServer stored.
 */
package com.branovel.online.main.activitys.activity;

import static com.branovel.online.TestApp.awaitReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branovel.online.R;
import com.branovel.online.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PushActivityActivityTest {
    /**
     * Order matters: the empty-field test expects the screen to check the fields in this order,
     * from theme through end time.
     */
    private static final int[] FIELDS = {R.id.edt_activity_theme, R.id.edt_activity_place, R.id.edt_activity_desc, R.id.edt_activity_join_pay,
            R.id.edt_activity_join_setting, R.id.edt_activity_join_members, R.id.tv_activity_starttime, R.id.tv_activity_endtime};
    private PushActivityActivity activity;

    private void open(String userId) throws Exception {
        TestApp.signIn(userId);
        activity = Robolectric.buildActivity(PushActivityActivity.class).setup().get();
    }

    private void fill(int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    private void create() {
        activity.findViewById(R.id.btn_create_activity).performClick();
    }

    /**
     * Clicking a time field is expected to open a DatePickerDialog, and confirming it to open a
     * TimePickerDialog. Each idle runs the posted work so that the next dialog exists before
     * getLatestDialog is called.
     */
    private void pickTime(int field, int year, int month, int day, int hour, int minute) {
        activity.findViewById(field).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filledFormPublishesWithChosenTypeAndPickedTimes() throws Exception {
        open("u7");
        // The two time views get "v" as well, which the picks below replace.
        for (int field : FIELDS) fill(field, "v");
        fill(R.id.edt_activity_theme, "Hike");
        // Choosing rb_type3 is expected to send activityType "3".
        activity.findViewById(R.id.rb_type3).performClick();
        // DatePicker months count from 0, so month 11 is December. The stored startTime is
        // expected with month 12 and a zero-padded hour and minute.
        pickTime(R.id.tv_activity_starttime, 2026, 11, 20, 9, 5);
        pickTime(R.id.tv_activity_endtime, 2026, 11, 21, 18, 30);
        create();
        awaitReply();

        assertEquals("发起活动成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JSONObject published = ApiServer.activities.get(0);
        assertEquals("Hike", published.getString("title"));
        assertEquals("3", published.getString("activityType"));
        assertEquals("2026/12/20 09:05:00", published.getString("startTime"));
        assertEquals("2026/12/21 18:30:00", published.getString("endTime"));
        // The server stores the posted userId under uid, so this checks that the signed-in user
        // was sent.
        assertEquals("u7", published.getString("uid"));
    }

    @Test
    public void eachEmptyFieldToastsItsOwnMessageAndPostsNothing() throws Exception {
        open("u7");
        String[] messages = {"请输入活动主题", "请输入活动地点", "请输入活动描述", "请输入活动费用",
                "请输入加入活动的要求", "请输入活动人数", "请选择活动开始时间", "请选择活动结束时间"};
        // Round i presses create with only the first i fields filled and expects message i, so
        // each check must stop at the first empty field.
        for (int i = 0; i < FIELDS.length; i++) {
            create();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            fill(FIELDS[i], "v");
        }
        // No incomplete form reached the server.
        assertTrue(ApiServer.activities.isEmpty());
    }

    @Test
    public void refusedPublishToastsFailureAndStaysUntilBack() throws Exception {
        // The server refuses any release with an empty field, answering code 0, so an empty user
        // id gets this publish refused.
        open("");
        for (int field : FIELDS) fill(field, "v");
        create();
        awaitReply();
        assertEquals("发起活动失败,请重试", ShadowToast.getTextOfLatestToast());
        // A refusal is expected to leave the screen open until back is pressed.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
