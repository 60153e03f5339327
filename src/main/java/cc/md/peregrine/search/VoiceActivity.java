/*
 * Records speech through the iFlytek SDK and turns it into a search keyword. Each recording starts
 * the SDK's dialog and a separate SpeechRecognizer, along with a pulsing animation. Results from
 * both are merged in mIatResults, keyed by the JSON "sn" field and concatenated in arrival order.
 * The merged text is stripped to letters, digits and CJK characters and shown. When the recognizer
 * reports its last result, the text is handed to ScreenModuleActivity through IntentValue and this
 * screen closes.
 */
package cc.md.peregrine.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.peregrine.R;
import cc.md.peregrine.search.utils.JsonParser;

import cnwq.app.launcher.IntentValue;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceActivity extends AppCompatActivity {
    private RecognizerDialog mDialog;
    private SpeechRecognizer mIat;
    /**
     * Both listeners write into this map. LinkedHashMap keeps segments in insertion order. Nothing
     * clears it, so text from an earlier recording stays in front of later text.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    private ImageView iv_record, iv_record_bg;
    private TextView tv_content;
    private ObjectAnimator anim1;
    /**
     * Holds the latest cleaned transcript, which the final-result handler passes on.
     */
    private String string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        iv_record_bg = (ImageView) findViewById(R.id.iv_record_bg);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // The SDK utility is set up here, before startRecord creates any dialog or recognizer.
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        iv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecord();
            }
        });
        // Recording starts as soon as the screen opens, and each tap on the icon starts another
        // one.
        startRecord();
    }

    /**
     * Every call cancels the previous animator but makes a new dialog and recognizer without
     * stopping the old ones, so repeated taps can leave earlier ones still running.
     */
    public void startRecord() {
        mDialog = new RecognizerDialog(this, mInitListener);
        // 设置听写参数
        mDialog.setParameter("language", "zh_cn");
        // 设置方言
        mDialog.setParameter("accent", "mandarin");
        //设置监听
        mDialog.setListener(mRecognizerDialogListener);
        //显示弹框
        mDialog.show();
        iv_record_bg.setVisibility(View.VISIBLE);
        if (anim1 != null) {
            anim1.cancel();
        }
        // The animator runs 0 to 1 over 1.5 s and repeats 999 times. The update listener below
        // applies each value.
        anim1 = ObjectAnimator.ofFloat(iv_record_bg, "654", 0f, 1f).setDuration(1500);
        anim1.setRepeatCount(999);
        anim1.start();
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same value sets alpha and both scales, so on each cycle the background fades
                // in while growing from nothing to full size.
                float cVal = (Float) animation.getAnimatedValue();
                iv_record_bg.setAlpha(cVal);
                iv_record_bg.setScaleX(cVal);
                iv_record_bg.setScaleY(cVal);
            }
        });
        // Only this recognizer's listener finishes the screen. The dialog's listener only updates
        // the text.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin ");
        mIat.startListening(mRecoListener);
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A nonzero code means initialisation failed, and the code is shown to the user.
            if (code != 0) {
                Toast.makeText(VoiceActivity.this, "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }


    };

    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            Toast.makeText(VoiceActivity.this, "" + isLast, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SpeechError error) {

        }
    };
    private RecognizerListener mRecoListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Log.e("asd", "-----------------------volume  : -" + i);
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            final String result = results.getResultString();
            Log.d("asd", "result:" + result);
            printResult(results);
            // Only the last result hands off the text. finish() means going back does not return
            // to this screen.
            if (isLast) {
                mDialog.dismiss();
                iv_record.setImageResource(R.drawable.ic_record);
                iv_record_bg.setVisibility(View.GONE);
                tv_content.setText(string);
                Intent intent = new Intent(VoiceActivity.this,ScreenModuleActivity.class);
                IntentValue.put(ScreenModuleActivity.class.getName(), string);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.d("asd", "error:" + error.getPlainDescription(true));
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // optString returns "" when there is no sn. A parse failure leaves sn null, and
            // LinkedHashMap accepts null as a key.
            sn = resultJson.optString("sn");
            Log.e("asd", "----------------sn : ---" + sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A repeated sn replaces its text but keeps its original position.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // For example, {"1":"今天", "2":"天气。"} joins to "今天天气。", which is cleaned to "今天天气".
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        string = delSignBlank(resultBuffer.toString());
        tv_content.setText(string);

    }

    /**
     * 用来移除一个字符串中的所有符号的方法
     * 只保留汉字，数字，字母
     */
    public String delSignBlank(String str) {
        // Keeps ASCII letters, digits and CJK U+4E00 to U+9FA5, and drops everything else, spaces
        // included. For example, "Hi, 你好 1!" becomes "Hi你好1".
        String regEx = "(?i)[^a-zA-Z0-9\u4E00-\u9FA5]";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pulse and the most recent recognizer when the screen is destroyed.
        if (anim1 != null) {
            anim1.cancel();
        }
        if (null != mIat) {
            // 退出时释放连接
            mIat.stopListening();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(VoiceActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 开放统计 移动数据统计分析
        FlowerCollector.onPause(VoiceActivity.this);
    }
}
