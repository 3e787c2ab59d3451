/*
 * Plays short sound effects through a SoundPool of up to 10 simultaneous streams, and vibrates on
 * demand. soundIds caches the pool's sample id per raw resource, so each sound is loaded once. The
 * constructor registers for memory callbacks on the application context and preloads four sounds.
 * onTrimMemory at background level or higher replaces the pool with an empty one and clears the
 * cache, so later plays reload lazily. release unregisters the callbacks and frees the pool.
 */
package com.ixvoro.android.androidlibs.common.sound;

import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.ixvoro.android.androidlibs.common.R;

import java.util.HashMap;

public class SoundPlayer implements ComponentCallbacks2 {

    private Context context;
    private SoundPool soundPool;
    private HashMap<Integer,Integer> soundIds;
    private Vibrator vibrator;

    public SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerComponentCallbacks(this);

        soundIds = new HashMap<>();
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        loadSounds();
    }

    private void loadSounds() {
        loadSound(R.raw.alert);
        loadSound(R.raw.beep);
        loadSound(R.raw.other);
        loadSound(R.raw.error);
    }

    public void playBeep(){
        playSound(R.raw.beep);
    }

    /**
     * A failed load is cached as -1, so the missing resource is not looked up again and
     * playSoundLoop skips it because it only plays ids above zero.
     */
    public int loadSound(int resId){
        if(soundIds.containsKey(resId)){
            return soundIds.get(resId);
        }
        int id = -1;
        try {
            id = soundPool.load(context, resId, 1);
        } catch (Resources.NotFoundException ex) {
        }
        soundIds.put(resId,id);
        return id;
    }

    public void playSound(int resourceId) {
        playSoundLoop(resourceId,0);
    }

    /**
     * times is SoundPool's loop count: 0 plays once, n plays n+1 times, -1 loops until stopped.
     * Playback uses full volume on both channels, priority 1 and normal rate.
     */
    public void playSoundLoop(int resourceId,int times) {
        int id;
        if(soundIds.containsKey(resourceId)){
            id = soundIds.get(resourceId);
        }else{
            id = loadSound(resourceId);
        }
        if(id > 0){
            try{
                soundPool.play(id,1, 1, 1, times, 1);
            }catch (Throwable t){
                Log.e("SoundUtil","play sound error:",t);
            }
        }
    }

    public void release() {
        context.unregisterComponentCallbacks(this);
        soundPool.release();
        soundIds.clear();
    }

    /**
     * The Vibrator service is fetched on first use and reused afterwards.
     */
    public void vibrate(long milliseconds) {
        if (vibrator == null){
            vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(milliseconds);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Running-low levels and TRIM_MEMORY_UI_HIDDEN are below TRIM_MEMORY_BACKGROUND, so they keep
     * the loaded samples.
     */
    @Override
    public void onTrimMemory(int level) {
        if(level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND){
            soundPool.release();
            soundIds.clear();
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        }
    }
}
