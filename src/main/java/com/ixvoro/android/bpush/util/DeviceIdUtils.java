/*
 * Resolves a persistent push device id and hands it to a callback. getDeviceId checks the
 * in-memory value first, then this service's SharedPreferences. Only if both are empty does it
 * start a background thread, which reads the first line of a file on external storage or generates
 * a random UUID, then caches the result in preferences. notifyCallback writes the file again
 * whenever it is missing, so the id ends up mirrored in memory, preferences and the file.
 * Preference access goes through BPushManager, so it must be initialized before the first call.
 */
package com.ixvoro.android.bpush.util;

import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.bpush.BPushManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdUtils {

    /**
     * Kept at the root of external storage so the id can be found again after the app's
     * preferences are cleared.
     */
    private static File deviceIdFile = new File(Environment.getExternalStorageDirectory(), "bpush.text");

    /**
     * Volatile so that a value assigned on the worker thread is visible to later callers on other
     * threads.
     */
    private static volatile String deviceId;

    public interface DeviceIdCallback {

        void onDeviceId(String deviceId);
    }

    /**
     * 执行回调
     */
    private static void notifyCallback(DeviceIdCallback callback) {
        Log.d("DeviceIdUtils", "callback.deviceId:" + deviceId);
        // 如果读取的deviceId在文件中不存在则重新存一份到文件
        if (!deviceIdFile.exists()) {
            saveDeviceIdToFile();
        }

        // 回调结果
        if (callback != null) {
            callback.onDeviceId(deviceId);
        }
    }


    /**
     * 获取推送设备号
     */
    public static void getDeviceId(final DeviceIdCallback callback) {

        // The in-memory value is shared by every call, so after the first resolution the callback
        // runs immediately on the caller's thread.
        if (TextUtils.isEmpty(deviceId)) {

            deviceId = readCachedDeviceId();

            if (TextUtils.isEmpty(deviceId)) {

                // Only this branch does file work off the calling thread, and here the callback
                // runs on the new worker thread, not the caller's.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        deviceId = loadOrCreateDeviceId();

                        cacheDeviceId(deviceId);

                        // 回调执行
                        notifyCallback(callback);

                    }
                }).start();

            } else {
                // 回调执行
                notifyCallback(callback);
            }

        } else {
            // 回调执行
            notifyCallback(callback);
        }


    }

    /**
     * 读取设备号，如果不存在则创建一个
     */
    private synchronized static String loadOrCreateDeviceId() {
        // Synchronized with this early return, so a worker that enters after another has already
        // set the id reuses it.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        FileReader fr = null;
        BufferedReader bufferReader = null;

        try {
            String line;

            // 检查目录
            if (deviceIdFile.getParentFile() != null && !deviceIdFile.getParentFile().exists()) {
                deviceIdFile.getParentFile().mkdirs();
            }

            // A missing file throws FileNotFoundException here; finally then creates a UUID
            // without saving it, and notifyCallback writes the file afterwards.
            fr = new FileReader(deviceIdFile);
            bufferReader = new BufferedReader(fr);
            // Only the first line counts; a file holding "abc\nxyz" yields "abc".
            line = bufferReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                deviceId = line;
            } else {
                deviceId = UUID.randomUUID().toString();
                // An empty first line counts as no id, so a new one replaces the file content.
                saveDeviceIdToFile();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferReader != null) {
                    // Closing the BufferedReader also closes the FileReader it wraps, so only one
                    // close is needed.
                    bufferReader.close();
                } else if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached with null when the file could not be opened or no line was read, so a fresh
            // UUID is used.
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
            }
            // 任何异常都不外抛，始终返回设备号
            return deviceId;
        }
    }

    /**
     * 从缓存中读取deviceId
     */
    private static String readCachedDeviceId() {
        // Preferences file is named after serviceId in private mode, so each service keeps its own
        // id; needs init first.
        SharedPreferences prefs = BPushManager.getInstance().getContext().getSharedPreferences(
                BPushManager.getInstance().getConfig().serviceId, 0);
        // Yields null when nothing is stored yet, which getDeviceId treats the same as empty.
        return prefs.getString("deviceId", null);
    }

    /**
     * 写入缓存
     */
    private static void cacheDeviceId(String deviceId) {
        SharedPreferences prefs = BPushManager.getInstance().getContext().getSharedPreferences(
                BPushManager.getInstance().getConfig().serviceId, 0);
        // apply commits in the background and reports no failure, so a lost write only means the
        // slower file path runs next time.
        prefs.edit().putString("deviceId", deviceId).apply();
    }

    /**
     * deviceId保存到File中
     */
    private static void saveDeviceIdToFile() {
        FileWriter fw = null;
        try {
            // FileWriter truncates any existing content, so the file holds just the current id.
            fw = new FileWriter(deviceIdFile);
            fw.write(deviceId);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
