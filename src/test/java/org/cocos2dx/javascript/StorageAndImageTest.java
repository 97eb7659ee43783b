/*
 * Robolectric tests of storage permission and image picking as JS drives them through SdkManager,
 * with a media scanner shadow that completes each scan at once. The permission tests follow the
 * request, the JS result callback, the settings and rationale dialogs from HyPermissionManager,
 * and a pass that asks for permissions in turn. The image tests follow an album pick or a camera
 * shot into a crop, then check the rescaled file and the path handed to JS.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameTestSupport.answerPermissions;
import static org.cocos2dx.javascript.GameTestSupport.interruptPermissions;
import static org.cocos2dx.javascript.GameTestSupport.jsCalls;
import static org.cocos2dx.javascript.GameTestSupport.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import base.org.hygame.fhxj.ImagePicker;

import org.cocos2dx.javascript.sdk.SdkManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanningMediaScanner.class)
public class StorageAndImageTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void noDialogFromAnEarlierTest() {
        // HyPermissionManager keeps its dialog in a static field that outlives a test, so it is
        // cleared before each one.
        HyPermissionManager.permssionDialog = null;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A button click posts the dialog's dismissal to the main looper, so the looper is idled
        // before the dialog state is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storageRequestDenialSettingsTipAndAPassThatGrants() {
        AppActivity game = startGame(true);
        // Storage is not yet granted, so the call returns false and asks for both permissions.
        // checkRWPermissionTip stays true until the denial comes in.
        assertFalse(SdkManager.reqAndroidRWPermissionByJs());
        assertArrayEquals(STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertTrue(SdkManager.checkRWPermissionTip());
        answerPermissions(game, PackageManager.PERMISSION_DENIED);
        assertFalse(SdkManager.checkRWPermissionTip());
        // The denial reaches JS as a single NO.
        assertEquals(Arrays.asList("rwPermissionResultCallBack(\"NO\");"), jsCalls());

        // Denied without a rationale: the dialog points to the settings, and confirm only closes it.
        HyPermissionManager.handleRWPermissionAlertView(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(message(dialog).contains("应用设置"));
        confirm(dialog);
        assertFalse(dialog.isShowing());
        // The last request is still the first one, so confirming this dialog asked for nothing
        // new.
        assertArrayEquals(STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions);

        // With a rationale the dialog asks, and confirm starts a pass over the storage list.
        game.getSharedPreferences("isRW_FhxjHandlePermissionOnce", 0).edit().putBoolean("isRW_FhxjHandlePermissionTip", true).commit();
        // With the stored tip flag true, the same call shows the asking dialog instead of the
        // settings one.
        HyPermissionManager.handleRWPermissionAlertView(false);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(message(dialog).startsWith("上传图片需要开通存储权限"));
        confirm(dialog);
        // While the pass runs, an explanation dialog stays up, and the pass's request here names
        // only WRITE_EXTERNAL_STORAGE.
        AlertDialog explanation = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);

        // AppActivity passes the grant on and calls eachReqPremission again, which here ends the
        // pass: the explanation closes and JS gets YES.
        answerPermissions(game, PackageManager.PERMISSION_GRANTED);
        assertFalse(explanation.isShowing());
        assertEquals("rwPermissionResultCallBack(\"YES\");", jsCalls().get(jsCalls().size() - 1));
    }

    @Test
    public void interruptedStorageRequestIsNotAGrant() {
        AppActivity game = startGame(true);
        SdkManager.reqAndroidRWPermissionByJs();
        // An interrupted request delivers no results, and JS gets NO just as for a denial.
        interruptPermissions(game);
        assertEquals(Arrays.asList("rwPermissionResultCallBack(\"NO\");"), jsCalls());
    }

    @Test
    public void passDeniedWithRationaleShowsTheAfterDenialDialog() {
        AppActivity game = startGame(true);
        // A rationale is pending for WRITE_EXTERNAL_STORAGE, so a denied pass ends on the
        // after-denial dialog, and JS gets NO.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        HyPermissionManager.handleRWPermissionAlertView(false);
        confirm((AlertDialog) ShadowAlertDialog.getLatestDialog());
        answerPermissions(game, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(message(dialog).startsWith("您已禁止本应用访问您设备上的照片和媒体。这样您就无法使用上传图片的功能了。该功能"));
        assertEquals(Arrays.asList("rwPermissionResultCallBack(\"NO\");"), jsCalls());
    }

    @Test
    public void pickedImageIsCroppedRescaledAndHandedToJs() throws Exception {
        AppActivity game = startGame(true);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // Asks for a 64 by 32 crop tagged avatar. The album pick returns a content URI, and that
        // result leads to the crop request.
        SdkManager.pickPhotoAlbumImg(64, 32, "avatar");
        IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ImagePicker.ACTIVITY_CROP, crop.requestCode);
        assertEquals(64, crop.intent.getIntExtra("outputX", 0));
        assertEquals(32, crop.intent.getIntExtra("outputY", 0));
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes the crop app's output itself: a 100 by 100 JPEG at the crop's output
        // path.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A cancelled crop hands nothing to JS.
        shadowOf(game).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertTrue(jsCalls().isEmpty());
        shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // After an OK crop the file is rescaled to the asked 64 by 32, and JS gets the path and
        // the tag joined by a bar.
        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(64, saved.getWidth());
        assertEquals(32, saved.getHeight());
        assertEquals(Arrays.asList("pickImagePathFzgdAndroidCallBack(\"" + cropped.getPath().replace("/", "\\/") + "|avatar\");"), jsCalls());

        // With a width of 0 and a height of -1, the next crop still asks for outputX 64, the size
        // from the earlier call.
        SdkManager.pickPhotoAlbumImg(0, -1, "again");
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        assertEquals(64, shadowOf(game).getNextStartedActivityForResult().intent.getIntExtra("outputX", 0));
    }

    @Test
    public void cameraPhotoGoesToTheCrop() {
        AppActivity game = startGame(true);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // openCamera asks the camera to write into a file URI. Its OK result carries no data, yet
        // it starts a crop of that same URI.
        ImagePicker.getInstance().openCamera();
        IntentForResult camera = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ImagePicker.ACTIVITY_CAMERA, camera.requestCode);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(game).receiveResult(camera.intent, Activity.RESULT_OK, null);

        IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ImagePicker.ACTIVITY_CROP, crop.requestCode);
        assertEquals(photo, crop.intent.getData());
    }
}
