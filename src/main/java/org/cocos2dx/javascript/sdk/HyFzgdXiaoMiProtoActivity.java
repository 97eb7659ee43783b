/*
 * Shows the consent screen for the user agreement and privacy policy. Each of the two underlined
 * labels opens HyFzgdXiaoWebActivity, passing the page address as "webUrl" and the heading as
 * "titleStr". Confirming stores true under "userAgreementResult" in private preferences, tells
 * MiCommplatform the user agreed, and closes only this screen. Cancelling finishes the game
 * activity held by SdkManager and ends the process. The back key is ignored, so one of the two
 * buttons has to be pressed.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.hygame.hcgd.fhxj.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class HyFzgdXiaoMiProtoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_ssfh3_xiaomi_agreement_activity);
		//用户协议标签
		TextView top_tv = findViewById(R.id.user_proto_label);
		top_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		top_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HyFzgdXiaoMiProtoActivity.this, HyFzgdXiaoWebActivity. class);
				intent.putExtra("webUrl","https://cdn.gamestudio.example/games/common/agreement/hy_user_proto.html");
				intent.putExtra("titleStr", "用户协议");
				startActivity(intent);
			}
		});
		//隐私保密协议
		TextView private_tv = findViewById(R.id.private_proto_label);
		private_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		private_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HyFzgdXiaoMiProtoActivity.this, HyFzgdXiaoWebActivity. class);
				intent.putExtra("webUrl","https://cdn.gamestudio.example/games/common/agreement/hy_mi_privacy_agreement.html");
				intent.putExtra("titleStr", "隐私保密协议");
				startActivity(intent);
			}
		});
		//取消按钮
		Button cancelBtn = findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the game activity alone would not end the process, so System.exit(0)
				// follows and stops it with status 0.
				SdkManager.getGameActivity().finish();
				System.exit(0);
			}
		});
		//确定按钮
		Button cfmBtn = findViewById(R.id.cfm_btn);
		cfmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences= getSharedPreferences("userAgreementResult", Activity.MODE_PRIVATE); //私有数据
				SharedPreferences.Editor editor=sharedPreferences.edit();//获取编辑器
				// The preferences file and the key share the same name. apply writes
				// asynchronously, so finish() below does not wait for the disk write.
				editor.putBoolean("userAgreementResult", true);
				editor.apply();//提交修改
				// The SDK is passed the game activity, which outlives this screen, rather than
				// this activity.
				MiCommplatform.getInstance().onUserAgreed(SdkManager.getGameActivity());
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super means the default back handling never runs, so
			// the back key cannot close this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	};
}
