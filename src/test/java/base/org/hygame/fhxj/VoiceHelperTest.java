/*
 * Robolectric tests for voice recording and recognition through SdkManager. The setup resets the
 * permission and audio flags, starts an agreed game, puts the voice settings into the bridge and
 * feeds a generated tone to the shadow microphone. The tests then record that tone into
 * msc/voice.pcm and check the MP3 and the result string handed to JS. They also cover the cancel
 * and failure paths and how recognised words are joined.
 */
package base.org.hygame.fhxj;

import static org.cocos2dx.javascript.GameTestSupport.answerPermissions;
import static org.cocos2dx.javascript.GameTestSupport.jsCalls;
import static org.cocos2dx.javascript.GameTestSupport.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import base.org.hygame.fhxj.sdk.BaseSdkManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.sdk.SdkManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class VoiceHelperTest {
    private final File msc = new File(Environment.getExternalStorageDirectory(), "msc");
    private AppActivity game;

    /** Starts the game through the permission init, with one second of a 440 Hz tone at the microphone. */
    @Before
    public void startWithVoice() {
        // These static flags would otherwise keep an earlier test's state, so the permission init
        // and the audio permission check run again here.
        ReflectionHelpers.setStaticField(SdkManager.class, "isHandlePremissionInit", false);
        ReflectionHelpers.setStaticField(BaseSdkManager.class, "_hasAudioPermission", false);
        game = startGame(true);
        SdkManager.needPremissionInit();
        BaseJSJAVABridge.setNativeVal("cvoice_simpleRate", "16000");
        BaseJSJAVABridge.setNativeVal("cvoice_voiceMaxTime", "60000");
        BaseJSJAVABridge.setNativeVal("cvoice_language", "zh_cn");
        SdkManager.initVoice();
        // One second at 16000 samples per second of 16-bit audio is 32000 bytes. Each sample is an
        // 8000-amplitude sine at 440 Hz, and it is byte-swapped so the big-endian ByteBuffer holds
        // it in little-endian order.
        final ByteBuffer tone = ByteBuffer.allocate(32000);
        for (int i = 0; i < 16000; i++) {
            tone.putShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000))));
        }
        tone.flip();
        // Each read copies what is left of the buffer, up to the asked size, and returns 0 once
        // the tone is spent, so the microphone yields exactly 32000 bytes.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, tone.remaining());
                tone.get(data, offset, n);
                return n;
            }
        });
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, for the background recording to write
     * the whole tone, then requires exactly 32000 bytes.
     */
    private File recordAll() throws InterruptedException {
        SdkManager.startRecord();
        File pcm = new File(msc, "voice.pcm");
        for (int i = 0; i < 500 && pcm.length() < 32000; i++) {
            Thread.sleep(10);
        }
        assertEquals(32000, pcm.length());
        return pcm;
    }

    @Test
    public void recordedVoiceBecomesAnMp3ForJs() throws Exception {
        // Without the permission, the first startRecord only asks for RECORD_AUDIO, and no PCM
        // file exists until the grant arrives.
        SdkManager.startRecord();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(msc, "voice.pcm").exists());
        answerPermissions(game, PackageManager.PERMISSION_GRANTED);

        recordAll();
        File mp3 = new File(msc, "voice.mp3");
        // Registers a 2750 ms duration for the MP3 path so the shadow MediaPlayer can report a
        // length for the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(game, Uri.fromFile(mp3)), new ShadowMediaPlayer.MediaInfo(2750, 0));
        SdkManager.stopRecord();

        byte[] head = new byte[2];
        try (InputStream in = new FileInputStream(mp3)) {
            assertEquals(2, in.read(head));
        }
        // An MP3 frame starts with 11 set sync bits: 0xFF, then the top three bits of the next
        // byte.
        assertEquals(0xFF, head[0] & 0xFF);
        assertEquals(0xE0, head[1] & 0xE0);
        // The expected payload is 1, the MP3 path, an empty field and 2.0, joined by bars. callJs
        // quotes it with JSONObject.quote, which escapes each slash as \/.
        assertEquals("voiceChatResultFhxjCBFunc(\"1|" + mp3.getPath().replace("/", "\\/") + "||2.0\");",
                jsCalls().get(jsCalls().size() - 1));
    }

    @Test
    public void cancelGivesNoResultAndARecordingFailureGoesToJs() throws Exception {
        SdkManager.startRecord();
        answerPermissions(game, PackageManager.PERMISSION_GRANTED);
        int calls = jsCalls().size();
        File pcm = recordAll();
        // Cancel deletes the PCM file and sends nothing to JS, so the call count is unchanged.
        SdkManager.cancelRecord();
        assertFalse(pcm.exists());
        assertEquals(calls, jsCalls().size());

        // Replacing the msc directory with a plain file means the next recording cannot create its
        // files there.
        assertTrue(msc.delete() && msc.createNewFile());
        SdkManager.startRecord();
        SdkManager.stopRecord();
        // The failure reaches JS only after the queued main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls + 1, jsCalls().size());
        String error = jsCalls().get(calls);
        assertTrue(error, error.startsWith("voiceChatResultFhxjCBFunc(\"0|"));
    }

    @Test
    public void recognizedWordsJoinInOrder() {
        // The first candidate of each ws entry is taken, "今天" and not "金天", and the candidates are
        // joined in order. A result with no ws gives an empty string.
        assertEquals("今天天气好", VoiceHelper.parseIatResult(
                "{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"今天\"},{\"w\":\"金天\"}]},{\"cw\":[{\"w\":\"天气好\"}]}]}"));
        assertEquals("", VoiceHelper.parseIatResult("{\"sn\":1,\"ls\":true}"));
    }
}
