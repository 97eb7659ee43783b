package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import base.org.hygame.fhxj.ImagePicker;

import org.cocos2dx.javascript.sdk.HyFzgdXiaoMiProtoActivity;
import org.cocos2dx.javascript.sdk.SdkManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity and launcher. It hands itself to the SDK side and shows the agreement screen
 * until the player has agreed.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.setCurrentActivity(this);
        ImagePicker.getInstance().init(this);
        // HyFzgdXiaoMiProtoActivity's confirm button writes this flag.
        if (!getSharedPreferences("userAgreementResult", MODE_PRIVATE).getBoolean("userAgreementResult", false)) {
            startActivity(new Intent(this, HyFzgdXiaoMiProtoActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
        SdkManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HyPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A storage pass of eachReqPremission goes on with its next entry, or ends.
        if (HyPermissionManager.curPermissionList != null) {
            HyPermissionManager.eachReqPremission();
        }
    }
}
