/*
 * These Robolectric tests drive the app from sign-in through the waybill screens: the per-state
 * counts on the home tab's sign entry, one state's paged list, and the trace screen reached by
 * typing, searching or scanning a number. Each expectation is computed from the same data set the
 * stub server serves, by filtering it with waybills and ordering by each waybill's last trace
 * event. Screens are reached through started-activity intents, so each step clicks, waits with
 * opened, and then reads views through text and row. Paging is checked by counting StubServer.HITS
 * that end with PAGE_PATH. The scan test installs a camera frame source that the @After method
 * clears.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ixvoro.android.transportboss.scanner.camera.manager.CameraManager;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceActivity;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceMainActivity;
import com.ixvoro.android.transportboss.view.first.sign.SignNumStateActivity;
import com.ixvoro.android.transportboss.view.first.sign.list.SignNumDetailListActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;
import stubserver.StubServer;

/** Waybill states, the waybills of a state, the trace of a waybill typed or scanned. */
public class WaybillsTest extends AppTestCase {

    /**
     * Each list page request ends with this path, so filtering StubServer.HITS by it counts the
     * pages fetched, whatever comes before it.
     */
    private static final String PAGE_PATH = "/ltlv5-boss/transOrder/searchTransOrderByStatusForTransportBoss";

    @After
    public void noCamera() {
        // The scan test installs a frame source on CameraManager; resetting it after every test
        // keeps that frame from reaching later tests.
        CameraManager.setFrameSource(null);
    }

