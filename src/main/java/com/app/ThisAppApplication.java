/*
 * Sets up app-wide services when the process starts and exposes them through static helpers.
 * onCreate configures push messaging, sharing, the NoHttp client, skinning, the Universal Image
 * Loader and the upload service's OkHttp stack. The image helpers turn relative paths into full
 * addresses on the image host and pass them to the single shared ImageLoader, so they rely on
 * onCreate having run initImageLoad first. Location is fetched on demand: initLocation starts a
 * Baidu LocationClient, and its listener stops the client on the first result. The listener then
 * stores the city and coordinates in static fields, fires a one-shot city callback and posts an
 * EventBus event when the city code differs from the saved one.
 */
package com.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.app.http.HttpUrls;
import com.app.theme.SkinManager;
import com.app.utils.AppConstant;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.melnefen.basett.BuildConfig;
import com.melnefen.basett.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yolanda.nohttp.NoHttp;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.Logger;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ThisAppApplication extends Application {
    /**
     * Assigned at the start of onCreate, so static helpers can reach the application context once
     * the application has been created.
     */
    private static ThisAppApplication mInstance;
    private static ImageLoader mImageLoader;
    /**
     * Built lazily by downLoadImage(String, ImageView) and reused by every later call of that
     * method.
     */
    private static DisplayImageOptions displayImageOptions;
    /**
     * Holds "latitude,longitude" from the latest fix, e.g. 31.2 and 121.4 give "31.2,121.4"; null
     * until the first fix arrives.
     */
    public static String mMyLocation;
    /**
     * City name with the character 市 removed; stays empty until a fix with a non-empty province
     * arrives.
     */
    public static String mAppArea = "";
    /**
     * Used once: the location listener calls it and then clears it.
     */
    private callAppLocation mcallAppLocation;
    private static Gson mGson;


    @Override
    public void onCreate() {
        // Set before super.onCreate and the SDK initializers, so getInstance already returns this
        // object while they run.
        mInstance = this;
        super.onCreate();
        NoHttp.initialize(mInstance);
        SkinManager.getInstance().init(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Must run before any static image helper is used, because those helpers call mImageLoader
        // directly.
        initImageLoad();//初始化imageloader
        /**
         * sharesdk
         */
        ShareSDK.initSDK(this);
        //初始化上传文件的信息
        initUpload();
    }

    private void initUpload() {
        // Scopes the upload service to this application's id.
        UploadService.NAMESPACE = BuildConfig.APPLICATION_ID;
        Logger.setLogLevel(Logger.LogLevel.DEBUG);
        //打印请求日志
        UploadService.HTTP_STACK = new OkHttpStack(getOkHttpClient());
    }
    private OkHttpClient getOkHttpClient() {
        // Redirects, including HTTP/HTTPS switches, are followed and failed connections are
        // retried; connecting times out after 15 s, reading and writing after 30 s. Passing null
        // to cache stores no responses.
        return new OkHttpClient.Builder()
                .followRedirects(true).followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L,TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // OkHttp requests are immutable, so a builder copy gets the two fixed
                        // headers and that copy is sent on.
                        Request.Builder ongoing = chain.request().newBuilder();
                        ongoing.addHeader("myheader", "myvalue")
                                .addHeader("mysecondheader", "mysecondvalue");
                        return chain.proceed(ongoing.build());
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger(){
                    @Override
                    public void log(String message) {
                        // The logging interceptor is added as an application interceptor, so it
                        // logs requests before the network interceptor adds its headers. At
                        // HEADERS level it logs request and response lines and headers, not
                        // bodies.
                        Log.d("OkHttp", message);
                    }
                }).setLevel(HttpLoggingInterceptor.Level.HEADERS))
                .cache(null) //don't store any responses to disk this time
                .build();
    }


    public static synchronized ThisAppApplication getInstance() {
        return mInstance;
    }

    /**
     * Creates one Gson lazily; synchronized so concurrent first calls can't create two.
     */
    public static synchronized Gson getGson() {
        if (mGson == null)
            mGson = new Gson();
        return mGson;
    }

    public static String getJpushId() {
        // Reads the push registration id through the application context, so onCreate must have
        // initialized JPush first.
        return JPushInterface.getRegistrationID(getInstance()
                .getApplicationContext());
    }

    /**
     * 下载图片
     *
     * @param httpUrl url
     * @return
     */
    public static File downLoadImage(String httpUrl) {
        String url = httpUrl;
        if (!StringUtil.isEmptyString(httpUrl)) {
            // contains checks anywhere in the string, not only the start. A path such as
            // "/a/1.jpg" becomes IMAGE_URL + "/a/1.jpg"; a string StringUtil reports as empty is
            // passed on unchanged.
            if (!httpUrl.contains("http://") && !httpUrl.contains("https://")) {
                url = HttpUrls.IMAGE_URL + httpUrl;
            }
        }
        // Only looks in the disk cache and fetches nothing.
        return mImageLoader.getDiskCache().get(url);
    }


    /**
     * 初始化imgeloader
     */
    private void initImageLoad() {
        // Keeps one in-memory bitmap per URL whatever the requested size, and caps the disk cache
        // at 50 * 1024 * 1024 bytes (50 MB).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                // 内存缓存的最大值，这里我们用LruCache缓存算法
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSize(5)
                .diskCacheSize(50 * 1024 * 1024).build();

        // 全局初始化，只初始化一次，整个APP使用一个实例
        mImageLoader = ImageLoader.getInstance();
        // Configures the library singleton once; every helper below shares it.
        mImageLoader.init(config);
    }

    /**
     * 异步下载图片(默认图片)
     *
     * @param httpurl 资源路径
     * @param img     显示图片的imageview
     */
    public static void downLoadImage(String httpurl, ImageView img) {
        String realUrl = httpurl;
        if (!StringUtil.isEmptyString(realUrl)) {
            if (!httpurl.contains("http://") && !httpurl.contains("https://")) {
                realUrl = HttpUrls.IMAGE_URL + httpurl;
            }
        }
        // These options never vary, so they are built once. default_loading covers loading,
        // failure and an empty URI, and RGB_565 stores 2 bytes per pixel instead of 4.
        if (displayImageOptions == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnFail(R.drawable.default_loading)  //  显示下载失败图片
                    .showImageOnLoading(R.drawable.default_loading)   //  正在下载过程中显示的图片
                    .showImageForEmptyUri(R.drawable.default_loading) //  若Uri为空，则显示默认图片
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true) // 设置是否缓存内存
                    .cacheOnDisk(true)   // 设置是否缓存磁盘
                    .build();
        }
        // Loads asynchronously; the view shows the placeholder first and the image once it has
        // loaded.
        mImageLoader.displayImage(realUrl, img, displayImageOptions);
    }

    /**
     * 异步下载用户头像
     * @param httpurl
     * @param img
     */
    public static void downLoadImageUserFace(String httpurl, ImageView img) {
        String realUrl = httpurl;
        if (!StringUtil.isEmptyString(realUrl)) {
            if (!httpurl.contains("http://") && !httpurl.contains("https://")) {
                realUrl = HttpUrls.IMAGE_URL + httpurl;
            }
        }
        // Rebuilt on every call, with the user-face drawable as the loading, failure and empty-URI
        // image.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.skin_user_center_face)  //  显示下载失败图片
                .showImageOnLoading(R.drawable.skin_user_center_face)   //  正在下载过程中显示的图片
                .showImageForEmptyUri(R.drawable.skin_user_center_face) //  若Uri为空，则显示默认图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置是否缓存内存
                .cacheOnDisk(true)   // 设置是否缓存磁盘
                .build();
        mImageLoader.displayImage(realUrl, img, displayImageOptions);
    }

    /**
     * 异步下载欢迎页图片(淡入显示)
     *
     * @param httpurl 资源路径
     * @param img     显示图片的imageview
     */
    public static void downLoadImageWelCome(String httpurl, ImageView img) {
        String realUrl = httpurl;
        if (!StringUtil.isEmptyString(realUrl)) {
            if (!httpurl.contains("http://") && !httpurl.contains("https://")) {
                realUrl = HttpUrls.IMAGE_URL + httpurl;
            }
        }
        // Sets no placeholder images; the loaded bitmap fades in over 1000 ms.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置是否缓存内存
                .displayer(new FadeInBitmapDisplayer(1000))
                .cacheOnDisk(true)   // 设置是否缓存磁盘
                .build();
        mImageLoader.displayImage(realUrl, img, displayImageOptions);
    }

    /**
     * Passes the URL on unchanged, with no image-host prefix, so callers must supply a complete
     * URI. Results are cached on disk but not in memory, and the fade lasts 0 ms.
     */
    public static void displayResource(String httpurl, ImageView view) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_loading)  //  显示下载失败图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.default_loading) //  若Uri为空，则显示默认图片
                .displayer(new FadeInBitmapDisplayer(0))
                .cacheInMemory(false) // 设置是否缓存内存
                .cacheOnDisk(true)   // 设置是否缓存磁盘
                .build();
        mImageLoader.displayImage(httpurl, view, displayImageOptions);
    }

    /**
     * 删除缓存的内容
     *
     * @param url
     */
    public static void removeImageCache(String url) {
        // Keyed by the exact string passed in, with no image-host prefix, so it must match the key
        // used when the image was loaded. Does nothing before the loader exists.
        if (mImageLoader != null)
            mImageLoader.getDiskCache().remove(url);

    }

    public static File getImageCache(String url) {
        // Uses the same exact-string key as removeImageCache and returns null while the loader is
        // uninitialized.
        if (mImageLoader != null)
            return mImageLoader.getDiskCache().get(url);
        return null;
    }

    public static File getImageDisCacheFile() {
        return mImageLoader.getDiskCache().getDirectory();
    }

    /**
     * 百度定位
     **/

    public MyLocationListener mMyLocationListener;
    /**
     * Created lazily by initLocation and reused across calls.
     */
    public LocationClient mLocationClient;

    /**
     * Each call registers the listener, applies the options and starts the client. The listener
     * stops the client on its first fix, so one call yields about one result.
     */
    public void initLocation() {

        if (mLocationClient == null)
            mLocationClient = new LocationClient(this);

        if (mMyLocationListener == null) {
            mMyLocationListener = new MyLocationListener();
        }

        mLocationClient.registerLocationListener(mMyLocationListener);//注册绑定
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度
        option.setOpenGps(true);//打开gps
        // The client returns coordinates in bd09ll, so mMyLocation is in that system.
        option.setCoorType("bd09ll");//坐标类型
        // Asks for a fix every 15 s, but the listener stops the client after the first.
        option.setScanSpan(15 * 1000);

        option.setIsNeedAddress(true);//地理信息
        option.setIsNeedLocationDescribe(true);// 获取地址描述信息
        option.setIsNeedLocationPoiList(true);// 获取周边热点
        option.setIgnoreKillProcess(false);// false 　返回的定位结果在进程被KILL掉之后会产生对应的保存并在再次启动的时候可以通过onReceiveLocation方法获取之前的定位结果
        option.SetIgnoreCacheException(false); // false 收集CACHE产生的异常日志
        option.setEnableSimulateGps(false);  // 是否允许模拟GPS（需要配合SetIgnoreCacheException=false一起使用才能生效）
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopped at once, so each initLocation call gives a single result.
            mLocationClient.stop();

            // City fields change only when a province is reported. A city "X市" becomes "X" in
            // mAppArea.
            if (!StringUtil.isEmptyString(location.getProvince())) {
                mAppArea = location.getCity();
                if (mAppArea.contains("市")) {
                    mAppArea = mAppArea.replace("市", "");
                }
                //一次性回调当前城市
                if (mcallAppLocation != null) {
                    // The callback gets the raw city name, with 市 still present, unlike mAppArea.
                    mcallAppLocation.calLocal(location.getCity());
                    // Cleared so the callback fires at most once; setcallAppLocation must be
                    // called again to get another.
                    mcallAppLocation = null;
                }
            }

            String cityId = location.getCityCode();
            String searchIds = SharedPreferencesUtil.getInstance().getCityId();
            // Coordinates update on every fix, even when the province is empty.
            mMyLocation = location.getLatitude() + "," + location.getLongitude();

            // Posts a change event when the city code differs from the one saved in preferences,
            // including when none is saved; a null code posts nothing.
            if (cityId != null && !cityId.equals(searchIds)) {
                //城市变化时通知
                EventBus.getDefault().post(new AppConstant().setObj(cityId).setType(AppConstant.EVENT_CHANGE_CITY));
            }

        }
    }


    /**
     * Replaces any pending callback; only the latest one registered is called.
     */
    public void setcallAppLocation(callAppLocation cal) {
        this.mcallAppLocation = cal;
    }

    public interface callAppLocation {
        void calLocal(String city);
    }


}
