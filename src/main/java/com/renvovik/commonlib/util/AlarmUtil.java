/*
 * Keeps one shared SoundPool with a single stream, loads one raw sound into it when first built,
 * and switches the device ringer to normal mode. play() starts the sound and remembers its stream
 * id, which close() then uses to pause that playback.
 */
package com.renvovik.commonlib.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.renvovik.commonlib.R;

public class AlarmUtil {

    private static final String TAG = AlarmUtil.class.getSimpleName();
    private SoundPool soundpool = null;
    private AudioManager audioManager = null;

    /**
     * Created lazily by the first getInstance call. Later calls return it and ignore their
     * context.
     */
    private static AlarmUtil util;
    private int soundId;
    private int streamId;

    public static AlarmUtil getInstance(Context context) {
        if (util == null) {
            util = new AlarmUtil(context);
        }
        return util;
    }

    private AlarmUtil(Context context) {
        soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // load() runs asynchronously, so a play() issued before loading finishes may produce no
        // sound.
        soundId = soundpool.load(context, R.raw.deop, 0);
    }

    public void close() {
        soundpool.pause(streamId);
    }

    /**
     * A stream id of 0 means the play failed, and a later close() then pauses nothing.
     */
    public void play() {
        streamId = soundpool.play(soundId, 1, 1, 0, 0, 1);
    }
}
