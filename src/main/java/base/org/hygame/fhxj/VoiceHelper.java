/*
 * Wraps a cloud speech recognizer that records speech, turns it into text and hands the result to
 * JavaScript. init stores the Activity and creates the speech utility, initVoice creates and
 * configures the recognizer, and startRecord, stopRecord and cancelRecord drive one session. The
 * listener gathers partial results keyed by sn in an ordered map. On the last result it converts
 * the recorded PCM to MP3, measures its length and sends "1|mp3path|text|seconds" to JS; errors
 * send "0|description". Call init, then initVoice, before startRecord, as mIat is null until
 * initVoice.
 */
package base.org.hygame.fhxj;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.huoyugame.LameUtil;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceHelper {
    private static VoiceHelper instance = null;
    private SpeechRecognizer mIat;
    /**
     * LinkedHashMap keeps arrival order for the joined text; a repeated sn replaces its earlier
     * piece instead of adding one. Cleared by startRecord.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap();
    private static Activity activity;
    private static final String TAG = "VoiceHelper";

    // 语音转文字监听器
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        // 开始说话
        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "onBeginOfSpeech");
        }

        @Override
        public void onError(SpeechError error) {
            Log.d("VoiceHelper,=====", error.getPlainDescription(true));
            // The "0|" prefix marks failure and "1|" marks success, so JS can split on "|".
            BaseJSJAVABridge.callJs("voiceChatResultFhxjCBFunc","0|" + error.getPlainDescription(true));
        }

        // 结束说话
        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "onEndOfSpeech");
        }

        // 语音识别回调
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            String text = parseIatResult(results.getResultString());
            String sn = null;
            // 读取json结果中的sn字段
            try {
                JSONObject resultJson = new JSONObject(results.getResultString());
                // optString gives "" when sn is absent; if parsing throws, sn stays null, which
                // HashMap accepts as a key.
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mIatResults.put(sn, text);
            StringBuffer resultBuffer = new StringBuffer();
            // Rebuilds the whole text on each callback; e.g. sn 1 "Hello" and sn 2 " world" give
            // "Hello world".
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            Log.d(TAG, resultBuffer.toString());

            if (isLast) {
                //识别结束后转换为mp3格式，并回调JS
                String pcmpath = Environment.getExternalStorageDirectory() + "/msc/voice.pcm";
                String mp3path = Environment.getExternalStorageDirectory() + "/msc/voice.mp3";
                audio_PCMtoMP3(pcmpath, mp3path);

                // Stays 1 when MediaPlayer.create returns null; otherwise milliseconds are
                // integer-divided, so 2500 ms gives 2.0.
                float dur = 1f;
                MediaPlayer mediaPlayer = MediaPlayer.create(activity, Uri.fromFile(new File(mp3path)));
                if (mediaPlayer != null) {
                    dur = mediaPlayer.getDuration() / 1000;
                    mediaPlayer.release();
                }

                String jsCall = "1|" + mp3path + "|" + resultBuffer.toString() + "|" + String.valueOf(dur);
                Log.d("VoiceHelper", jsCall);
                BaseJSJAVABridge.callJs("voiceChatResultFhxjCBFunc",jsCall);
            }
        }

        // 音量变化
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        // 扩展用接口
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            // 20001：会话id事件
            if (20001 == eventType) {
                String sid = bundle.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }
        }
    };

    public static VoiceHelper getInstance() {
        if (instance == null) {
            instance = new VoiceHelper();
        }

        return instance;
    }

    /**
     * Static; sets the activity later used by createRecognizer and MediaPlayer. Location is
     * disabled before the utility is created.
     */
    public static void init(Activity activity) {
        VoiceHelper.activity = activity;

        Setting.setLocationEnable(false);
        SpeechUtility.createUtility(VoiceHelper.activity, "appid=YOUR_IFLYTEK_APP_ID");

    }

    /**
     * Every argument goes straight to the recognizer as a string; deviceLanguage must be non-null,
     * and any value but "en_us" selects zh_cn with the accent, which English ignores.
     */
    public void initVoice(String speechTimeout, String vadBos, String vadEos,
                          String netTimeout, String samplingRate, String deviceLanguage, String accent, String asrPtt) {
        mIat = SpeechRecognizer.createRecognizer(activity, null);
        mIat.setParameter("params", null);
        // 设置引擎
        mIat.setParameter("engine_type", "cloud");
        // 返回结果格式为json
        mIat.setParameter("result_type", "json");
        // 设置语言
        if (deviceLanguage.equals("en_us")) {
            mIat.setParameter("language", "en_us");
        } else {
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", accent);
        }
        mIat.setParameter("speech_timeout", speechTimeout);
        // 设置语音前端点:静音超时时间,即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", vadBos);
        // 设置语音后端点:后端点静音检测时间,即用户停止说话多长时间内即认为不再输入,自动停止录音
        mIat.setParameter("vad_eos", vadEos);
        mIat.setParameter("timeout", netTimeout);
        // 设置采样率
        mIat.setParameter("sample_rate", samplingRate);
        mIat.setParameter("asr_ptt", asrPtt);

        // 设置音频保存格式及路径
        mIat.setParameter("audio_format", "pcm");
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/voice.pcm");
    }

    public void startRecord() {
        Log.d(TAG, "====startRecord");

        // Clearing here keeps text from a previous session out of the new result.
        mIatResults.clear();

        // 开始记录用户说话
        mIat.startListening(mRecognizerListener);
    }

    public void stopRecord() {
        Log.d(TAG, "2====stopRecord");

        mIat.stopListening();
    }

    public void cancelRecord() {
        Log.d(TAG, "2====cancelRecord");

        mIat.cancel();
    }

    public static void audio_PCMtoMP3(String pcmPath, String mp3Path) {
        // init and close wrap each conversion, so the encoder is set up and released per call.
        LameUtil.init(16000, 1, 16000, 16, 2);
        LameUtil.audioPCMToMP3(pcmPath, mp3Path);
        LameUtil.close();
    }

    /**
     * Joins the first candidate "w" of each "cw" in "ws"; e.g. two words "Hi" and "!" give "Hi!".
     * Malformed JSON returns whatever was appended before the error, possibly "".
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");

            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
