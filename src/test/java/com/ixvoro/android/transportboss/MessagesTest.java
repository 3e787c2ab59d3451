/*
 * Robolectric tests that drive the message center screens from sign-in onward and compare what
 * each screen shows with values computed from the same stub data (Data) that the screens load. The
 * static helpers come in layers. openCenter and opened walk from sign-in to a started screen.
 * newestOpen, ofKind and statusText derive the expected titles, order and states. recycler, row
 * and rowText read the lists. Screens here never get results from the system, so returnResult
 * passes a finished screen's result back by hand, and hits counts stub-server requests so a test
 * can check how often a notice operation was sent.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;
import com.ixvoro.android.transportboss.view.handwritesign.LinePathView;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.pushmessage.HandSignActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageCenterActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageDetailEConfirmActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageDetailWebViewerActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageListEConfirmActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageListKPIActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageListNotificationActivity;
import com.ixvoro.android.transportboss.view.siteinfoconfirm.SiteInfoConfirmActivity;
import com.ixvoro.android.transportboss.view.siteinfoconfirm.SiteInventoryL2SelectorDialogActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Data;
import stubserver.SignIn;
import stubserver.StubServer;

/** The message center, items to confirm with a signature, notices, the site inventory, push clicks. */
public class MessagesTest extends AppTestCase {

    /**
     * Finds the view by id and returns its current text; if the id names a view that is not a
     * TextView, the cast throws ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static <T extends Activity> T opened(Class<T> type) {
        // The wait only checks that some started-activity intent is queued, not its class; peek
        // leaves it in the queue for startedActivity to take and match against type.
        idleUntil(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startedActivity(type);
    }

    /** Signs in, opens the mine tab and its message center entry, and waits for the center's titles. */
    static MessageCenterActivity openCenter(String userName) {
        MainActivity main = signIn(userName);
        view(main, R.id.tabTwoLayout).performClick();
        // A short idle lets the tab switch settle before the message center entry on that tab is
        // clicked.
        idleFor(200);
        view(main, R.id.msg_center).performClick();
        MessageCenterActivity center = opened(MessageCenterActivity.class);
        // The email title is filled only when the center's data has loaded, so a non-empty title
        // marks the load as done; the test expects the placeholder from newestOpen for a kind with
        // nothing open, and that placeholder is also non-empty.
        idleUntil("the center's titles", () -> !text(center, R.id.tv_messagecenter_emailtitle).isEmpty());
        return center;
    }

    /** The title of the site's newest notice of a kind still to do (open and not past its deadline). */
    static String newestOpen(long siteId, String kind) {
        JsonNode newest = null;
        // Scans every notice in the stub data instead of asking the screen, so the expectation is
        // computed independently of the center's own query.
        for (JsonNode n : Data.list("notices", "notices")) {
            // A notice counts when its siteId and bulletinFirst match, its status is UNDO, and
            // operateEndInDays is zero or more; a missing operateEndInDays reads as 0. For
            // example, -1 is excluded as overdue, while 0 (due today) is kept. publishDate is
            // compared as a string, so a later notice wins only if the dates share one fixed-width
            // format, and a tie keeps the first notice seen.
            if (n.get("siteId").asLong() == siteId && n.get("bulletinFirst").asText().equals(kind)
                    && n.get("status").asText().equals("UNDO") && n.path("operateEndInDays").asInt(0) >= 0
                    && (newest == null || n.get("publishDate").asText().compareTo(newest.get("publishDate").asText()) > 0)) {
                newest = n;
            }
        }
        // The placeholder is the text the center is expected to show for a kind with no open
        // notice.
        return newest == null ? "<没有新消息>" : newest.get("title").asText();
    }

