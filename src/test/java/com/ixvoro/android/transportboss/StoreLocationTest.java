/*
 * Robolectric tests, run with native graphics so bitmaps really encode and decode, covering the
 * store-location flow from the home tab's prompt through saving. The @Before method grants
 * location permissions and fixes the last known GPS position at HERE. It also registers Gallery
 * under the MediaStore authority and writes two JPEGs to DCIM. The place-picking screen loads
 * places around the device from the stub server. Photos come through the image selector backed by
 * Gallery, and submitting saves to the StoreLocation stub, which later tests and the confirm
 * screen read back. Expected lists are computed from the stub's own data by around and compared
 * with the adapter's rows.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.location.LocationHelper;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocation;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocationPoi;
import com.ixvoro.android.transportboss.view.localconfirm.LocationConfirmActivity;
import com.ixvoro.android.transportboss.view.localconfirm.LocationDipActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.widget.ImageViewEx;
import com.ixvoro.android.transportboss.view.widget.pictureviewer.PictureViewerActivity;
import com.ixvoro.android.v5.v5comm.ImageSelector.MultiImageSelectorActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Data;
import stubserver.SignIn;
import stubserver.StoreLocation;
import stubserver.StubServer;

/** The store location: the confirm screen, picking a place around, store photos, saving. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreLocationTest extends AppTestCase {

    /** Where the device is: by the Zhangjiang store of site 501. */
    private static final String HERE = "121.60120,31.20340";

    /** The device's gallery as MediaStore answers the image grid: one row per picture file. */
    public static class Gallery extends ContentProvider {
        /**
         * Pictures are returned in the order they were added, and addPhoto relies on that order to
         * find a picture's grid cell.
         */
        final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query ignores its uri, projection, selection and sort, and answers a single
            // DATA column of absolute paths.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File picture : pictures) {
                rows.addRow(new Object[]{picture.getAbsolutePath()});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert yields no uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Gallery gallery;
    /**
     * This is set by newStoreScreen or signIn, and the first test delivers the saved result to it
     * after the picking screen has finished.
     */
    private MainActivity main;

    /** The device: its location permission granted, its position known, two photos taken of the store. */
    @Before
    public void device() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // HERE is written as longitude then latitude, so the first part of the split is the
        // longitude.
        location.setLongitude(Double.parseDouble(HERE.split(",")[0]));
        location.setLatitude(Double.parseDouble(HERE.split(",")[1]));
        location.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Registering under MediaStore.AUTHORITY routes the image selector's gallery queries to
        // this provider.
        gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // Each row holds a width, height and fill color: one landscape 1600x1200 shot and one
        // portrait 900x1200 shot, saved as IMG_1600x1200.jpg and IMG_900x1200.jpg.
        int[][] shots = {{1600, 1200, Color.RED}, {900, 1200, Color.BLUE}};
        for (int[] shot : shots) {
            Bitmap bitmap = Bitmap.createBitmap(shot[0], shot[1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(shot[2]);
            File file = new File(dcim, "IMG_" + shot[0] + "x" + shot[1] + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            gallery.pictures.add(file);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static <T extends Activity> T opened(Class<T> type) {
        // The test waits until any activity has been started, then hands the expected type to
        // startedActivity.
        idleUntil(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startedActivity(type);
    }

    private static RecyclerView poiRows(LocationDipActivity dip) {
        // The list is found by a depth-first search for the first RecyclerView under poiList.
        return find(view(dip, R.id.poiList), RecyclerView.class);
    }

    @SuppressWarnings("unchecked")
    private static RecyclerArrayAdapter<SiteLocationPoi> places(LocationDipActivity dip) {
        return (RecyclerArrayAdapter<SiteLocationPoi>) poiRows(dip).getAdapter();
    }

    /** The names of the places listed, row by row. */
    private static List<String> names(LocationDipActivity dip) {
        // getAllData holds every loaded row, so after paging it includes later pages too.
        return places(dip).getAllData().stream().map(p -> p.name).collect(Collectors.toList());
    }

    /** Taps a row of the place list. */
    private static void tapPlace(LocationDipActivity dip, int row) {
        // The test scrolls and idles first because findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        poiRows(dip).scrollToPosition(row);
        idleFor(100);
        poiRows(dip).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** The places the stand-in has within 5 km of the device whose name holds the text, nearest first. */
    private static List<JsonNode> around(String text) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode p : Data.list("sitelocations", "places")) {
            // An empty text matches every name, because contains("") is always true.
            if (StoreLocation.distance(HERE, p.get("location").asText()) <= 5000 && p.get("name").asText().contains(text)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingDouble(p -> StoreLocation.distance(HERE, p.get("location").asText())));
        return out;
    }

    private static List<String> namesOf(List<JsonNode> places) {
        return places.stream().map(p -> p.get("name").asText()).collect(Collectors.toList());
    }

    private static LocationDipActivity withPlaces(LocationDipActivity dip) {
        // The test waits for the first page of places, since they load asynchronously.
        idleUntil("the places around", () -> places(dip).getCount() > 0);
        return dip;
    }

    /**
     * For a site with no store location yet: signs in and answers the home tab's prompt, which
     * opens the picking screen on the places around.
     */
    private LocationDipActivity newStoreScreen(String user) {
        // Removing the user's site entry from the stub's locations map leaves the site with no
        // store location, which makes the home tab show its prompt.
        Data.object("sitelocations", "locations").remove(SignIn.userByName(user).get("ownerSiteId").asText());
        main = signIn(user);
        idleUntil("the address prompt", () -> latestDialog().isShowing());
        clickDialogButton("去更新");
        return withPlaces(opened(LocationDipActivity.class));
    }

    /** Picks the option of the photo menu with this label. */
    private static void chooseOption(String label) {
        ListView options = dialogView(R.id.listview);
        for (int i = 0; i < options.getCount(); i++) {
            // Rows are built fresh through the adapter rather than taken from the screen, and the
            // click passes the row index as both position and id.
            View row = options.getAdapter().getView(i, null, options);
            if (label.contentEquals(((TextView) row.findViewById(R.id.item_name)).getText())) {
                options.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    /** Taps a photo box, chooses to pick a photo and taps the gallery's picture in the grid. */
    private void addPhoto(LocationDipActivity dip, int photoId, File picture) {
        view(dip, photoId).performClick();
        chooseOption("拍摄或选择照片");
        MultiImageSelectorActivity picker = startedActivity(MultiImageSelectorActivity.class);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // The grid shows one cell more than the gallery's pictures, so pictures start at cell 1.
        // With two pictures the count is 3, and the second picture sits in cell 2.
        idleUntil("the gallery's pictures", () -> grid.getAdapter().getCount() == gallery.pictures.size() + 1);
        int cell = 1 + gallery.pictures.indexOf(picture);
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        // A single tap on a picture finishes the picker, so its result is ready to read.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the picking screen by hand, as
        // its activity result.
        shadowOf(dip).receiveResult(new Intent(dip, MultiImageSelectorActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search checks the view itself before its children and returns null when no view of
        // the type exists.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void submitExpecting(LocationDipActivity dip, String toast) {
        view(dip, R.id.submitButton).performClick();
        // Only the latest toast is compared, so each submit must raise a new one.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromTheHomePromptAPickedPlaceAndTwoGalleryPhotosAreSavedAndShown() throws Exception {
        // The home tab's queue finds the location again after its pop-up notices: none is left open.
        HomeTest.readAllPopUps();
        LocationDipActivity dip = newStoreScreen("zhangsan");
        // The places around the device, nearest first, a page of 10.
        assertEquals(namesOf(around("")).subList(0, 10), names(dip));
        tapPlace(dip, 1);
        // Row 1 is the second-nearest place, because around sorts by distance.
        JsonNode place = around("").get(1);
        // The address field joins the name, a CRLF, a fixed province-city-district prefix and the
        // place's address.
        assertEquals(place.get("name").asText() + "\r\n上海市上海市浦东新区" + place.get("address").asText(),
                text(dip, R.id.addressEdit));
        addPhoto(dip, R.id.frontPhotoView, gallery.pictures.get(0));
        addPhoto(dip, R.id.sidePhotoView, gallery.pictures.get(1));
        view(dip, R.id.submitButton).performClick();
        // The screen finishing marks that the upload and save calls are complete.
        idleUntil("the location saved", dip::isFinishing);

        // The stand-in keeps the place and both photos, scaled to at most 1200 pixels.
        JsonNode saved = StoreLocation.location(501);
        assertEquals(place.get("name").asText(), saved.get("label").asText());
        assertEquals(place.get("address").asText(), saved.get("address").asText());
        // The saved coordinates, printed to five decimals with longitude first, must equal the
        // place's location string.
        assertEquals(place.get("location").asText(), String.format("%.5f,%.5f",
                saved.get("longitude").asDouble(), saved.get("latitude").asDouble()));
        // Both photos are limited to a 1200-pixel longer side. The 1600x1200 shot scales to
        // 1200x900, and the 900x1200 shot is already at the limit and stays as it is.
        int[][] sizes = {{1200, 900}, {900, 1200}};
        String[] ids = {"siteForwardId", "siteAfterId"};
        for (int i = 0; i < 2; i++) {
            byte[] bytes = Base64.getDecoder().decode(StoreLocation.photo(saved.get(ids[i]).asLong()).get("bytes").asText());
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding fills only outWidth and outHeight, without
            // allocating pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            assertEquals(sizes[i][0], bounds.outWidth);
            assertEquals(sizes[i][1], bounds.outHeight);
        }
        // The screen answers the saved location; the home tab finds it again and shows it.
        Intent result = shadowOf(dip).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(dip).getResultCode());
        assertEquals(saved.get("siteForwardUrl").asText(),
                JsonUtils.fromJson(result.getStringExtra("site_loation_key"), SiteLocation.class).siteForwardUrl);
        // The hits are cleared so that only the home tab's reaction to the result is checked.
        StubServer.HITS.clear();
        shadowOf(main).receiveResult(new Intent(main, LocationDipActivity.class), Activity.RESULT_OK, result);
        idleUntil("the saved location on the home tab", () -> place.get("name").asText().equals(text(main, R.id.textView_siteLocation)));
        assertTrue(StubServer.HITS.stream().anyMatch(h -> h.endsWith("sitelocation/find")));
        // Its tile opens the confirm screen, which shows it.
        view(main, R.id.textView_siteLocation).performClick();
        LocationConfirmActivity confirm = startedActivity(LocationConfirmActivity.class);
        assertEquals(place.get("name").asText(), text(confirm, R.id.labelView));
        // Unlike the picking screen's text, the confirm screen's address has no district part and
        // no name line.
        assertEquals("上海市上海市" + place.get("address").asText(), text(confirm, R.id.addressView));
    }

    @Test
    public void theConfirmScreenShowsTheStoreAndEditOpensItWithItsPhotos() {
        // Site 501 already has a stored location in the stub data, so the home tab shows a tile
        // instead of a prompt.
        JsonNode stored = StoreLocation.location(501);
        MainActivity main = signIn("zhangsan");
        idleUntil("the store location", () -> stored.get("label").asText().equals(text(main, R.id.textView_siteLocation)));
        view(main, R.id.imageView_leaflet).performClick();
        LocationConfirmActivity confirm = startedActivity(LocationConfirmActivity.class);
        assertEquals(stored.get("label").asText(), text(confirm, R.id.labelView));
        assertEquals(stored.get("provinceName").asText() + stored.get("cityName").asText() + stored.get("address").asText(),
                text(confirm, R.id.addressView));
        // For a site that already has a location, the create layout is gone.
        assertEquals(View.GONE, view(confirm, R.id.createLayout).getVisibility());

        // Edit: the picker screen opens on the store, its photos loaded from their URLs.
        view(confirm, R.id.searchButton).performClick();
        LocationDipActivity dip = withPlaces(startedActivity(LocationDipActivity.class));
        assertTrue(text(dip, R.id.addressEdit).startsWith(stored.get("label").asText() + "\r\n"));
        ImageViewEx front = view(dip, R.id.frontPhotoView);
        idleUntil("the store photos", () -> front.getDrawable() != null);
        // The front photo loads at photo 9001's stored width, so it is shown unscaled.
        assertEquals(StoreLocation.photo(9001).get("width").asInt(), front.getDrawable().getIntrinsicWidth());
        // Its preview pages through both photos, starting on the tapped one.
        ImageViewEx side = view(dip, R.id.sidePhotoView);
        idleUntil("the side photo", () -> side.getDrawable() != null);
        // Tapping the side photo and choosing the preview option opens the viewer on index 1 of 2,
        // and its indicator counts from 1, hence "2/2".
        side.performClick();
        chooseOption("预览");
        PictureViewerActivity viewer = startedActivity(PictureViewerActivity.class);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) view(viewer, R.id.pager)).getCurrentItem());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) view(viewer, R.id.pager)).getAdapter().getCount());
        assertEquals("2/2", text(viewer, R.id.page_indicator));
        assertEquals(stored.get("siteAfterUrl").asText(),
                JsonUtils.fromJson(viewer.getIntent().getStringExtra("data_pic"), List.class).get(1));

        // Another place saved with the same photos: nothing uploaded, the confirm screen shows it.
        tapPlace(dip, 1);
        StubServer.HITS.clear();
        view(dip, R.id.submitButton).performClick();
        idleUntil("the location saved", dip::isFinishing);
        // No upload hit is recorded and the front photo keeps id 9001, so the existing photo ids
        // are reused.
        assertFalse(StubServer.HITS.stream().anyMatch(h -> h.endsWith("uploadCaptainFile")));
        JsonNode saved = StoreLocation.location(501);
        assertEquals(9001, saved.get("siteForwardId").asLong());
        assertEquals(around("").get(1).get("name").asText(), saved.get("label").asText());
        // The confirm screen takes the picking screen's result and relabels itself with the new
        // place.
        shadowOf(confirm).receiveResult(new Intent(confirm, LocationDipActivity.class), Activity.RESULT_OK,
                shadowOf(dip).getResultIntent());
        assertEquals(saved.get("label").asText(), text(confirm, R.id.labelView));
    }

    @Test
    public void thePlacesPageOnAndTheSearchFiltersByName() {
        LocationDipActivity dip = newStoreScreen("wangwu");
        // Scrolled to the end, the list asks for the next page.
        RecyclerView rows = poiRows(dip);
        // Scrolling to the last loaded row makes the list request its next page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idleUntil("the next page", () -> places(dip).getCount() > 10);
        // After paging, the loaded rows match every place within range.
        assertEquals(namesOf(around("")), names(dip));

        // Typing waits for a pause, then searches once by name.
        StubServer.HITS.clear();
        EditText search = view(dip, R.id.searchEdit);
        // Two edits 200 ms apart produce a single aroundSearch request for the final text, because
        // typing waits for a pause.
        search.setText("快");
        idleFor(200);
        search.setText("快递");
        // The test waits until the list differs from the unfiltered one and is not empty, so an
        // emptied intermediate state does not count.
        idleUntil("the search", () -> !names(dip).equals(namesOf(around(""))) && places(dip).getCount() > 0);
        assertEquals(namesOf(around("快递")), names(dip));
        assertEquals(1, StubServer.HITS.stream().filter(h -> h.endsWith("aroundSearch")).count());
    }

    @Test
    public void aSearchBeforeTheDeviceKnowsWhereItIsSaysSoAndLeavesTheScreenFree() throws Exception {
        // The system's last-known fix and LocationHelper's static cached lastLocation are both
        // cleared, so the app has no position at all.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        java.lang.reflect.Field last = LocationHelper.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        last.set(null, null);
        Data.object("sitelocations", "locations").remove("501");
        main = signIn("zhangsan");
        idleUntil("the address prompt", () -> latestDialog().isShowing());
        clickDialogButton("去更新");
        LocationDipActivity dip = opened(LocationDipActivity.class);
        ((EditText) view(dip, R.id.searchEdit)).setText("快递");
        // The idle covers the typing pause before the search is tried.
        idleFor(500);
        assertEquals("手机还未定位当前位置，请稍候操作", ((TextView) dialogView(android.R.id.message)).getText().toString());
        // The screen must not be left waiting, as judged by ProfitTest.waiting on its decor view.
        assertFalse(ProfitTest.waiting(dip.getWindow().getDecorView()));
    }

    @Test
    public void savingAsksForAPlaceAndBothPhotosFirst() {
        LocationDipActivity dip = newStoreScreen("zhangsan");
        // Each submit reports the first missing item in order: the place, then the front photo,
        // then the side photo.
        submitExpecting(dip, "请先搜索然后在列表中选择一个地址");
        tapPlace(dip, 0);
        submitExpecting(dip, "请添加门店正面照片");
        addPhoto(dip, R.id.frontPhotoView, gallery.pictures.get(0));
        submitExpecting(dip, "请添加门店侧面照片");
        // The recorded hits must contain no upload or edit request, so nothing was sent while the
        // checks failed.
        assertFalse(StubServer.HITS.stream().anyMatch(h -> h.contains("uploadCaptainFile") || h.endsWith("sitelocation/edit")));
    }
}
