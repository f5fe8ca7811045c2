/*
 * Splash screen that, on creation, asks for one location fix, fetches splash settings from a
 * server, and on Android 6 and up requests location and storage permissions. The status in the
 * response picks the picture: 0 uses the bundled default, 1 a global picture and any other value a
 * special picture. Each of these shows a one-second countdown label and posts a three-second jump
 * to MainActivity, and tapping the picture opens MainActivity with WebviewActivity on top. A
 * failed request shows the default image and jumps after two seconds. Jumps wait in 100 ms steps
 * while a permission or GPS dialog flag is set, and the shared runnable field lets a tap cancel
 * the pending jump.
 */
package com.peldelix.hymall.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.peldelix.hymall.MyApp;
import com.peldelix.hymall.R;
import com.peldelix.hymall.bean.ADResult;
import com.peldelix.hymall.utils.GpsUtil;
import com.peldelix.hymall.utils.StringUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends AppCompatActivity {
    private static final String TAG = "WelcomeActivity";
    private RelativeLayout mRelativeLayout;
    private TextView mTv;
    /**
     * Seconds shown on the countdown label; it starts at 3 and the timer task lowers it once per
     * tick.
     */
    private int recLen = 3;
    /**
     * One Timer is shared by all three branches of showImg, and each of them schedules the same
     * task.
     */
    Timer timer = new Timer();
    private ImageView mImageView;
    /**
     * Guard that keeps init from running more than once.
     */
    boolean mIsInited = false;
    /**
     * True while the permission request is outstanding; startApp and startWebview keep deferring
     * while it is set.
     */
    boolean mIsPermissionOpened = false;
    /**
     * Holds the most recently posted delayed Runnable so that click handlers can remove it; each
     * postDelayed overwrites it, so only the latest one can be removed.
     */
    private Runnable runnable;
    private Handler handler;
    private TencentLocationManager mLocationManager;
    private InnerLocationListener mLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        mRelativeLayout = findViewById(R.id.tv_layout);
        mTv = findViewById(R.id.tv);
        mImageView = findViewById(R.id.imageView);

        // init runs before the permission check, so the location request and the network query
        // start without waiting for permissions; below Android 6 no runtime request is made and
        // mIsPermissionOpened stays false.
        init();
        // 动态权限校验
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requirePermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key events return false without reaching super; all other keys are passed on.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EasyPermissions calls this method again once every permission for request code 1 is granted,
     * which it learns through onRequestPermissionsResult; the 1 here must match the request code
     * passed below.
     */
    @AfterPermissionGranted(1) // 权限回调，请求码
    private void requirePermission() {
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] permissionsWithBackground = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        boolean hasPermission;
        // On Android Q only, background location is checked and requested too, so the two arrays must
        // stay in step with the request below.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q) {
            hasPermission = EasyPermissions.hasPermissions(this, permissionsWithBackground);
        } else {
            hasPermission = EasyPermissions.hasPermissions(this, permissions);
        }
        // When permissions are already held, the flag is cleared so pending jumps are not held
        // back; otherwise it is set after the request, and the deferred jumps keep polling until
        // onRequestPermissionsResult clears it.
        if (hasPermission) {
            // 有权限
            mIsPermissionOpened = false;
        } else {
            EasyPermissions.requestPermissions(this, "需要权限",
                    1, android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q ? permissionsWithBackground : permissions);
            mIsPermissionOpened = true;
        }
    }

    /**
     * Any LOCATION_MODE above 1 counts as enabled, so battery saving (2) and high accuracy (3)
     * give true, while sensors only (1) and off (0) give false; a missing setting also gives
     * false.
     */
    private boolean judgeLocationServerState(){
        boolean mIsLocationServiceEnable = false;
        try {
            int locationMoDe = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
            mIsLocationServiceEnable = (locationMoDe > 1 ? true : false);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return mIsLocationServiceEnable;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // The flag is cleared whether permissions were granted or denied, so a denial still lets
        // the splash move on.
        mIsPermissionOpened = false;
        // 若定位服务未打开
        if (!GpsUtil.isOPen(this)) {
            // While the GPS dialog flag GpsUtil.sIsDialogOpened is set, jumps are deferred;
            // onActivityResult clears it for GpsUtil.REQUEST_LOC.
            GpsUtil.toGPSSetting(this);
        }

    }

    void init() {
        if (mIsInited) {
            return;
        }
        mIsInited = true;
        // The manager and listener must exist before startSingleLocation, which does nothing while
        // mLocationManager is null.
        mLocationManager = TencentLocationManager.getInstance(getApplicationContext());
        mLocationListener = new InnerLocationListener();
        startSingleLocation();

        // handler has to be assigned before query, because the query callbacks post their delayed
        // jumps to it.
        handler = new Handler();
        query();

        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps with an empty URL, then removes whatever callback runnable holds at that
                // moment.
                startApp("");
                if (null != runnable) {
                    handler.removeCallbacks(runnable);
                }
            }
        });
    }

    /**
     * 开启单次定位
     */
    public void startSingleLocation() {
        if(mLocationManager != null) {
            // Asks for one fresh fix with no request options and delivers the callbacks on the
            // main looper; the returned code is only logged.
            int returnNum = mLocationManager.requestSingleFreshLocation(null, mLocationListener, Looper.getMainLooper());
            Log.i(TAG, "startSingleLocation return: " + returnNum);
        }
    }



    /**
     * Static nested class, so it holds no reference to the activity; the location it receives is
     * stored app-wide in MyApp.
     */
    private static class InnerLocationListener implements TencentLocationListener {

        public InnerLocationListener() {

        }

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // The error and reason arguments are not checked; the location's text is stored either
            // way.
            MyApp.getInstance().setCurrentLoc(location.toString());
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            Log.i(TAG, "name: " + name + "status: " + status + "desc: " + desc);
        }
    }


    /**
     * 延迟跳转
     */
    private void startApp(String url) {
        // Polls every 100 ms: if a dialog stays open for 1.25 s, the method re-posts itself about
        // 13 times before starting MainActivity, overwriting runnable on each round.
        if (mIsPermissionOpened || GpsUtil.sIsDialogOpened) {
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    startApp(url);
                }
            }, 100);
        } else {
            // MainActivity receives the URL, and finish removes the splash so back does not return
            // to it; the transition is set after startActivity and finish so it applies to this
            // switch.
            Intent intent = new Intent(this, MainActivity.class);

            intent.putExtra("url", url);
            startActivity(intent);
            finish();
            //添加动画效果
            overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out );
        }
    }

    /**
     * 延迟跳转
     */
    private void startWebview(String url) {
        // Deferred the same way as startApp, with 100 ms re-posts while either dialog flag is set.
        if (mIsPermissionOpened || GpsUtil.sIsDialogOpened) {
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    startWebview(url);
                }
            }, 100);
        } else {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("url", url);
            Intent webviewIntent = new Intent(this, WebviewActivity.class);
            webviewIntent.putExtra("url", url);
            // startActivities places MainActivity below WebviewActivity, so backing out of the web
            // page lands in MainActivity.
            startActivities(new Intent[] {mainIntent, webviewIntent});
            finish();
            //添加动画效果
            overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out );
        }
    }

    /**
     * 查询闪屏数据
     */
    private void query() {
        // Sends the shop code as a parameter and queues the request on the app-wide NoHttp queue
        // under what code 1000.
        Request<JSONObject> mRequest = NoHttp.createJsonObjectRequest("https://admin.mall.example/api/getShanpingInfo");
        mRequest.add("shopCode", "YOUR_SHOP_CODE");
        MyApp.requestQueue.add(1000, mRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                com.peldelix.hymall.utils.Log.i("success-ResponseCode:" + response.getHeaders().getResponseCode());
                com.peldelix.hymall.utils.Log.i("结果：" + response.get());

                // The JSONObject is turned back into a string so Gson can map it onto ADResult.
                ADResult adResult = MyApp.gson.fromJson(response.get().toString(), ADResult.class);
                showImg(adResult);
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                com.peldelix.hymall.utils.Log.i("onFailed:" + response.getException().getMessage());

                    // The failure path shows the default image and jumps after 2 seconds without
                    // showing the countdown label or making the image tappable.
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mImageView.setImageResource(R.drawable.default_welcome);
                    handler.postDelayed(runnable = new Runnable() {
                        @Override
                        public void run() {
                            startApp("");
                        }
                    }, 2000);

            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 设置启动图片
     */
    private void showImg(ADResult adResult) {
        // Status 0 uses the bundled image, and a tap opens a fixed shop page in WebviewActivity.
        if (adResult.getData().getStatus() == 0) {
            // 未设置，使用默认启动图
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setImageResource(R.drawable.default_welcome);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != runnable) {
                        handler.removeCallbacks(runnable);
                    }
                    startWebview("https://shop.mall.example?channel=androidApp");
                }
            });
            // The label starts at recLen, 3, and is made visible in all three branches.
            mTv.setText("跳过 " + recLen + "S");
            mRelativeLayout.setVisibility(View.VISIBLE);
            // The first tick comes after 1 s and then one per second, so the label reads 2, 1, 0
            // at about 1, 2 and 3 seconds, the same moment the 3-second jump below fires.
            timer.schedule(task, 1000, 1000);
            // After 3 s the app jumps to MainActivity with the shop home URL from the response.
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    startApp(adResult.getData().getShopHomeUrl());
                }
            }, 3000);
        } else if(adResult.getData().getStatus() == 1){
            // 有全局启动图
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an empty global link the tap does nothing and the countdown jump stays
                    // in place.
                    if (!StringUtil.isNullOrEmpty(adResult.getData().getGlobalLinkUrl())) {
                        if (null != runnable) {
                            handler.removeCallbacks(runnable);
                        }
                        startWebview(adResult.getData().getGlobalLinkUrl());
                    }
                }
            });

            Glide.with(this).load(adResult.getData().getGlobalPicUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            com.peldelix.hymall.utils.Log.i("1>>>>>>>>>>onException");
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mImageView.setImageResource(R.drawable.default_welcome);
                            // After a load failure the tap target switches to the fixed shop page,
                            // so the default image opens it even when the global link is empty.
                            mImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (null != runnable) {
                                        handler.removeCallbacks(runnable);
                                    }
                                    startWebview("https://shop.mall.example?channel=androidApp");
                                }
                            });
                            // Returning true keeps Glide from clearing the default image with its
                            // (unset) error drawable.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            com.peldelix.hymall.utils.Log.i("1>>>>>>>>>>onResourceReady");
                            // Returning false lets Glide put the loaded drawable into the
                            // ImageView.
                            return false;
                        }
                    })
                    .centerCrop()
                    .dontAnimate()
                    .into(mImageView);
            mTv.setText("跳过 " + recLen + "S");
            mRelativeLayout.setVisibility(View.VISIBLE);
            timer.schedule(task, 1000, 1000);
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    startApp(adResult.getData().getShopHomeUrl());
                }
            }, 3000);
        } else {
            // 特定启动图
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an empty special link the tap is ignored and the 3-second jump
                    // proceeds.
                    if (!StringUtil.isNullOrEmpty(adResult.getData().getSpecialLinkUrl())) {
                        if (null != runnable) {
                            handler.removeCallbacks(runnable);
                        }
                        startWebview(adResult.getData().getSpecialLinkUrl());
                    }
                }
            });

            Glide.with(this).load(adResult.getData().getSpecialPicUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            com.peldelix.hymall.utils.Log.i("2>>>>>>>>>>onException");
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mImageView.setImageResource(R.drawable.default_welcome);
                            mImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (null != runnable) {
                                        handler.removeCallbacks(runnable);
                                    }
                                    startWebview("https://shop.mall.example?channel=androidApp");
                                }
                            });
                            // Returning true keeps the default image set above in place.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            com.peldelix.hymall.utils.Log.i("2>>>>>>>>>>onResourceReady");
                            return false;
                        }
                    })
                    .centerCrop()
                    .dontAnimate()
                    .into(mImageView);
            mTv.setText("跳过 " + recLen + "S");
            mRelativeLayout.setVisibility(View.VISIBLE);
            timer.schedule(task, 1000, 1000);
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    startApp(adResult.getData().getShopHomeUrl());
                }
            }, 3000);
        }
    }


    // 页面计时器
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // The TimerTask runs on the Timer's background thread, so recLen and the label are
            // changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // From 3 the label reads 2, 1, 0 and then -1 on the fourth tick; at that point
                    // the timer is cancelled and the label layout is hidden.
                    recLen--;
                    mTv.setText("跳过 " + recLen + "S");
                    if (recLen < 0) {
                        timer.cancel();
                        mRelativeLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The GPS settings result clears the dialog flag so deferred jumps can go ahead.
        if (requestCode == GpsUtil.REQUEST_LOC) {
            GpsUtil.sIsDialogOpened = false;
        }
    }

}
