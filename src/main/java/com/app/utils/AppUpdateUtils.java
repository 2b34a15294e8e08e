/*
 * Compares a server-supplied version with the installed one and shows an optional or forced update
 * dialog. It then downloads the package behind a progress dialog and installs it only if its
 * package name and signatures match the installed app. showUpdateRemark decides and builds the
 * dialog, and its update button calls showUpdateProgress, which queues the download with this
 * object as listener. onProgress, onDownloadError and onFinish then drive the progress dialog.
 * mDownUrl and mProgressDialog are shared across these steps, so showUpdateRemark must run before
 * a download starts.
 */
package com.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.ThisAppApplication;
import com.app.bean.update.AppUpdateBean;
import com.app.http.CallServer;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

public class AppUpdateUtils implements DownloadListener{
    /**
     * Set in showUpdateRemark and used to derive the saved file name both when queuing the
     * download and when it finishes.
     */
    private String mDownUrl;
    private ProgressDialog mProgressDialog;
    private AlertDialog.Builder mBuilder;

    // 软件更新
    public void showUpdateRemark(AppUpdateBean bean, boolean quiet, final Activity activity) {
        if (bean!=null) {
            boolean isForced = false;
            String versoinString=bean.getVersion();

            // Both versions must have at least three dot-separated numeric parts, or the array
            // indexing or Integer.valueOf below throws.
            String[] versionStrArr = versoinString.split("\\.");
            String[] versionStrLArr = AppConfig.getVersionName().split("\\.");
            mDownUrl = bean.getLink();

            int version1 = Integer.valueOf(versionStrArr[0]);
            int versionl1 = Integer.valueOf(versionStrLArr[0]);
            int version2 = Integer.valueOf(versionStrArr[1]);
            int versionl2 = Integer.valueOf(versionStrLArr[1]);
            int version3 = Integer.valueOf(versionStrArr[2]);
            int versionl3 = Integer.valueOf(versionStrLArr[2]);


            // When major or minor differ as text, the three numbers are compared in order. An
            // older server version returns, with a toast only when quiet is false, and a newer one
            // forces the update. Example: server 2.1.0 against installed 2.0.5 has majors equal
            // and minor 1 not below 0, so is stays false and the update is forced.
            if (!versionStrArr[0].equals(versionStrLArr[0]) || !versionStrArr[1].equals(versionStrLArr[1]) ) {

                boolean is =false;
                if (version1<versionl1) {is=true;}
                else if (version1==versionl1 && version2<versionl2) {is=true;}
                else if (version1==versionl1 && version2==versionl2 && version3<versionl3) {is=true;}

                 if (is) {

                    if (!quiet) {DebugUntil.createInstance().toastStr("已经是最新版本了！");
                    }
                    return;
                } else {
                    isForced = true;
                }
            }else{

                // With the same major and minor, identical strings mean nothing to do and a lower
                // server patch returns. A higher patch offers an optional update, e.g. server
                // 1.2.5 against installed 1.2.3.
                if (AppConfig.getVersionName().equals(versoinString)) {
                    if (!quiet) {
                        DebugUntil.createInstance().toastStr("已经是最新版本了！");
                    }
                    return;
                }
                boolean is =false;
                if (version1<versionl1) {is=true;}
                if (version2<versionl2) {is=true;}
                if (version3<versionl3) {is=true;}

                if (is) {
                    if (!quiet) {
                        DebugUntil.createInstance().toastStr("已经是最新版本了！");
                    }
                    return;
                } else {
                    isForced = false;
                }
            }


            mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setTitle("新版本：V" + bean.getVersion());
            mBuilder.setMessage(bean.getRemark());
            // The back key cannot dismiss this dialog, so the user must pick a button.
            mBuilder.setCancelable(false);


            if (isForced) {
                mBuilder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Clears Dialog's private mShowing flag through reflection, so the
                            // dismiss the framework runs after a button click does nothing and the
                            // dialog stays on screen. Any failure here is only printed.
                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showUpdateProgress(activity, true);
                    }
                });
                mBuilder.setPositiveButton("关闭程序", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intenn = new Intent();
                        intenn.setAction( "android.intent.action.MAIN" );
                        intenn.addCategory( "android.intent.category.HOME" );
                        (activity).startActivity(intenn);
                        // The user is sent to the home screen first, then this app's process is
                        // killed.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            } else {
                mBuilder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showUpdateProgress(activity, false);
                    }
                });
                mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

            }
            mBuilder.create().show();
        }

    }

    private void showUpdateProgress(final Context context, boolean isFouce) {
        // An empty link shows a corrupt-file toast and no download starts.
        if (StringUtil.isEmptyString(mDownUrl)) {
            DebugUntil.createInstance().toastStr("更新文件损坏！");
            return;
        }

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("正在下载更新");
        // A max of 100 matches the percentage values that onProgress receives.
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Forced updates block the back key. Otherwise cancelling only closes the dialog while the
        // queued download keeps running, as the toast says.
        if (isFouce) {
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DebugUntil.createInstance().toastStr("后台下载更新程序！");
            }
        });

        mProgressDialog.show();

        setDownLoadConfigration();
    }

    private void setDownLoadConfigration() {
        // Range resume is off and an existing file of the same name is deleted, so each update
        // downloads fresh.
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(mDownUrl, RequestMethod.GET, AppConstant.FILE_SAVEPATH, AppConfig.getFileName(mDownUrl), false, true);
        CallServer.getDownloadInstance().add(AppConstant.DOWN_VERSION, downloadRequest,this);
    }

    @Override
    public void onDownloadError(int what, Exception e) {
        mProgressDialog.dismiss();
        DebugUntil.createInstance().toastStr("更新下载失败！");
    }


    @Override
    public void onStart(int what, boolean resume, long rangeSize, Headers responseHeaders, long allCount) {

    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {
        if(mProgressDialog!=null){
            mProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void onFinish(int what, String filePath) {
        mProgressDialog.dismiss();
        // The path is rebuilt from the save folder and the URL's file name rather than taken from
        // filePath. A file that fails the signature check is deleted.
        File apkFile = new File(AppConstant.FILE_SAVEPATH+"/"+AppConfig.getFileName(mDownUrl));
        if (!hasSameSignature(apkFile)) {
            apkFile.delete();
            DebugUntil.createInstance().toastStr("更新文件损坏！");
            return;
        }
        AppConfig.Instanll(apkFile);
    }

    private boolean hasSameSignature(File apkFile) {
        try {
            Context context = ThisAppApplication.getInstance();
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // A file that cannot be parsed or carries no signatures is rejected.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the arrays element by element, so both the count and the
            // order of signatures must match.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCancel(int what) {
    }

}