    /** The site's notices of a kind (and sub-kind), pinned first, then newest first, as the list pages them. */
    static List<JsonNode> ofKind(long siteId, String kind, String subKind) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode n : Data.list("notices", "notices")) {
            // A null subKind keeps every sub-kind. Otherwise bulletinSeconds must match exactly,
            // and a missing bulletinSeconds reads as empty text through path, so it never matches
            // a named sub-kind.
            if (n.get("siteId").asLong() == siteId && n.get("bulletinFirst").asText().equals(kind)
                    && (subKind == null || subKind.equals(n.path("bulletinSeconds").asText()))) {
                out.add(n);
            }
        }
        // A pinned notice (hasTop true) sorts before an unpinned one regardless of date; within
        // the same pin state, comparing b to a gives descending publishDate. Unlike newestOpen,
        // status and deadline are ignored, so done and overdue items stay in the list. List.sort
        // is stable, so equal dates keep their data order.
        out.sort((a, b) -> a.path("hasTop").asBoolean() != b.path("hasTop").asBoolean()
                ? (a.path("hasTop").asBoolean() ? -1 : 1) : b.get("publishDate").asText().compareTo(a.get("publishDate").asText()));
        return out;
    }

    static JsonNode notice(long id) {
        // Re-reads the stored notice by id, so a test calling it after an action sees what the
        // stub server now holds, such as a new status or signature.
        return Data.find(Data.list("notices", "notices"), "id", String.valueOf(id));
    }

    /** The list inside an EasyRecyclerView. */
    static RecyclerView recycler(View view) {
        // Searches depth first: returns the view itself if it is a RecyclerView, otherwise the
        // first one found in child order, or null when the tree holds none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // findViewByPosition returns only children that are laid out, so the list is scrolled
        // first and the looper idled for the layout pass; a row still not laid out gives null.
        list.scrollToPosition(position);
        idleFor(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The data rows shown (without the "more" footer). */
    static int rowCount(RecyclerView list) {
        // The cast assumes the list's adapter is the library's RecyclerArrayAdapter; any other
        // adapter throws ClassCastException.
        return ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter()).getCount();
    }

    static String dialogMessage() {
        // android.R.id.message is the standard message view of an AlertDialog.
        return ((TextView) dialogView(android.R.id.message)).getText().toString();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    static void returnResult(Activity caller, Activity finished) {
        // Asserting isFinishing first ensures the screen really called finish before its result is
        // delivered.
        assertTrue(finished.isFinishing());
        // Robolectric matches the original intent to the caller's pending startActivityForResult
        // request and runs the caller's onActivityResult with the finished screen's result code
        // and data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idleFor(100);
    }

    /** The state the list shows: an open item past its deadline is overdue. */
    static String statusText(JsonNode n) {
        // For example, UNDO with operateEndInDays -2 gives the overdue label, and UNDO with 0 or
        // with the field missing gives the to-do label. Any status other than UNDO gives the done
        // label.
        if (n.get("status").asText().equals("UNDO") && n.path("operateEndInDays").asInt(0) < 0) {
            return "已逾期";
        }
        return n.get("status").asText().equals("UNDO") ? "待完成" : "已完成";
    }

    /** Draws one stroke across the pad, from (x, y) to the right. */
    static void stroke(LinePathView pad, float x, float y) {
        // All events share one downTime t, and each move is 10 ms later. Five moves step x by 20
        // and alternate y between +15 and +0, so a stroke from (40, 60) passes (60, 75), (80, 60),
        // (100, 75), (120, 60), (140, 75) and lifts at (140, 60).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * 20, y + (i % 2) * 15, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 100, y, 0));
    }

    static MessageListEConfirmActivity openItemsToConfirm(MessageCenterActivity center) {
        view(center, R.id.layout_messagecenter_confirm).performClick();
        MessageListEConfirmActivity list = opened(MessageListEConfirmActivity.class);
        RecyclerView rows = recycler(view(list, R.id.recyclerView));
        // The list is ready when its data row count equals the number of the site's E_MAIL notices
        // of every sub-kind, matching the unfiltered list this screen is expected to open with.
        idleUntil("the items to confirm", () -> rowCount(rows) == ofKind(501, "E_MAIL", null).size());
        return list;
    }

    @Test
    public void theCenterShowsTheNewestOpenNoticeOfEachKind() {
        MessageCenterActivity center = openCenter("zhangsan");
        // Each kind's title must match newestOpen, so the center has to skip done and overdue
        // notices and pick the latest publishDate within each kind.
        assertEquals(newestOpen(501, "E_MAIL"), text(center, R.id.tv_messagecenter_emailtitle));
        assertEquals(newestOpen(501, "V5_BULLETIN_BOARD"), text(center, R.id.tv_messagecenter_bulletintitle));
        assertEquals(newestOpen(501, "V5_CHECK"), text(center, R.id.tv_messagecenter_checktitle));
        assertEquals(newestOpen(501, "MAKE_INVENTORY"), text(center, R.id.tv_messagecenter_inventorytitle));
    }

    @Test
    public void theItemsToConfirmAreTheSitesLettersByType() {
        MessageListEConfirmActivity list = openItemsToConfirm(openCenter("zhangsan"));
        RecyclerView rows = recycler(view(list, R.id.recyclerView));
        List<JsonNode> letters = ofKind(501, "E_MAIL", null);
        // Rows must follow ofKind's order, pinned first and then newest first, with the state
        // label from statusText.
        for (int i = 0; i < letters.size(); i++) {
            assertEquals(letters.get(i).get("title").asText(), rowText(rows, i, R.id.message_title));
            assertEquals(statusText(letters.get(i)), rowText(rows, i, R.id.message_status));
        }

        ((RadioButton) view(list, R.id.rb_contract)).setChecked(true);
        List<JsonNode> contracts = ofKind(501, "E_MAIL", "CONTRACT");
        // Checking the contract button reloads the list with only the CONTRACT sub-kind. The wait
        // also compares the first title, because the row count alone could match before the list
        // has been replaced.
        idleUntil("the contracts", () -> rowCount(rows) == contracts.size()
                && rowText(rows, 0, R.id.message_title).equals(contracts.get(0).get("title").asText()));

        // an unsigned contract: its deadline on the sign button, and the screen can't be left unsigned
        row(rows, 0).performClick();
        MessageDetailEConfirmActivity detail = opened(MessageDetailEConfirmActivity.class);
        idleUntil("the contract", () -> !text(detail, R.id.tv_messagedetailconfirm_title).isEmpty());
        assertEquals(contracts.get(0).get("publishOrgName").asText(), text(detail, R.id.tv_messagedetailconfirm_publishorg));
        // The expected deadline is today plus operateEndInDays, in LocalDate's yyyy-MM-dd form,
        // followed by the end-of-day time; for 3 days that is the date three days from now at
        // 23:59:59.
        String deadline = LocalDate.now().plusDays(contracts.get(0).get("operateEndInDays").asLong()) + " 23:59:59";
        assertEquals("签名\n截止日期 " + deadline, text(detail, R.id.btn_messagedetailconfirm_signbtn));
        // onBackPressed is called directly to reach the screen's override; the assertions that
        // follow require the screen to stay open and show the contract dialog.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        assertEquals("必须完成合同的签署才可以做其它操作！", dialogMessage());
    }

    @Test
    public void aSignatureConfirmsTheItemWhichThenLeavesTheItemsToDo() throws Exception {
        MessageListEConfirmActivity list = openItemsToConfirm(openCenter("zhangsan"));
        RecyclerView rows = recycler(view(list, R.id.recyclerView));
        // The letter signed is the first row in ofKind order; the wait below on the sign button
        // shows it is one that can still be signed.
        JsonNode letter = ofKind(501, "E_MAIL", null).get(0);
        row(rows, 0).performClick();
        MessageDetailEConfirmActivity detail = opened(MessageDetailEConfirmActivity.class);
        idleUntil("the letter", () -> view(detail, R.id.btn_messagedetailconfirm_signbtn).getVisibility() == View.VISIBLE);
        view(detail, R.id.btn_messagedetailconfirm_signbtn).performClick();

        HandSignActivity sign = opened(HandSignActivity.class);
        LinePathView pad = view(sign, R.id.signView);
        // Two strokes are not enough for the pad and are rejected with a toast; after a third
        // stroke the submit is accepted.
        stroke(pad, 40, 60);
        stroke(pad, 40, 120);
        view(sign, R.id.btnSubmit).performClick();
        assertEquals("未签名或签名太随意", ShadowToast.getTextOfLatestToast());
        stroke(pad, 40, 180);
        view(sign, R.id.btnSubmit).performClick();
        // Submitting asks for confirmation in a dialog; once it is confirmed, the sign screen's
        // result carries the saved picture's file path under PIC_PATH.
        clickDialogButton("确定");
        String picture = shadowOf(sign).getResultIntent().getStringExtra("PIC_PATH");

        // The detail screen receives the picture path, uploads it, and finishes once the upload is
        // done, which is what the wait on isFinishing detects.
        returnResult(detail, sign);
        idleUntil("the signature's upload", detail::isFinishing);
        JsonNode signed = notice(letter.get("id").asLong());
        // The stored signPicture is Base64 text that must decode to exactly the bytes of the saved
        // file, and the notice's status becomes DONE.
        assertArrayEquals(Files.readAllBytes(Paths.get(picture)), Base64.getDecoder().decode(signed.get("signPicture").asText()));
        assertEquals("DONE", signed.get("status").asText());

        // The detail screen's result goes back to the list, which reloads. The signed letter is
        // still first because ofKind's order does not depend on status, but its state label must
        // now be the done one.
        returnResult(list, detail);
        idleUntil("the list again", () -> rowCount(rows) > 0 && rowText(rows, 0, R.id.message_title).equals(letter.get("title").asText()));
        assertEquals("已完成", rowText(rows, 0, R.id.message_status));
        row(rows, 0).performClick();
        MessageDetailEConfirmActivity again = opened(MessageDetailEConfirmActivity.class);
        idleUntil("the signature", () -> view(again, R.id.iv_messagedetailconfirm_signimage).getVisibility() == View.VISIBLE);
        // A signed letter shows its signature image and the signing date starting with today, and
        // it hides the sign button.
        assertTrue(text(again, R.id.tv_messagedetailconfirm_statustxt).startsWith("签字日期:" + LocalDate.now()));
        assertEquals(View.GONE, view(again, R.id.btn_messagedetailconfirm_signbtn).getVisibility());

        // A new center is launched instead of returning to the old one, so it loads again and must
        // now skip the signed letter; newestOpen is recomputed from the changed data.
        MessageCenterActivity center = launch(MessageCenterActivity.class, new android.content.Intent());
        idleUntil("the center", () -> !text(center, R.id.tv_messagecenter_emailtitle).isEmpty());
        assertNotEquals(letter.get("title").asText(), text(center, R.id.tv_messagecenter_emailtitle));
        assertEquals(newestOpen(501, "E_MAIL"), text(center, R.id.tv_messagecenter_emailtitle));
    }

    static long hits(String api) {
        // Counts the entries in StubServer.HITS that end in /bossAppNotice/ followed by the API
        // name; tests use it to check how many times a notice operation reached the stub server.
        return StubServer.HITS.stream().filter(h -> h.endsWith("/bossAppNotice/" + api)).count();
    }

    @Test
    public void theKpiAndBulletinBoardListsShowTheirNotices() {
        MessageCenterActivity center = openCenter("zhangsan");
        view(center, R.id.layout_messagecenter_kpi).performClick();
        MessageListKPIActivity kpi = opened(MessageListKPIActivity.class);
        RecyclerView kpiRows = recycler(view(kpi, R.id.recyclerView_kpi));
        List<JsonNode> checks = ofKind(501, "V5_CHECK", null);
        idleUntil("the assessments", () -> rowCount(kpiRows) == checks.size());
        for (int i = 0; i < checks.size(); i++) {
            assertEquals(checks.get(i).get("title").asText(), rowText(kpiRows, i, R.id.message_title));
            // The status column of a check row shows the importance label, not a to-do state.
            assertEquals(importance(checks.get(i)), rowText(kpiRows, i, R.id.message_status));
            // The pinned marker must be visible exactly when hasTop is true.
            assertEquals(checks.get(i).get("hasTop").asBoolean(), row(kpiRows, i).findViewById(R.id.message_top).getVisibility() == View.VISIBLE);
        }

        // The center is still the activity the test holds, so its notification entry can be
        // clicked directly to open the bulletin board.
        view(center, R.id.layout_messagecenter_notification).performClick();
        MessageListNotificationActivity board = opened(MessageListNotificationActivity.class);
        RecyclerView rows = recycler(view(board, R.id.recyclerView_message_list));
        List<JsonNode> bulletins = ofKind(501, "V5_BULLETIN_BOARD", null);
        idleUntil("the bulletins", () -> rowCount(rows) == bulletins.size());
        for (int i = 0; i < bulletins.size(); i++) {
            assertEquals(bulletins.get(i).get("title").asText(), rowText(rows, i, R.id.textView_title));
            assertEquals(importance(bulletins.get(i)), rowText(rows, i, R.id.textView_importance));
            assertEquals(bulletins.get(i).get("hasTop").asBoolean(), row(rows, i).findViewById(R.id.textView_sticky).getVisibility() == View.VISIBLE);
        }
        ((RadioButton) view(board, R.id.radioIM_important)).setChecked(true);
        List<JsonNode> important = ofKind(501, "V5_BULLETIN_BOARD", "V5_IMPORTANT_NOTICE");
        // Besides the count, the last row's title must match the last expected notice, which shows
        // the filtered list is complete and in order.
        idleUntil("the important notices", () -> rowCount(rows) == important.size()
                && rowText(rows, rowCount(rows) - 1, R.id.textView_title).equals(important.get(important.size() - 1).get("title").asText()));
    }

    static String importance(JsonNode n) {
        // IMPORTANT maps to the important label; any other importance value maps to the normal
        // label.
        return n.get("importance").asText().equals("IMPORTANT") ? "重要" : "普通";
    }

    /** What the viewer's WebView gets for a URL through its own client (a real WebView asks it for each page). */
    static String page(WebView web, String url) throws Exception {
        // A hand-made WebResourceRequest for a main-frame GET with no headers and no redirect,
        // which is all the client needs in order to answer for the URL.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
        // If the client does not intercept this URL and returns null, getData throws
        // NullPointerException and the test fails instead of reading a page.
        try (InputStream in = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request).getData()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are collected first and decoded once at the end, so multi-byte UTF-8
            // characters are never split.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aNoticeReadInTheViewerIsMarkedRead() throws Exception {
        MessageCenterActivity center = openCenter("zhangsan");
        // The notice to open is the one the center itself shows as newest, so the test follows the
        // center's choice.
        String newest = text(center, R.id.tv_messagecenter_bulletintitle);
        view(center, R.id.layout_messagecenter_notification).performClick();
        MessageListNotificationActivity board = opened(MessageListNotificationActivity.class);
        RecyclerView rows = recycler(view(board, R.id.recyclerView_message_list));
        List<JsonNode> bulletins = ofKind(501, "V5_BULLETIN_BOARD", null);
        idleUntil("the bulletins", () -> rowCount(rows) == bulletins.size());
        int position = 0;
        // Finds that title's row in list order; if the title is not listed, the index runs past
        // the end and get throws.
        while (!bulletins.get(position).get("title").asText().equals(newest)) {
            position++;
        }
        JsonNode notice = bulletins.get(position);
        row(rows, position).performClick();

        MessageDetailWebViewerActivity viewer = opened(MessageDetailWebViewerActivity.class);
        WebView web = view(viewer, R.id.wv);
        // The viewer loads its URL only after it has been set up, so the test waits until the
        // shadow records one, then checks it is the notice's h5url.
        idleUntil("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = notice.get("h5url").asText();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("公告详情", ((Toolbar) view(viewer, R.id.toolbar)).getTitle().toString());
        String html = page(web, url);
        // The intercepted page must hold the notice title in an h3 and its article body; the html
        // is the assertion message, so a failure prints the page.
        assertTrue(html, html.contains("<h3>" + newest + "</h3>") && html.contains(notice.get("articleBody").asText()));
        // a real WebView tells its client when the page is shown; Robolectric's only records the URL
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Marking read shows up in the stub data as isRead true, and exactly one operateNotice
        // request must have been sent.
        idleUntil("marked read", () -> notice(notice.get("id").asLong()).path("isRead").asBoolean());
        assertEquals(1, hits("operateNotice"));
        // a file the page links to goes to the browser
        String file = url.replace(".html", ".pdf");
        // The download listener gets the PDF URL and must start an ACTION_VIEW intent for it,
        // which the test takes from the queue of started activities.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 0);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(file, browser.getDataString());

        // read now: opened again it is not marked a second time; the center shows the next unread one
        MessageDetailWebViewerActivity again = launch(MessageDetailWebViewerActivity.class, viewer.getIntent());
        // The relaunch reuses the first viewer's intent, so it shows the same notice, which is now
        // read.
        WebView web2 = view(again, R.id.wv);
        idleUntil("the page again", () -> shadowOf(web2).getLastLoadedUrl() != null);
        shadowOf(web2).getWebViewClient().onPageFinished(web2, url);
        // The fixed idle gives any second mark request time to arrive; the count staying at 1
        // shows none was sent.
        idleFor(500);
        assertEquals(1, hits("operateNotice"));
        MessageCenterActivity center2 = launch(MessageCenterActivity.class, new Intent());
        idleUntil("the center", () -> !text(center2, R.id.tv_messagecenter_bulletintitle).isEmpty());
        assertEquals(newestOpen(501, "V5_BULLETIN_BOARD"), text(center2, R.id.tv_messagecenter_bulletintitle));
        // The center loaded fresh now shows the next open bulletin, so the read notice is no
        // longer its newest title.
        assertNotEquals(newest, text(center2, R.id.tv_messagecenter_bulletintitle));
    }

    /** Clicks a push notification whose custom content names a notice, as Umeng hands a click to the app. */
    static void clickPush(long id, String kind) throws Exception {
        // The payload nests JSON as strings: extData is serialised into custom and custom into
        // body, with after_open set to go_custom, so the notice id and kind sit two string levels
        // deep.
        JSONObject extData = new JSONObject().put("id", id).put("bulletinFirst", kind);
        JSONObject custom = new JSONObject().put("msgId", "m" + id).put("extData", extData.toString());
        JSONObject body = new JSONObject().put("after_open", "go_custom").put("custom", custom.toString());
        // The click handler registered on PushAgent is invoked directly with a UMessage built from
        // the outer JSON that wraps body.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .handleMessage(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject().put("body", body)));
    }

    @Test
    public void aPushClickOpensItsMessage() throws Exception {
        signIn("zhangsan");
        clickPush(7005, "E_MAIL");
        // An E_MAIL push opens the confirm detail screen for that notice, and the screen must load
        // the title of notice 7005.
        MessageDetailEConfirmActivity letter = startedActivity(MessageDetailEConfirmActivity.class);
        idleUntil("the letter", () -> !text(letter, R.id.tv_messagedetailconfirm_title).isEmpty());
        assertEquals(notice(7005).get("title").asText(), text(letter, R.id.tv_messagedetailconfirm_title));

        clickPush(7020, "MAKE_INVENTORY");
        // The inventory and check pushes are checked only by the intent they start: its target
        // class and the notice id under MessageId, with 0 as the default if the extra is absent.
        Intent inventory = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SiteInfoConfirmActivity.class.getName(), inventory.getComponent().getClassName());
        assertEquals(7020, inventory.getLongExtra("MessageId", 0));

        clickPush(7010, "V5_CHECK");
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageDetailWebViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(7010, viewer.getLongExtra("MessageId", 0));
    }

    @Test
    public void aPushClickWithoutItsMessageOpensNothing() throws Exception {
        signIn("zhangsan");
        // Intents queued during sign-in are cleared, so the null check below sees only what the
        // click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // custom has a msgId but no extData, so the click carries no notice id or kind to route
        // on.
        JSONObject body = new JSONObject().put("after_open", "go_custom").put("custom", new JSONObject().put("msgId", "m7005").toString());
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .handleMessage(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject().put("body", body)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static SiteInfoConfirmActivity openInventory() {
        MessageCenterActivity center = openCenter("zhangsan");
        view(center, R.id.layout_messagecenter_inventory).performClick();
        SiteInfoConfirmActivity form = opened(SiteInfoConfirmActivity.class);
        // The site name is filled once the inventory has loaded.
        idleUntil("the inventory", () -> !text(form, R.id.siteNameView).isEmpty());
        return form;
    }

    /** Picks the option with this label in the single-choice dialog shown last. */
    static void pickOption(String label) {
        // Each option view is built from the adapter instead of being taken from the screen, so
        // options off screen are found too; the first label match is clicked with its position as
        // both position and id.
        ListView options = dialogView(R.id.listview);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View option = options.getAdapter().getView(i, null, options);
            if (((TextView) option.findViewById(R.id.item_name)).getText().toString().equals(label)) {
                options.performItemClick(option, i, i);
                idleFor(100);
                return;
            }
        }
        // Reached only when no option's item_name equals the label.
        fail("no option " + label);
    }

    /** Adds a type and count to one of the inventory's lists through its picker screen. */
    static void addItem(SiteInfoConfirmActivity form, int button, String type, int count) {
        // The picker is its own activity: pick a type in its option dialog, enter the count,
        // confirm, and hand the result back so the form adds the entry.
        view(form, button).performClick();
        SiteInventoryL2SelectorDialogActivity picker = startedActivity(SiteInventoryL2SelectorDialogActivity.class);
        view(picker, R.id.typeLyout).performClick();
        pickOption(type);
        ((EditText) view(picker, R.id.countInput)).setText(String.valueOf(count));
        view(picker, R.id.confirmButton).performClick();
        returnResult(form, picker);
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) view(activity, id)).setText(value);
    }

    static String listed(Activity activity, int listId) {
        // Joins every row's product name with commas, building each row through getView so rows
        // off screen count too; an empty list gives an empty string.
        ListView list = view(activity, listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.product_name_text)).getText().toString());
        }
        return String.join(",", rows);
    }

    static String badge(SiteInfoConfirmActivity form, int tab) {
        TabLayout tabs = view(form, R.id.tabLayout);
        // Reads the badge text in the custom view of the tab at this index.
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tv_badge)).getText().toString();
    }

    @Test
    public void theSiteInventoryIsFilledInAndSubmitted() {
        SiteInfoConfirmActivity form = openInventory();
        long contractAreas = 0;
        for (JsonNode site : Data.list("sites", "sites")) {
            // Counts the sites whose parentId is 501 and whose typeName is the contract-area type;
            // a missing parentId reads as 0 and never matches.
            contractAreas += site.path("parentId").asLong() == 501 && site.get("typeName").asText().equals("承包区") ? 1 : 0;
        }
        assertEquals(SignIn.siteById(501).get("name").asText(), text(form, R.id.siteNameView));
        assertEquals(String.valueOf(contractAreas), text(form, R.id.contractAreaCountView));
        // The form opens filled in from notice 7020's saved makeInventoryVo, so the area and the
        // first vehicle entry must match it.
        JsonNode filled = notice(7020).get("siteInventoryInfo").get("makeInventoryVo");
        assertEquals(filled.get("siteArea").asText(), text(form, R.id.site_area_edit));
        JsonNode vehicles = filled.get("submitAcquireVehicleVos").get(0);
        // A vehicle row reads type, a space, count and the vehicle unit; the list is expected to
        // hold only this one entry.
        assertEquals(vehicles.get("type").asText() + " " + vehicles.get("count").asInt() + "辆", listed(form, R.id.submit_vehicle_list));

        // more of a listed vehicle type adds to its entry
        addItem(form, R.id.add_submit_vehicle_button, vehicles.get("type").asText(), 1);
        // The row shows the old count plus one; for example, a count of 2 becomes 3 in the same
        // row.
        assertEquals(vehicles.get("type").asText() + " " + (vehicles.get("count").asInt() + 1) + "辆", listed(form, R.id.submit_vehicle_list));
        addItem(form, R.id.add_dispatch_vehicle_button, "4米2", 3);
        addItem(form, R.id.add_operator_button, "自有", 6);
        addItem(form, R.id.add_dispatcher_button, "承包区", 4);
        addItem(form, R.id.add_customerservice_button, "外包", 2);
        assertEquals("外包 2人", listed(form, R.id.customerservice_list));
        type(form, R.id.manual_forklist_edit, "2");
        type(form, R.id.drag_tray_edit, "50");
        type(form, R.id.administration_finance_edit, "1");
        type(form, R.id.management_count_edit, "2");
        view(form, R.id.has_out_customer_service_edit).performClick();
        pickOption("否");

        view(form, R.id.businessPeersView).performClick();
        // The peers dialog is a list dialog; items 0 and 2 are clicked, and after confirming,
        // their labels are expected joined with the enumeration comma.
        ListView peers = shownDialog(AlertDialog.class).getListView();
        peers.performItemClick(null, 0, 0);
        peers.performItemClick(null, 2, 2);
        clickDialogButton("确定");
        assertEquals("中通、顺心", text(form, R.id.businessPeersView));
        view(form, R.id.expressDeliveryView).performClick();
        pickOption("是");
        type(form, R.id.partnerCountEdit, "3");
        type(form, R.id.investmentEdit, "200");
        type(form, R.id.cashFlowEdit, "50");
        type(form, R.id.nextMonthQuantityEdit, "1000");

        // nextButton moves through the form's pages; after two clicks it carries the
        // save-and-submit label, and a third click submits and finishes the form.
        view(form, R.id.nextButton).performClick();
        view(form, R.id.nextButton).performClick();
        assertEquals("保存并提交", text(form, R.id.nextButton));
        view(form, R.id.nextButton).performClick();
        idleUntil("the submit", form::isFinishing);
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        // The stored inventory keeps the raised count, the dispatcher type, the "no" answer as
        // false, the joined peers and the monthly quantity, and entryTime is unchanged from the
        // filled-in data.
        JsonNode kept = notice(7020).get("siteInventoryInfo").get("makeInventoryVo");
        assertEquals(vehicles.get("count").asInt() + 1, kept.get("submitAcquireVehicleVos").get(0).get("count").asInt());
        assertEquals("承包区", kept.get("dispatcherVos").get(0).get("type").asText());
        assertFalse(kept.get("hasOutCustomerService").asBoolean());
        assertEquals("中通、顺心", kept.get("businessPeers").asText());
        assertEquals(1000, kept.get("nextMonthQuantity").asInt());
        assertEquals(filled.get("entryTime").asText(), kept.get("entryTime").asText());

        // done: opened again, the form can't be submitted a second time
        SiteInfoConfirmActivity again = launch(SiteInfoConfirmActivity.class, form.getIntent());
        // A form that is done is expected to show the completed label on a disabled nextButton.
        idleUntil("the inventory again", () -> text(again, R.id.nextButton).equals("盘点已完成"));
        assertFalse(view(again, R.id.nextButton).isEnabled());
    }

    @Test
    public void theInventoryFormChecksItsFieldsBeforeSubmitting() {
        SiteInfoConfirmActivity form = openInventory();
        view(form, R.id.add_dispatch_vehicle_button).performClick();
        SiteInventoryL2SelectorDialogActivity picker = startedActivity(SiteInventoryL2SelectorDialogActivity.class);
        // Confirming with no type picked shows a toast. A count of 10001 is one above the allowed
        // 10000, so it is refused and the picker stays open.
        view(picker, R.id.confirmButton).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        view(picker, R.id.typeLyout).performClick();
        pickOption("4米2");
        type(picker, R.id.countInput, "10001");
        view(picker, R.id.confirmButton).performClick();
        assertEquals("数量的取值不在可选的范围内(0<=数值<=10000", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Cancel finishes the picker; passing its result back must leave the dispatch list empty.
        view(picker, R.id.cancelButton).performClick();
        returnResult(form, picker);
        assertEquals("", listed(form, R.id.dispatch_vehicle_list));

        // a large site within the stated range passes; the empty fields are listed, at most 11 of them
        type(form, R.id.site_area_edit, "2000000");
        // Three clicks reach the last page and try to submit, which lists the faults in a dialog
        // instead.
        view(form, R.id.nextButton).performClick();
        view(form, R.id.nextButton).performClick();
        view(form, R.id.nextButton).performClick();
        String listedFaults = dialogMessage();
        // Faults are separated by blank lines; trimming first removes surrounding whitespace, so
        // the split gives one piece per fault.
        assertEquals(11, listedFaults.trim().split("\n\n").length);
        assertFalse(listedFaults.contains("独立场地面积"));
        assertTrue(listedFaults.startsWith("派件运力必须填写(数量可以为0)"));
        // The partner count must be flagged, while the business peers field is not listed.
        assertTrue(listedFaults.contains("合作伙伴数量不在可选范围") && !listedFaults.contains("经营同行"));
        // The second and third tabs carry the badge that marks pages still needing entries.
        assertEquals("补", badge(form, 1));
        assertEquals("补", badge(form, 2));
        // No operateNotice request was sent while the checks failed.
        assertEquals(0, hits("operateNotice"));
        form.onBackPressed();
        // Leaving an unfinished inventory is refused: the form stays open and shows a toast.
        assertFalse(form.isFinishing());
        assertEquals("请完成盘点操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInventoryScreenCanBeRecreatedAsOnARotation() {
        MessageCenterActivity center = openCenter("zhangsan");
        view(center, R.id.layout_messagecenter_inventory).performClick();
        idleUntil("the inventory screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The form is built with its own ActivityController from the queued intent, so the test
        // can call recreate on it.
        ActivityController<SiteInfoConfirmActivity> form = Robolectric.buildActivity(SiteInfoConfirmActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idleUntil("the inventory", () -> !text(form.get(), R.id.siteNameView).isEmpty());
        // recreate destroys and rebuilds the activity as a configuration change would; the form
        // must then hold exactly three fragments, so a rebuild that duplicated or lost fragments
        // would fail.
        form.recreate();
        idleFor(300);
        assertEquals(3, form.get().getSupportFragmentManager().getFragments().size());
    }
}
