/*
 * Checks the activity list screen against ApiServer's in-memory store. Each test signs in as u1,
 * which empties the store, publishes what it needs, opens the screen and waits for the first
 * reply. It then checks the rows, the list background, and which of the push button and push icon
 * is visible. Taps, the type popup and pull gestures go through real views and touch events.
 */
package com.branovel.online.main.activitys.activity;

import static com.branovel.online.TestApp.awaitReply;
import static com.branovel.online.TestApp.backgroundOf;
import static com.branovel.online.TestApp.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branovel.online.R;
import com.branovel.online.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityListActivityTest {
    private ActivityListActivity activity;
    private ListView list;

    @Before
    public void signIn() throws Exception {
        TestApp.signIn("u1");
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        awaitReply();
        list = activity.findViewById(R.id.lv_near_people);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter with no view to reuse, so it reflects that position's
     * item alone.
     */
    private String rowTitle(int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.tv_item_title);
    }

    private void assertShown(int background, int pushButton, int pushIcon) {
        assertEquals(background, backgroundOf(list));
        assertEquals(pushButton, activity.findViewById(R.id.btn_push_activity).getVisibility());
        assertEquals(pushIcon, activity.findViewById(R.id.iv_push_activity).getVisibility());
    }

    @Test
    public void listShowsPublishedActivitiesNewestFirst() throws Exception {
        publish("Hike", "1", "u1");
        publish("Chess", "2", "u2");
        open();
        assertEquals(2, list.getAdapter().getCount());
        // Chess was published last and the server lists matches newest first, so it is row 0.
        assertEquals("Chess", rowTitle(0));
        assertShown(R.color.white, View.GONE, View.VISIBLE);
    }

    private void choose(int type) throws InterruptedException {
        activity.findViewById(R.id.iv_camera).performClick();
        // The camera icon is expected to open a popup window whose rows carry the type ids clicked
        // here.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(type).performClick();
        awaitReply();
    }

    @Test
    public void popupTypeShowsThatTypeAloneAndAllShowsEvery() throws Exception {
        publish("Hike", "1", "u1");
        publish("Chess", "2", "u1");
        open();
        choose(R.id.re_activity_type1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hike", rowTitle(0));
        choose(R.id.re_all);
        assertEquals(2, list.getAdapter().getCount());
    }

    private void pull(float fromY, float toY) throws InterruptedException {
        View view = activity.findViewById(R.id.srl_refresh);
        // fromY above toY means the finger moves up, so the list is first scrolled to its bottom,
        // and otherwise to its top. SwipyRefreshLayout only claims a pull the list can't scroll.
        for (int i = 0; i < 20; i++) list.scrollListBy(fromY > toY ? list.getHeight() : -list.getHeight());
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP go straight to the refresh layout, and the 200 px move is meant to
        // exceed touch slop so that UP fires the listener.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
        awaitReply();
    }

    @Test
    public void pullUpAppendsNextPageAndPullDownReloadsFirstPage() throws Exception {
        for (int i = 0; i < 21; i++) publish("Hike", "1", "u1");
        open();
        pull(300, 100);
        assertEquals(21, list.getAdapter().getCount());
        // The test expects the first pull-up to bring in all 21 and this second one to find no
        // more. That leaves has_no_msg behind the rows while the push button stays hidden.
        pull(300, 100);
        assertShown(R.drawable.has_no_msg, View.GONE, View.VISIBLE);
        publish("Chess", "2", "u1");
        // Pulling down at the top reloads the first page, which now starts with the newer Chess.
        pull(100, 300);
        assertEquals("Chess", rowTitle(0));
    }

    @Test
    public void noActivityShowsPushButtonThatOpensTheFormAndBackCloses() throws Exception {
        open();
        // With an empty store the server answers the list call with code -1, which the test
        // expects to show has_no_msg and the push button.
        assertShown(R.drawable.has_no_msg, View.VISIBLE, View.GONE);
        activity.findViewById(R.id.btn_push_activity).performClick();
        assertEquals(PushActivityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsRequestError() throws Exception {
        // With the server stopped the request fails, so OKHttpUtils calls onFailure and the screen
        // is expected to show request_error.
        ApiServer.stop();
        open();
        assertShown(R.drawable.request_error, View.VISIBLE, View.GONE);
    }

    private static ActivityDetailsActivity details(Intent intent) throws InterruptedException {
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class, intent).setup().get();
        awaitReply();
        return details;
    }

    @Test
    public void tapOnRowOpensThatActivitysDetails() throws Exception {
        publish("Hike", "1", "u2");
        publish("Chess", "2", "u3");
        open();
        // Position 1 is Hike, the older entry. It was published first, so its id is 1 and its
        // creator is u2.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("u2", intent.getStringExtra("createId"));
        assertEquals("1", intent.getStringExtra("activityId"));

        View shown = details(intent).getWindow().getDecorView();
        assertEquals("Hike", text(shown, R.id.tv_activity_title));
        // publish fills activityPlace with its own name, hence this text.
        assertEquals("地点: activityPlace", text(shown, R.id.tv_activity_place));
    }

    @Test
    public void unknownActivityDetailsShowRequestError() throws Exception {
        // No activity has id 99, so the server answers code -1 and the details view gets
        // request_error.
        assertEquals(R.drawable.request_error, backgroundOf(details(new Intent().putExtra("activityId", "99")).findViewById(R.id.sv_details)));
    }
}
