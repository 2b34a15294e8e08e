package com.app.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bean.comment.CommentListBean;
import com.app.bean.update.AppUpdateBean;
import com.app.http.CallServer;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.theme.SkinManager;
import com.app.ui.shared.CustomSharedDialog;
import com.app.ui.view.EmptyLayout;
import com.app.utils.ActivityStartAndFinshAnimation;
import com.app.utils.AppConstant;
import com.app.utils.AppUpdateUtils;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

/**
 * Base of every screen. The title bar (layout app_title_layout: a back button, the title text, and
 * a right area app_title_right_root hidden unless isNavigationClick, holding app_title_right_id,
 * next to a second icon app_title_right1_id) is put above the screen's layout
 * (getActivitylayout), unless the screen is the splash (isWelCome) or its layout brings its own
 * title bar (any view app_title_right_root, e.g. {@code <include layout="@layout/app_title_layout"/>}).
 * A screen that loads its content puts an EmptyLayout R.id.error_layout over its content view
 * R.id.view_holder. Clickable views of a layout call click(View) through android:onClick="click".
 */
public abstract class BaseActivity<T> extends FragmentActivity implements HttpListener<T> {
    /** The splash screen: full screen, no title bar. */
    protected boolean isWelCome;
    /** The title bar's right area is shown and takes clicks. */
    protected boolean isNavigationClick;
    protected EmptyLayout mEmptyLayout;
    protected View mSuccessView;
    private ProgressDialog mProgressDialog;
    private Dialog mCommentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isWelCome and isNavigationClick are read here, so a subclass must set them in a field
        // initializer or constructor, before this runs.
        if (isWelCome) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(getActivitylayout());
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // The content is inflated unattached so it can be searched for its own title bar
            // before the default one is added.
            View content = getLayoutInflater().inflate(getActivitylayout(), root, false);
            if (content.findViewById(R.id.app_title_right_root) == null) {
                // Added as the root's first child, so the title bar sits above the content.
                getLayoutInflater().inflate(R.layout.app_title_layout, root);
            }
            // Height 0 with weight 1: the content fills whatever height the title bar leaves.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
            setMyTitle(getTitleText());
        }
        // The lookup covers the whole window, so this works for both the default title bar and one
        // a layout brings.
        if (isNavigationClick) {
            setVisible(R.id.app_title_right_root);
            setVisible(R.id.app_title_right1_id);
        }
        // Null when the layout has no error_layout; isVisableView then does nothing.
        mEmptyLayout = findView(R.id.error_layout);
        mSuccessView = findView(R.id.view_holder);
        if (mEmptyLayout != null) {
            mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayoutClick();
                }
            });
        }
        // Registered screens follow a day/night switch made anywhere in the app.
        SkinManager.getInstance().register(this);
        // Runs last, after the content view, title and skin registration, so a subclass can find
        // its views here.
        onActivityCreate(savedInstanceState);
    }

    private void setVisible(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    protected abstract int getActivitylayout();

    /**
     * null leaves the title bar's text as the layout has it.
     */
    protected abstract String getTitleText();

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    protected void setMyTitle(String title) {
        TextView txt = findView(R.id.app_title_txt_id);
        if (txt != null && title != null) {
            txt.setText(title);
        }
    }

    /**
     * Shows drawableRes on target. The skin tag is made from drawableRes's own name, so a later
     * day/night switch keeps the state the icon shows (liked or not); skinResName names the icon
     * family the caller picked it from.
     */
    public void setRightIcon(int drawableRes, String skinResName, View target) {
        if (target == null) {
            return;
        }
        target.setBackgroundResource(drawableRes);
        // The tag takes the form "skin:<entry name>:background"; a drawable named icon_a gives
        // "skin:icon_a:background".
        target.setTag("skin:" + getResources().getResourceEntryName(drawableRes) + ":background");
        target.setVisibility(View.VISIBLE);
    }

    public void click(View v) {
        int id = v.getId();
        if (id == R.id.app_title_back_id) {
            finish();
        } else if (id == R.id.app_title_right_root) {
            // Some screens listen for the right area and some for the icon in it, so a tap on the
            // area is also passed on as a tap on its icon.
            View icon = findViewById(R.id.app_title_right_id);
            if (icon != null) {
                // This is a virtual call, so a subclass override of click sees the icon. The
                // icon's id matches neither branch here, so the recursion stops after one step.
                click(icon);
            }
        }
    }

    public void startMyActivity(Class<?> clazz) {
        startMyActivity(new Intent(), clazz);
    }

    public void startMyActivity(Intent intent, Class<?> clazz) {
        intent.setClass(this, clazz);
        startMyActivity(intent);
    }

    public void startMyActivity(Intent intent) {
        startActivity(intent);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStartAndFinshAnimation.ActivityFinish(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it is not leaked.
        dissmisCustomProgressDialog();
        SkinManager.getInstance().unregister(this);
        super.onDestroy();
    }

    public void shouCustomProgressDialog() {
        // The dialog is built once and reused for every later call.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Nothing is shown on a finishing screen, and a second call while the dialog is showing
        // does nothing.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dissmisCustomProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows the progress dialog; a subclass queues its request and then calls this.
     */
    protected void requestData() {
        shouCustomProgressDialog();
    }

    protected void emptyLayoutClick() {
    }

    /**
     * Called for every finished request: closes the progress dialog and toasts why a request got
     * no answer (code 0) or an error status.
     */
    public void error(Response response) {
        dissmisCustomProgressDialog();
        // A null response only closes the dialog.
        if (response == null) {
            return;
        }
        int code = response.responseCode();
        // Code 0 means no HTTP answer came. Codes 1–299 get no toast, since successful requests
        // come here too.
        if (code == 0) {
            DebugUntil.createInstance().toastStr("网络连接失败，请检查网络！");
        } else if (code == 401) {
            DebugUntil.createInstance().toastStr("请先登录！");
        } else if (code >= 300) {
            DebugUntil.createInstance().toastStr("请求失败（" + code + "）");
        }
    }

    /**
     * type: 0 show content, 1 no data, 2 load error, 3 loading
     */
    protected void isVisableView(int type) {
        if (mEmptyLayout == null) {
            return;
        }
        // The index is type, so this order must match the doc above; a type outside 0–3 throws
        // ArrayIndexOutOfBoundsException.
        int[] errorTypes = {EmptyLayout.HIDE_LAYOUT, EmptyLayout.NODATA, EmptyLayout.NETWORK_ERROR,
                EmptyLayout.NETWORK_LOADING};
        mEmptyLayout.setErrorType(errorTypes[type]);
        if (mSuccessView != null) {
            mSuccessView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The what code is the cancel sign, so CallServer.cancelBySign(what) drops that request.
     */
    public <E> void request(int what, Request<E> request, HttpListener<E> callback, boolean canCancel,
                            boolean isLoading) {
        // Every request sharing this what code is dropped together by cancelBySign(what).
        request.setCancelSign(what);
        CallServer.getRequestInstance().add(this, what, request, callback, canCancel, isLoading);
    }

    public <E> void request(int what, Request<E> request, HttpListener<E> callback) {
        // Defaults: the request can be cancelled and shows no loading.
        request(what, request, callback, true, false);
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // A subclass overriding onSucceed calls super so the dialog closes and error statuses are
        // toasted.
        error(response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        error(response);
    }

    /**
     * Favourite (type 0), like (1) or share (2) through url; GET adds, DELETE takes away. On
     * success likeAndDeleteCall gets the new state: true once added.
     */
    protected void addLikeAndDelete(String url, final RequestMethod method, final int type) {
        AppRequest<String> req = new AppRequest<>(url, method);
        req.setTypeToke(new TypeToken<String>() {
        });
        request(HttpUrls.Req_MYLIKE, req, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Error statuses can arrive in onSucceed too, so the code is checked here.
                if (response.responseCode() < 300) {
                    // The second argument is true unless the method is DELETE.
                    likeAndDeleteCall(type, method != RequestMethod.DELETE);
                } else {
                    error(response);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                error(response);
            }
        });
    }

    /**
     * isDelete is true after a GET (added) and false after a DELETE.
     */
    protected void likeAndDeleteCall(int type, boolean isDelete) {
    }

    /**
     * The comment box; its send button hands the typed text to callCommentRequest. Only a logged
     * in user may comment.
     */
    protected void showCommentDialog() {
        // A logged-out user gets a toast and the login screen by class name, and no dialog is
        // built.
        if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
            DebugUntil.createInstance().toastStr("登录了才可以评论！");
            startMyActivity(new Intent().setClassName(this, "com.app.ui.activity.user.UserLoginMainActivity"));
            return;
        }
        // The dialog is built once and kept, so typed text stays after closing until a successful
        // send empties it.
        if (mCommentDialog == null) {
            mCommentDialog = new Dialog(this);
            mCommentDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            mCommentDialog.setContentView(R.layout.app_comment_dialog_layout);
            mCommentDialog.getWindow().setGravity(Gravity.BOTTOM);
            mCommentDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            final EditText edit = (EditText) mCommentDialog.findViewById(R.id.app_comment_edit_id);
            mCommentDialog.findViewById(R.id.app_comment_send_id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = edit.getText().toString().trim();
                    // Blank or whitespace-only text is not sent.
                    if (StringUtil.isEmptyString(text)) {
                        DebugUntil.createInstance().toastStr("请输入评论内容！");
                        return;
                    }
                    callCommentRequest(text);
                }
            });
            SkinManager.getInstance().injectSkin(mCommentDialog.getWindow().getDecorView());
        }
        mCommentDialog.show();
    }

    protected void callCommentRequest(String comment) {
    }

    /**
     * Posts bean as JSON to url. The new comment comes back and goes out as event 9003
     * (AppConstant.EVENT_COMMENT_SUCCESS, obj = the CommentListBean); the comment box is emptied
     * and closed.
     */
    protected void sendComment(Object bean, String url) {
        AppRequest<CommentListBean> req = new AppRequest<>(url, RequestMethod.POST);
        req.setRequestBody(bean);
        req.setTypeToke(new TypeToken<CommentListBean>() {
        });
        request(HttpUrls.Req_NewsComment, req, new HttpListener<CommentListBean>() {
            @Override
            public void onSucceed(int what, Response<CommentListBean> response) {
                // error closes the progress dialog and toasts an error status; only answers below
                // 300 go on.
                error(response);
                if (response.responseCode() >= 300) {
                    return;
                }
                if (mCommentDialog != null) {
                    ((EditText) mCommentDialog.findViewById(R.id.app_comment_edit_id)).setText("");
                    mCommentDialog.dismiss();
                }
                EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_COMMENT_SUCCESS)
                        .setObj(response.get()));
            }

            @Override
            public void onFailed(int what, Response<CommentListBean> response) {
                error(response);
            }
        }, true, true);
    }

    /**
     * The share sheet; any argument may be null.
     */
    public void sharedShowDialog(String face, String content, String title, String link) {
        CustomSharedDialog dialog = new CustomSharedDialog();
        dialog.setmImagePath(face);
        dialog.setContent(content);
        dialog.setTitle(title);
        dialog.setUrl(link);
        dialog.show(getSupportFragmentManager(), "shared");
    }

    /**
     * Asks the server for the latest version. A quiet check shows no loading and no "latest version"
     * toast.
     */
    public void updateVersion(final boolean quiet) {
        AppRequest<AppUpdateBean> req = new AppRequest<>(HttpUrls.Version, RequestMethod.GET);
        req.setTypeToke(new TypeToken<AppUpdateBean>() {
        });
        request(HttpUrls.Req_Version, req, new HttpListener<AppUpdateBean>() {
            @Override
            public void onSucceed(int what, Response<AppUpdateBean> response) {
                if (response.responseCode() < 300) {
                    // Only a status below 300 hands the bean on; quiet is passed through to
                    // showUpdateRemark.
                    new AppUpdateUtils().showUpdateRemark(response.get(), quiet, BaseActivity.this);
                } else if (!quiet) {
                    // A quiet check stays silent when it fails.
                    error(response);
                }
            }

            @Override
            public void onFailed(int what, Response<AppUpdateBean> response) {
                if (!quiet) {
                    error(response);
                }
            }
        }, true, !quiet);
    }
}
