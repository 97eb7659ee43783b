/*
 * Stand-in for the maker's native LAME wrapper (com.huoyugame.LameUtil), which is not to be had
 * here. It encodes 16-bit little-endian PCM files to MP3 with jump3r, a Java LAME.
 */
package com.huoyugame;

import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

public class LameUtil {
    private static LameEncoder encoder = null;

    /**
     * quality is LAME's scale: 0 best to 9 fastest. outBitrate is in kbit/s.
     */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, outChannel, true, false), outBitrate,
                outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
        encoder.setTargetFormat(new AudioFormat(outSampleRate, 16, outChannel, true, false));
    }

    /**
     * Encodes the whole PCM file into the MP3 file. A file that cannot be read or written is
     * logged.
     */
    public static void audioPCMToMP3(String pcmPath, String mp3Path) {
        byte[] pcm = new byte[encoder.getPCMBufferSize()];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        try (InputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(mp3Path)) {
            int read;
            while ((read = in.readNBytes(pcm, 0, pcm.length)) > 0) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (IOException e) {
            Log.e("LameUtil", "audioPCMToMP3 failed: " + e);
        }
    }

    public static void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
