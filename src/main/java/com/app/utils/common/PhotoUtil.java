package com.app.utils.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.utils.AppConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Taking a picture with the camera or picking one from the gallery, and cropping it.
 */
public class PhotoUtil {

    /**
     * Asks whether to take a photo (into tempFile, result under cameraRequest) or pick one from the
     * gallery (result under albumRequest).
     */
    public static void getPhoto(final Activity activity, final int cameraRequest, final int albumRequest,
                                final File tempFile) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which 0 is the first item, the camera; any other item opens the gallery.
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full picture into tempFile, so the picture is
                            // read from that file, not from the result intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                            activity.startActivityForResult(intent, cameraRequest);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, albumRequest);
                        }
                    }
                }).show();
    }

    /** The camera's file for name, "melnefen_camera_<name>.jpg" in the app's photo folder. */
    public static File getCameraTempFile(String name) {
        File dir = new File(AppConstant.FILE_SAVEPATH);
        if (!dir.exists()) {
            // Made when first needed, so the camera has a folder to write into.
            dir.mkdirs();
        }
        // The same name gives the same file, so a later photo replaces an earlier one.
        return new File(dir, "melnefen_camera_" + name + ".jpg");
    }

    /** Crops a picked picture into outPath (aspect 1:1, outputX by outputY). */
    public static void onPhotoFromPick(Activity activity, int requestCode, String outPath, Intent data,
                                       int aspect, int outputX, int outputY) {
        // data must be the gallery's result; its URI is the picked picture.
        startCrop(activity, requestCode, data.getData(), outPath, aspect, outputX, outputY);
    }

    /** Crops the picture the camera left at path, in place. */
    public static void onPhotoFromCamera(Activity activity, int requestCode, String path,
                                         int aspect, int outputX, int outputY) {
        // Source and output are the same file, so the crop overwrites the photo.
        startCrop(activity, requestCode, Uri.fromFile(new File(path)), path, aspect, outputX, outputY);
    }

    private static void startCrop(Activity activity, int requestCode, Uri source, String outPath,
                                  int aspect, int outputX, int outputY) {
        // A device with no activity for this action throws ActivityNotFoundException from
        // startActivityForResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values give a square crop whatever the number.
        intent.putExtra("aspectX", aspect);
        intent.putExtra("aspectY", aspect);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // The crop is written to outPath instead of coming back as a bitmap inside the result
        // intent.
        intent.putExtra("return-data", false);
        // The enum's name, "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The bitmap as JPEG bytes at full quality. */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail and gives the largest output.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The file path behind a content:// URI of the media store; null when it has none. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // A URI with no row gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed even when reading throws.
            cursor.close();
        }
    }
}
