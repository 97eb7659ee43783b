/*
 * Gates SDK initialization on the phone-state permission and handles external-storage permission
 * requests, showing explanatory AlertDialogs while system prompts are up. Phone requests use
 * request code 2 and, once a response is handled, set a stored flag so the prompt is not shown
 * again; storage requests use code 1. onRequestPermissionsResult sorts each response into one of
 * those two paths, ending in SdkManager.needPremissionInit or SdkManager.noticeRWPermissionResult.
 * All methods share one static dialog, dismissed before another is shown, plus a static
 * list-and-index cursor that eachReqPremission walks one permission per call.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.cocos2dx.javascript.sdk.SdkManager;

public class HyPermissionManager {
    /**
     * Used both as the preferences file name and as the boolean key inside it that records a
     * handled phone response.
     */
    private static final String SP_KEY_PHONE_PERMISSION = "isFhxjHandlePermissionOnce";
    /**
     * Preferences file name only; the flag stored in it is under the separate key
     * isRW_FhxjHandlePermissionTip.
     */
    private static final String SP_KEY_RW_PERMISSION = "isRW_FhxjHandlePermissionOnce";

    /**
     * eachReqPremission compares curPermissionList to this array and rwPermissionList by
     * reference, so only these exact array instances pick their completion path.
     */
    static String[] phonePermissionList = {
            Manifest.permission.READ_PHONE_STATE
    };
    static String[] rwPermissionList = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shared by every dialog in this class; each new dialog dismisses the previous one first, so
     * at most one of them stays open.
     */
    static AlertDialog permssionDialog;

    /**
     * Cursor into curPermissionList; reset to 0 and the list cleared to null when
     * eachReqPremission reaches the end.
     */
    static int curReqIdx = 0;
    static String[] curPermissionList;

    public static void reqAndroidPermissionByJs() {

        // API 29 and above skip the phone-state check entirely and initialize at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            SdkManager.needPremissionInit();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String[] permissions = phonePermissionList;
            boolean isPremission = true;
            for (int i = 0; i < permissions.length; i++) {
                int permission = ContextCompat.checkSelfPermission(SdkManager.getGameActivity(),
                        permissions[i]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    isPremission = false;
                }
            }

            SharedPreferences preferences = SdkManager.getGameActivity().getSharedPreferences(SP_KEY_PHONE_PERMISSION, Context.MODE_PRIVATE);
            // The flag is written by any phone response, granted or not, so the explanation and
            // prompt appear at most once while the stored value remains.
            boolean once = preferences.getBoolean(SP_KEY_PHONE_PERMISSION, false);
            if (!isPremission && !once) {
                handlePhonePermissionAlertView();
            }
            else {
                SdkManager.needPremissionInit();
            }
        }
        else {
            SdkManager.needPremissionInit();
        }
    }

    /**
     * Returns true when both storage permissions are held or the device is below API 23; otherwise
     * asks for both with code 1 and returns false, the outcome arriving later through
     * onRequestPermissionsResult.
     */
    public static boolean reqAndroidRWPermissionByJs() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean isPremission = true;
            for (int i = 0; i < permissions.length; i++) {
                int permission = ContextCompat.checkSelfPermission(SdkManager.getGameActivity(),
                        permissions[i]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    isPremission = false;
                    // One missing permission is enough, since the request below always asks for
                    // both.
                    break;
                }
            }

            if (!isPremission) {
                ActivityCompat.requestPermissions(SdkManager.getGameActivity(), permissions, 1);
                return false;
            }
        }

        return true;
    }

    /**
     * Defaults to true, so before any storage response is stored the dialogs offer a new request
     * rather than a pointer to settings.
     */
    public static boolean checkRWPermissionTip() {
        SharedPreferences preferences = SdkManager.getGameActivity().getSharedPreferences(SP_KEY_RW_PERMISSION, Context.MODE_PRIVATE);
        return preferences.getBoolean("isRW_FhxjHandlePermissionTip", true);
    }

    /**
     * A phone-state response is recognized by its request code 2, or by READ_PHONE_STATE appearing
     * in permissions; the other requests here use code 1. Grant state is re-read instead of taken
     * from grantResults. An interrupted request comes with empty arrays: on code 1 it takes the
     * storage branch and reports false.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        boolean res = permissions.length > 0;
        boolean isShowRequestPermissionRationale = false;
        boolean isRespPhone = requestCode == 2;
        for (int i = 0; i < permissions.length; i++) {
            int permission = ContextCompat.checkSelfPermission(SdkManager.getGameActivity(),
                    permissions[i]);
            // Checked before the grant state, so a phone-state entry routes to the phone path
            // whether or not it was granted.
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                isRespPhone = true;
                break;
            }
            else if (permission != PackageManager.PERMISSION_GRANTED) {
                res = false;
                //如果用户选择了不再提醒按钮，或者禁止了权限，这个方法将返回false
                if (SdkManager.getGameActivity().shouldShowRequestPermissionRationale(permissions[i])) {
                    isShowRequestPermissionRationale = true;
                    break;
                }
            }
        }

        if (isRespPhone) {
            SharedPreferences.Editor editor = SdkManager.getGameActivity().getSharedPreferences(SP_KEY_PHONE_PERMISSION, Context.MODE_PRIVATE).edit();
            editor.putBoolean(SP_KEY_PHONE_PERMISSION, true);
            // 调用 apply(异步提交) 或者 commit(同步提交) 提交数据
            editor.apply();

            if (permssionDialog != null) {
                permssionDialog.dismiss();
            }
            SdkManager.needPremissionInit();
        }
        else {
            SharedPreferences.Editor editor = SdkManager.getGameActivity().getSharedPreferences(SP_KEY_RW_PERMISSION, Context.MODE_PRIVATE).edit();
            // Example: storage denied with rationale still available stores true, so the next
            // dialog offers to ask again; denied with the rationale gone stores false, and the
            // dialog only points to app settings.
            if (isShowRequestPermissionRationale) {
                editor.putBoolean("isRW_FhxjHandlePermissionTip", true);
            } else {
                editor.putBoolean("isRW_FhxjHandlePermissionTip", false);
            }
            editor.apply();

            SdkManager.noticeRWPermissionResult(res);
        }
    }

    public static void eachReqPremission() {
        // Past the end means every entry has been requested; for the one-entry rwPermissionList,
        // the first call requests it and sets curReqIdx to 1, and the next call lands here since 1
        // > 0.
        if (curPermissionList == null || curReqIdx > curPermissionList.length - 1) {
            if (permssionDialog != null) {
                permssionDialog.dismiss();
            }

            curReqIdx = 0;

            if (curPermissionList != null) {
                if (curPermissionList == phonePermissionList) {
                    SdkManager.needPremissionInit();
                } else if (curPermissionList == rwPermissionList){
                    int permission = ContextCompat.checkSelfPermission(SdkManager.getGameActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        // Always reports true here; a still-missing storage permission instead
                        // reopens the dialog with the denied wording.
                        SdkManager.noticeRWPermissionResult(permission == PackageManager.PERMISSION_GRANTED);
                    } else {
                        handleRWPermissionAlertView(true);
                    }
                }
            }

            // Clearing the list makes a further call a no-op apart from dismissing the dialog.
            curPermissionList = null;
            return;
        }

        //弹出对话框给与说理权限的说明
        if (permssionDialog != null) {
            permssionDialog.dismiss();
        }

        String message = "获取该权限，目的是确保游戏账户安全、能正常使用游戏服务及游戏基础功能。";
        if (curPermissionList[curReqIdx].equals(Manifest.permission.READ_PHONE_STATE)) {
            message = "是否允许游戏读写您设备信息的权限，获取该权限读取AndroidId，硬件序列号，imei、oaid、mac地址信息，目的是确保游戏账户安全、能正常使用游戏服务及游戏基础功能。";
        }
        else if (curPermissionList[curReqIdx].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))  {
            message = "是否允许游戏访问您设备上存储文件的权限，获得该权限目的为了实现账号使用、确保可以下载并保存内容，或者通过缓存来实现内容分享发布服务";
        }

        permssionDialog = new AlertDialog.Builder(SdkManager.getGameActivity())
                .setTitle("权限说明")
                .setMessage(message)
                .create();
        permssionDialog.getWindow().setGravity(Gravity.TOP);
        permssionDialog.show();

        // Uses code 1 even for READ_PHONE_STATE; onRequestPermissionsResult still takes the phone
        // path because it finds that name in permissions.
        ActivityCompat.requestPermissions(SdkManager.getGameActivity(),
                new String[]{curPermissionList[curReqIdx]}, 1);
        // Advanced after the request, so the completion branch is reached only on a later call.
        curReqIdx++;
    }

    /**
     * isReqCallback only picks the wording of the offer to ask again; it has no effect when the
     * stored tip flag is false.
     */
    public static void handleRWPermissionAlertView(boolean isReqCallback) {
        // Read on the calling thread before posting, and captured by the runnable and both click
        // listeners.
        boolean isShowRequestPermissionRationale = checkRWPermissionTip();
        SdkManager.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (permssionDialog != null) {
                    permssionDialog.dismiss();
                }

                String baseMessage = isReqCallback ?
                        "您已禁止本应用访问您设备上的照片和媒体。这样您就无法使用上传图片的功能了。该功能需要同意存储权限，确认后我们将向您申请开通权限。" :
                        "上传图片需要开通存储权限，确认后我们将向您申请开通权限。";

                // A false tip flag means the last storage denial left no rationale to show, so the
                // dialog only points to app settings and its single button just closes it.
                String message = !isShowRequestPermissionRationale ?
                        "您已禁止本应用访问您设备上的照片和媒体。这样您就无法使用上传图片的功能了。如果您想正常使用功能，请在应用设置—权限中允许我们访问存储权限。" :
                        baseMessage;

                AlertDialog.Builder builder = new AlertDialog.Builder(SdkManager.getGameActivity())
                        .setTitle("权限说明")
                        .setMessage(message)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isShowRequestPermissionRationale) {
                                    // Starts the walk from index 0; eachReqPremission dismisses
                                    // this dialog itself before showing its own.
                                    curPermissionList = rwPermissionList;
                                    eachReqPremission();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                if (isShowRequestPermissionRationale) {
                    builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                permssionDialog = builder.create();
                permssionDialog.getWindow().setGravity(Gravity.CENTER);
                permssionDialog.show();
            }
        });
    }

    /**
     * Shows a button-less explanation at the top of the screen; it stays until the phone branch of
     * onRequestPermissionsResult dismisses it.
     */
    public static void handlePhonePermissionAlertView() {
        SdkManager.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (permssionDialog != null) {
                    permssionDialog.dismiss();
                }
                String message = "是否允许游戏读写您设备信息的权限，获取该权限读取AndroidId，硬件序列号，imei、oaid、mac地址信息，目的是确保游戏账户安全、能正常使用游戏服务及游戏基础功能。";
                permssionDialog = new AlertDialog.Builder(SdkManager.getGameActivity())
                        .setTitle("权限说明")
                        .setMessage(message)
                        .create();
                permssionDialog.getWindow().setGravity(Gravity.TOP);
                permssionDialog.show();

                // Requests the whole phone list at once, with code 2, by which
                // onRequestPermissionsResult routes the response even when it comes empty.
                ActivityCompat.requestPermissions(SdkManager.getGameActivity(), phonePermissionList, 2);
            }
        });
    }
}
