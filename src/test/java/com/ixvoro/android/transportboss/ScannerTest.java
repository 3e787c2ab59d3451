/*
 * Robolectric tests of input views from a shared library and of the capture screen's sound player.
 * The first test registers ScannerReceiver for the SCAN action and sends scanner broadcasts with
 * scan. It checks that only the focused scanner field takes the data, either appending or
 * replacing it, and reports each value to its listener. The second test sends TextViewBroadcast
 * messages with send and checks which attached views take each message type, and that removing the
 * views leaves no TextViewBroadcastReceiver registered. The third test reaches the SoundPool
 * through private fields, read with field, and checks the raw WAV resources and which of them were
 * played.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvoro.android.androidlibs.common.R;
import com.ixvoro.android.androidlibs.common.sound.SoundPlayer;
import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.androidlibs.common.view.ScannerReceiver;
import com.ixvoro.android.androidlibs.common.view.TextViewBroadcast;
import com.ixvoro.android.transportboss.view.zxing.activity.CaptureActivity;
import com.ixvoro.android.v5.v5comm.Views.AutoCompleteTextViewScanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The hardware-scanner input views (a library: no screen uses them) and the scanner's sounds. */
public class ScannerTest extends AppTestCase {

    /** The action a host app registers ScannerReceiver for (the scanner's own broadcast). */
    private static final String SCAN = "com.example.scanner.RESULT";

    /**
     * The scanned value travels in the "data" extra, and the short idle lets the broadcast be
     * delivered before the caller asserts.
     */
    private static void scan(String data) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SCAN).putExtra("data", data));
        idleFor(10);
    }

    @Test
    public void aScanFillsTheFocusedScannerFieldAndFiresItsListener() {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is a single shared instance, registered by hand on the application.
        app.registerReceiver(ScannerReceiver.getInstance(), new IntentFilter(SCAN));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With echoMode "1" and split ",", successive scans are appended with a comma between
        // them.
        AttributeSet append = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.echoMode, "1").addAttribute(R.attr.split, ",").build();
        EditTextScanner bills = new EditTextScanner(host, append);
        // Without attributes, each scan replaces the field's text.
        AutoCompleteTextViewScanner phone = new AutoCompleteTextViewScanner(host, Robolectric.buildAttributeSet().build());
        EditText plain = new EditText(host);
        LinearLayout form = new LinearLayout(host);
        form.addView(bills);
        form.addView(phone);
        form.addView(plain);
        host.setContentView(form);
        List<String> heard = new ArrayList<>();
        bills.setOnScanListener((field, content, fromScanner) -> heard.add("bills " + content + " " + fromScanner));
        phone.setOnScanListener((field, content, fromScanner) -> heard.add("phone " + content + " " + fromScanner));

        bills.requestFocus();
        scan("SF1001");
        // An empty scan adds no empty segment and fires no listener, as the final heard list
        // confirms.
        scan("");
        scan("SF1002");
        assertEquals("SF1001,SF1002", bills.getText().toString());
        // After an append the cursor sits at the end of the text.
        assertEquals(bills.length(), bills.getSelectionEnd());

        phone.requestFocus();
        scan("13800138000");
        scan("13900139000");
        assertEquals("13900139000", phone.getText().toString());
        // The bills field keeps its text once it has lost focus.
        assertEquals("SF1001,SF1002", bills.getText().toString());
        // Releasing Enter reports the current text with fromScanner false, which is the last entry
        // in heard.
        phone.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        plain.requestFocus();
        scan("YT2002");
        // A plain EditText takes nothing from a scan, and the unfocused phone field is left
        // unchanged too.
        assertEquals("", plain.getText().toString());
        assertEquals("13900139000", phone.getText().toString());
        assertEquals("[bills SF1001 true, bills SF1002 true, phone 13800138000 true, phone 13900139000 true, "
                + "phone 13900139000 false]", heard.toString());
    }

    @Test
    public void aBroadcastFillsTheShownTextViewsOfItsMessageType() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A view with no ReceiveType takes every message type. ReceiveType lists the accepted
        // types separated by ";".
        TextViewBroadcast any = new TextViewBroadcast(host);
        TextViewBroadcast bills = new TextViewBroadcast(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ReceiveType, "bill;parcel").build());
        LinearLayout form = new LinearLayout(host);
        form.addView(any);
        form.addView(bills);
        host.setContentView(form);
        idleFor(10);

        send("SF1001", "parcel");
        // The "name" type reaches only the unrestricted view, so bills keeps "SF1001".
        send("张三", "name");
        assertEquals("张三", any.getText().toString());
        assertEquals("SF1001", bills.getText().toString());

        // A removed view is no longer updated by later messages.
        form.removeView(bills);
        send("SF1002", "bill");
        assertEquals("SF1002", any.getText().toString());
        assertEquals("SF1001", bills.getText().toString());
        form.removeView(any);
        // Once both views are removed, none of their receivers remain registered with the
        // application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver() instanceof com.ixvoro.android.androidlibs.common.view.TextViewBroadcastReceiver));
    }

    /**
     * Messages go out on the library's action, with the text under "key_data" and the type under
     * "key_messagetype".
     */
    private static void send(String data, String type) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ixvoro.android.textviewbroadcast_action")
                .putExtra("key_data", data).putExtra("key_messagetype", type));
        idleFor(10);
    }

    @Test
    public void theWaybillScannerLoadsItsSoundsAndPlaysThem() throws Exception {
        CaptureActivity scanner = launch(CaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
        // The player and its pool are private, so they are read by reflection.
        SoundPlayer sounds = (SoundPlayer) field(scanner, "beepHelper");
        SoundPool pool = (SoundPool) field(sounds, "soundPool");
        List<Integer> ids = new ArrayList<>();
        for (int raw : new int[]{R.raw.alert, R.raw.beep, R.raw.other, R.raw.error}) {
            ids.add(sounds.loadSound(raw));
            try (InputStream in = scanner.getResources().openRawResource(raw)) {
                // 44 bytes is the size of a canonical WAV header. readFully throws EOFException if
                // the resource is shorter than that.
                byte[] header = new byte[44];
                new DataInputStream(in).readFully(header);
                // "RIFF" is at offset 0 and "WAVE" at offset 8, and more than 1000 bytes of sound
                // data must follow the header.
                assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
                assertEquals("WAVE", new String(header, 8, 4, "US-ASCII"));
                assertTrue(in.available() > 1000);
            }
        }
        // All four loads must return positive ids that are distinct from one another.
        assertEquals(4, ids.stream().filter(id -> id > 0).distinct().count());

        sounds.playBeep();
        sounds.playSound(R.raw.error);
        // playBeep is expected to play the beep resource exactly once.
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.beep).size());
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.error).size());
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.alert));
    }

    /**
     * getDeclaredField searches only the runtime class of the target, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
