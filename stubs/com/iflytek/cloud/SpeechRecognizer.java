/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud speech recognition service that
 * is not to be had here.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Records the microphone as mono 16-bit PCM at "sample_rate" into the "asr_audio_path" file, for
 * at most "speech_timeout" ms. There is no recognition service here, so the one result that
 * stopListening gives holds no words.
 */
public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<String, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private Thread recording;
    private volatile boolean stopped;
    private volatile boolean failed;

    /**
     * The init listener is not called: there is no service to start.
     */
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    /**
     * ("params", null) clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /**
     * Unlike iFlytek, this stub never calls onVolumeChanged. When speech_timeout runs out it only
     * stops writing the file: no end or result callback comes until stopListening is called.
     */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        stopped = false;
        failed = false;
        final int rate = intParameter("sample_rate", 16000);
        final int timeout = intParameter("speech_timeout", 60000);
        final long maxBytes = timeout > 0 ? (long) timeout * rate * 2 / 1000 : Long.MAX_VALUE;
        final String path = params.get("asr_audio_path");
        listener.onBeginOfSpeech();
        recording = new Thread(new Runnable() {
            @Override
            public void run() {
                record(rate, maxBytes, path);
            }
        });
        recording.start();
        return 0;
    }

    /**
     * This blocks until the recording thread ends, then calls onEndOfSpeech and onResult on the
     * caller's thread. iFlytek instead returns at once and delivers results later from its
     * recognition service.
     */
    public void stopListening() {
        if (!endRecording() || failed) {
            return;
        }
        listener.onEndOfSpeech();
        listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[]}"), true);
    }

    public void cancel() {
        if (endRecording()) {
            new File(params.get("asr_audio_path")).delete();
        }
    }

    /**
     * Returns false when nothing was being recorded.
     */
    private boolean endRecording() {
        if (recording == null) {
            return false;
        }
        stopped = true;
        try {
            recording.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recording = null;
        return true;
    }

    private void record(int rate, long maxBytes, String path) {
        AudioRecord audioRecord = null;
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("microphone not available");
            }
            audioRecord.startRecording();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[size];
                long total = 0;
                int read;
                while (!stopped && total < maxBytes
                        && (read = audioRecord.read(buffer, 0, (int) Math.min(buffer.length, maxBytes - total))) > 0) {
                    out.write(buffer, 0, read);
                    total += read;
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            failed = true;
            final SpeechError error = new SpeechError("录音失败: " + e.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    private int intParameter(String key, int defaultValue) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
