/*
 * Runs an image selection flow for a host Activity: the user picks from the gallery or takes a
 * camera photo, the image goes to a system crop activity, and the crop is scaled to the requested
 * size, saved as JPEG and its path reported to the JavaScript side. The host must call init before
 * any open method and must forward its onActivityResult here. Request codes 1000 to 1002 chain the
 * steps: a gallery or camera result opens the crop, and the crop result finishes the flow. The
 * target size and flag set by openPhoto, and the static crop path set by openCrop, are read again
 * at the end.
 */
package base.org.hygame.fhxj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePicker {
    private static final String TAG = "ImagePicker";

    /**
     * Shared instance, created on the first getInstance call without any locking.
     */
    private static ImagePicker instance = null;
    /**
     * Host activity used to launch intents and resolve directories; it stays null until init runs,
     * so every open method needs init first.
     */
    private static Activity activity = null;


    /**
     * Crop output size, sent as outputX/outputY and used to rescale the result; stays 126x126
     * unless openPhoto gets positive values.
     */
    private int m_width = 126;  //裁剪的宽高
    private int m_height = 126;
    /**
     * Caller's tag, appended after "|" to the path sent to JS so the caller can tell results
     * apart.
     */
    private String m_flag = "";

    public static final int ACTIVITY_PHOTO = 1000;  //打开图库
    public static final int ACTIVITY_CAMERA = 1001; //打开相机
    public static final int ACTIVITY_CROP = 1002;   //裁剪
    public static final int RC_CHOOSE_PHOTO = 2;

    public static ImagePicker getInstance(){
        if(instance == null){
            instance = new ImagePicker();
        }
        return instance;
    }

    public void init(Activity activity){
        this.activity = activity;
    }

    /**
     * Values of 0 or below keep the previous size; e.g. openPhoto(0, 200, "a") keeps width 126 and
     * sets height 200. The flag is overwritten on every call.
     */
    public void openPhoto(int pic_width, int pic_height,String flag){
        if(pic_width > 0){
            this.m_width = pic_width;
        }
        if(pic_height > 0){
            this.m_height = pic_height;
        }
        this.m_flag = flag;
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the pick to JPEG images in external media; the chosen Uri comes back as
        // data.getData() in onActivityResult.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        activity.startActivityForResult(intent, ACTIVITY_PHOTO);
    }

    public void openCamera(){
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        // The camera writes the full image to cameraFile(); the result intent is not read later,
        // and openCamera keeps whatever size and flag were last set.
        Uri uri = Uri.fromFile(cameraFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, ACTIVITY_CAMERA);
    }

    /**
     * Where the camera writes its photo and the ACTIVITY_CAMERA result reads it: public Pictures
     * (or DCIM) from API 30 on, the app's files dir below.
     */
    private File cameraFile(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            return new File(activity.getFilesDir() + "/@cc_cameraCache.jpg");
        }
        File cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if(!cacheDir.exists()){
            cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }
        return new File(cacheDir + "/@cc_cameraCache.jpg");
    }

    /**
     * Crop output path, set by openCrop, then decoded, overwritten, scanned and reported after the
     * crop; static so the scan callback reads the same value.
     */
    private static String curCropPath = "";
    private static Uri curCropUri;
    public void openCrop(Uri uri){
        // Default used below API 30; from API 30 on it is replaced by a Pictures or DCIM path so
        // the decode reads the file the crop writes.
        curCropPath = activity.getExternalFilesDir(null) + "/crop_temp.jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/jpeg");
        intent.putExtra("crop","true");
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX",m_width);
        intent.putExtra("outputY",m_height);
        // With return-data false the crop writes to EXTRA_OUTPUT instead of returning a bitmap, so
        // the result is read from curCropPath.
        intent.putExtra("return-data", false);// 设置为不返回数据
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
       if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            File file = new File(curCropPath);
            Uri uri2 = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
       }else{
           File cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
           // Prefers Pictures and falls back to DCIM; if DCIM is missing too, only a log line is
           // printed and the path is still used.
           if(cacheDir.exists()){
               curCropPath = cacheDir + "/crop_temp.jpg";
           }else{
               cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
               curCropPath = cacheDir + "/crop_temp.jpg";
               if(!cacheDir.exists()){
                   System.out.println("ImagePicker==d,curCropPath2:" + curCropPath);
               }
           }
           // Built from the same cacheDir as curCropPath in both branches, so output and later
           // decode match.
           File file = new File(cacheDir,"crop_temp.jpg");
           Uri uri2 = Uri.fromFile(file);
           intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
       }
        activity.startActivityForResult(intent, ACTIVITY_CROP);
    }

    /**
     * Writes the bitmap as JPEG at quality 100, replacing old content; errors are printed, not
     * thrown, and nothing is written if the stream cannot open.
     */
    public void saveImage(String savePath,Bitmap image) {
        File file = new File(savePath);

        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        image.compress(Bitmap.CompressFormat.JPEG,100,fos);

        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode,int resultCode,final Intent data) {
        // A cancel at any step ends the chain with no JS callback.
        if(resultCode == Activity.RESULT_CANCELED){
            System.out.println("ImagePicker==f,requestCode:" + requestCode);
            return;
        }
        switch (requestCode){
            case ACTIVITY_PHOTO:
                if(data == null) return;
                openCrop(data.getData());           //打开图库
                break;
            case ACTIVITY_CAMERA:
                // Ignores the result intent and rebuilds the Uri from cameraFile(), which depends
                // only on SDK level, so it matches openCamera.
                Uri uri = Uri.fromFile(cameraFile());
                openCrop(uri);    //打开相机
                break;
            case ACTIVITY_CROP:
                try{
                    final Bitmap bmp = BitmapFactory.decodeFile(curCropPath);
                    if(bmp != null){
                        // Rescales when the size differs from the target, and always from API 30
                        // on; e.g. a 300x300 crop with a 126x126 target is scaled down and saved
                        // over curCropPath.
                        if (bmp.getWidth() != this.m_width || bmp.getHeight() != this.m_height || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Bitmap bmpScale = Bitmap.createScaledBitmap(bmp,m_width,m_height,false);
                            saveImage(curCropPath,bmpScale);
                            bmpScale.recycle();
                        }

                        bmp.recycle();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // The JS callback is sent only from onScanCompleted, after the media scan, with
                // payload "path|flag".
                MediaScannerConnection.scanFile(this.activity, new String[]{ ImagePicker.curCropPath }, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        BaseJSJAVABridge.callJs(JSJavaConstants.JS_FUNC_NAMES.PICK_IMAGE_PATH,ImagePicker.curCropPath + "|" + m_flag);
                    }
                });
                break;
        }
    }
}