    /** The data's waybills of a site in a state, newest event first, as the server pages them. */
    private static List<JsonNode> waybills(long siteId, String state) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode w : Data.list("waybills", "waybills")) {
            // A null state keeps every waybill of the site.
            if (w.get("siteId").asLong() == siteId && (state == null || w.get("statusDetail").asText().equals(state))) {
                out.add(w);
            }
        }
        // Compares b's time text with a's, not a's with b's, so the order is descending; the
        // comparison is on strings, not parsed times.
        out.sort((a, b) -> lastEvent(b).get("time").asText().compareTo(lastEvent(a).get("time").asText()));
        return out;
    }

    private static JsonNode lastEvent(JsonNode waybill) {
        // Jackson's ArrayNode.get gives null for an index out of range, so a waybill with an empty
        // traces array yields null here and fails in the caller.
        return waybill.get("traces").get(waybill.get("traces").size() - 1);
    }

    /** The text of a view under root; "" while there is no such view yet. */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Returning "" instead of throwing lets idleUntil conditions call this before the screen
        // has built the view.
        return view == null ? "" : view.getText().toString();
    }

    /** The list's row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The idle lets the RecyclerView lay out after the scroll; without it findViewByPosition
        // can still return null for the new position.
        idleFor(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The screen the program starts (routes start theirs from the main looper). */
    private static <T extends Activity> T opened(Class<T> type) {
        // Waits only for an intent to be queued; startedActivity then builds the activity of the
        // given type.
        idleUntil(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startedActivity(type);
    }

    private static SignNumStateActivity openStates() {
        MainActivity main = signIn("zhangsan");
        view(main, R.id.textView_sign).performClick();
        SignNumStateActivity states = opened(SignNumStateActivity.class);
        RecyclerView list = view(states, R.id.sign_num_state_recycler_view);
        // The adapter starts empty, so callers could otherwise see zero rows.
        idleUntil("the state counts", () -> list.getAdapter().getItemCount() > 0);
        return states;
    }

    private static SignNumDetailListActivity openState(String name) {
        RecyclerView rows = view(openStates(), R.id.sign_num_state_recycler_view);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // There is no break, so every row whose label equals name is clicked; when none
            // matches, opened waits for an activity that is never started.
            if (text(row(rows, i), R.id.status_view).equals(name)) {
                // The row is fetched again because the scroll in row can change which view holds
                // position i.
                row(rows, i).performClick();
            }
        }
        SignNumDetailListActivity list = opened(SignNumDetailListActivity.class);
        RecyclerView recycler = view(list, R.id.sign_num_detail_recycler_view);
        idleUntil("the first page", () -> recycler.getAdapter().getItemCount() > 0);
        return list;
    }

    private static BillTraceMainActivity openBillTraceFromMine() {
        MainActivity main = signIn("zhangsan");
        view(main, R.id.tabTwoLayout).performClick();
        // Gives the second tab time to lay out before bill_trace is looked up and clicked.
        idleFor(200);
        view(main, R.id.bill_trace).performClick();
        return opened(BillTraceMainActivity.class);
    }

    /** Types a number on the bill trace entry and queries it. */
    private static BillTraceActivity query(BillTraceMainActivity entry, String billNo) {
        ((EditText) view(entry, R.id.billNoEdit)).setText(billNo);
        // Query opens a new BillTraceActivity rather than filling this one.
        view(entry, R.id.queryButton).performClick();
        return opened(BillTraceActivity.class);
    }

    /** A finger pulling the list's end (up: dy < 0) or its top (down: dy > 0), then letting go. */
    static void pull(ZCJBPullToRefreshLayout layout, int dy) {
        long t = SystemClock.uptimeMillis();
        int x = layout.getWidth() / 2;
        // An upward pull starts 10 px above the bottom edge and a downward one 10 px below the
        // top. Example: height 800 and dy -1000 put the down at 790, the first move at 770 and the
        // up at -210.
        int y = dy < 0 ? layout.getHeight() - 10 : 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A short first step of 20 px in the pull's direction comes before the full move.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + Integer.signum(dy) * 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void theHomeTabsSignEntryCountsTheSitesWaybillsByState() {
        RecyclerView rows = view(openStates(), R.id.sign_num_state_recycler_view);
        JsonNode states = Data.list("waybills", "states");
        // One row per state in the data, in the data's order, as the loop below requires.
        assertEquals(states.size(), rows.getAdapter().getItemCount());
        for (int i = 0; i < states.size(); i++) {
            assertEquals(states.get(i).get("name").asText(), text(row(rows, i), R.id.status_view));
            // The count cell shows, as text, how many waybills of site 501 have this state's code.
            assertEquals(String.valueOf(waybills(501, states.get(i).get("code").asText()).size()),
                    text(row(rows, i), R.id.count_view));
        }
    }

    @Test
    public void aStateListsItsWaybillsNewestFirst() {
        SignNumDetailListActivity list = openState("派件中");
        // The screen is chosen by its shown name, while expected is filtered by the code DISPATCH,
        // so the name and code must belong to the same state in the data.
        assertEquals("派件中", list.getSupportActionBar().getTitle().toString());
        List<JsonNode> expected = waybills(501, "DISPATCH");
        RecyclerView rows = view(list, R.id.sign_num_detail_recycler_view);
        assertEquals(expected.size(), rows.getAdapter().getItemCount());
        View first = row(rows, 0);
        assertEquals(expected.get(0).get("code").asText(), text(first, R.id.code_text));
        assertEquals(expected.get(0).get("sendSiteName").asText(), text(first, R.id.site_text));
        assertEquals(expected.get(0).get("acceptAddress").asText(), text(first, R.id.address_text));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLastAndPullingDownStartsAgain() {
        SignNumDetailListActivity list = openState("已签收");
        List<JsonNode> expected = waybills(501, "SIGN");
        // A page holds 50 rows, so fewer than 51 signed waybills would leave nothing for the pulls
        // below to load.
        assertTrue("the data needs a second page", expected.size() > 50);
        RecyclerView rows = view(list, R.id.sign_num_detail_recycler_view);
        ZCJBPullToRefreshLayout layout = view(list, R.id.sign_num_detail_refresh_layout);
        assertEquals(50, rows.getAdapter().getItemCount());

        // Scrolling to row 49, the first page's last, puts the list at its end so the upward pull
        // asks for more.
        row(rows, 49);
        pull(layout, -1000);
        // This waits for all of expected to be loaded, so the data must fit in two pages, at most
        // 100 waybills.
        idleUntil("the second page", () -> rows.getAdapter().getItemCount() == expected.size());
        assertEquals(expected.get(expected.size() - 1).get("code").asText(),
                text(row(rows, expected.size() - 1), R.id.code_text));

        pull(layout, -1000);
        idleFor(500);
        assertEquals("已经到最后一页了哦~", ShadowToast.getTextOfLatestToast());
        // The third pull only shows the last-page toast; two hits means it sent no request.
        assertEquals(2, StubServer.HITS.stream().filter(h -> h.endsWith(PAGE_PATH)).count());

        row(rows, 0);
        pull(layout, 1000);
        // A downward pull from the top replaces the two loaded pages with one fresh page, which
        // costs the third hit.
        idleUntil("the first page again", () -> rows.getAdapter().getItemCount() == 50);
        assertEquals(3, StubServer.HITS.stream().filter(h -> h.endsWith(PAGE_PATH)).count());
    }

    @Test
    public void aTypedNumberShowsItsTraceEventsAndDetails() {
        // Index 3 is the fourth signed waybill in newest-first order, so it needs at least four
        // signed waybills.
        JsonNode waybill = waybills(501, "SIGN").get(3);
        BillTraceActivity trace = query(openBillTraceFromMine(), waybill.get("code").asText());
        View root = trace.getWindow().getDecorView();
        idleUntil("the trace", () -> text(root, R.id.statusText).equals("物流状态： 已签收"));
        RecyclerView events = view(trace, R.id.traceList);
        JsonNode traces = waybill.get("traces");
        assertEquals(traces.size(), events.getAdapter().getItemCount());
        // Row 0 holds the last element of traces, so the screen shows events in reverse of their
        // order in the data.
        View newest = row(events, 0);
        assertEquals(lastEvent(waybill).get("memo").asText(), text(newest, R.id.tv_content));
        // Characters 11 through 15 of the event's time text are the part the row's time cell
        // shows.
        assertEquals(lastEvent(waybill).get("time").asText().substring(11, 16), text(newest, R.id.tv_time));
        assertEquals("货物名称： " + waybill.get("cargo").asText(), text(root, R.id.cargoNameText));
        assertEquals(waybill.get("sendPerson").asText(), text(root, R.id.sendPersonText));
        assertEquals(waybill.get("acceptAddress").asText(), text(root, R.id.acceptAddressText));
    }

    @Test
    public void anUnknownNumberShowsTheServersMessageAndTheSearchBoxQueriesAnother() {
        BillTraceActivity trace = query(openBillTraceFromMine(), "123456789");
        idleUntil("the message", () -> "未查询到运单123456789的信息".equals(ShadowToast.getTextOfLatestToast()));
        // An empty ViewPager shows no trace pages were built for the unknown number.
        assertEquals(0, ((ViewPager) view(trace, R.id.viewPager)).getChildCount());

        JsonNode waybill = waybills(501, "RETURN").get(0);
        // The search box's first child is taken as its EditText; the cast fails if that layout
        // changes.
        EditText search = (EditText) ((ViewGroup) view(trace, R.id.searchView)).getChildAt(0);
        search.setText(waybill.get("code").asText());
        // The search action reloads the trace inside this same activity, so no opened call
        // follows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = trace.getWindow().getDecorView();
        idleUntil("the trace", () -> text(root, R.id.statusText).equals("物流状态： 退回件"));
        assertEquals("件数： " + waybill.get("amount").asInt(), text(root, R.id.pieceCountText));
    }

    @Test
    public void aScannedBarcodeFillsTheSearchAndOpensItsTrace() throws Exception {
        JsonNode waybill = waybills(501, "PROBLEM").get(0);
        String code = waybill.get("code").asText();
        // A height of 1 gives one row of modules; the frame repeats each column down its full
        // height.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 400, 1);
        Bitmap frame = Bitmap.createBitmap(640, 800, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        for (int x = 0; x < bars.getWidth(); x++) {
            // The bar test sits in the loop condition, so light columns draw nothing and stay
            // white. With 400 columns starting at x 120, the code spans x 120 to 519 of the
            // 640-wide frame.
            for (int y = 0; y < frame.getHeight() && bars.get(x, 0); y++) {
                frame.setPixel(120 + x, y, Color.BLACK);
            }
        }
        CameraManager.setFrameSource(() -> frame);

        BillTraceMainActivity entry = openBillTraceFromMine();
        view(entry, R.id.cameraIcon).performClick();
        // This intent is read before startedActivity so it can be passed back as the request in
        // receiveResult.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        CaptureActivity scanner = startedActivity(CaptureActivity.class);
        idleFor(100);
        SurfaceView preview = view(scanner, R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's fake holder does not create the surface on its own; calling each
        // callback's surfaceCreated starts the scanner reading frames.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idleUntil("the scanner's answer", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // This hands the scanner's result intent to the entry screen as if the scanner had
        // returned to it.
        shadowOf(entry).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(code, ((EditText) view(entry, R.id.billNoEdit)).getText().toString());
        view(entry, R.id.queryButton).performClick();
        BillTraceActivity trace = opened(BillTraceActivity.class);
        idleUntil("the trace", () -> text(trace.getWindow().getDecorView(), R.id.statusText).equals("物流状态： 问题件"));
        RecyclerView events = view(trace, R.id.traceList);
        assertEquals(waybill.get("traces").size(), events.getAdapter().getItemCount());
    }
}
