package com.ns.dcjh.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.ChromeClientCallbackManager;
import com.just.agentwebX5.DefaultWebClient;
import com.kongzue.dialog.v3.CustomDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.ns.dcjh.MyApplication;
import com.ns.dcjh.R;
import com.ns.dcjh.base.BaseActivity;
import com.ns.dcjh.bean.MessageEvent;
import com.ns.dcjh.constant.Constant;
import com.ns.dcjh.listener.JSInterfaceHolderListener;
import com.ns.dcjh.listener.MyBDAbstractLocationListener;
import com.ns.dcjh.listener.WebViewVideoListener;
import com.ns.dcjh.service.LocationService;
import com.ns.dcjh.utils.BitmapUtils;
import com.ns.dcjh.utils.BlockUtils;
import com.ns.dcjh.utils.ExtraUtils;
import com.ns.dcjh.utils.IntentUtils;
import com.ns.dcjh.utils.SharedPreferencesUtils;
import com.ns.dcjh.utils.ToastUtils;
import com.ns.dcjh.utils.WebviewPickerUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * X5 WebView 版本主页面
 *
 */
public class WebviewX5Activity extends BaseActivity {

    @BindView(R.id.img_splash)
    ImageView imageViewSplash;
    @BindView(R.id.webview_container)
    FrameLayout webviewContainer;
    @BindView(R.id.layout_loading)
    RelativeLayout layoutLoading;

    /**
     * Built once in initView; initListener and back navigation use it without a null check, so
     * they rely on initView having run first.
     */
    private AgentWebX5 mAgentWeb;
    private WebViewVideoListener mWebViewVideoListener;
    private JSInterfaceHolderListener jsListener;
    /**
     * Base64 text of the splash image, read from shared preferences in initData so that initView
     * can decide whether to show a splash.
     */
    private String splashImg;
    /**
     * Created on the first granted location request and reused afterwards; onDestroy stops it if
     * it is still running.
     */
    private LocationService locationService;

    /**
     * Time of the last Back press that showed the exit hint; starting at 0 puts the first press
     * outside the 2-second window, so it always shows the hint.
     */
    private Long mExitTime = 0L;
    /**
     * Updated by the page through MSG_EVENT_URL_IS_HOME; starting true means Back takes the exit
     * path until the page reports otherwise.
     */
    private Boolean isHome = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_x5;
    }

    @Override
    protected void initData() {
        FileDownloader.setup(this);

        splashImg = String.valueOf(SharedPreferencesUtils.getInstance(mContext).objectForKey(Constant.SP_KEY_SPLASH_IMG, ""));
    }

    @Override
    protected void initView() {
        imageViewSplash.setVisibility(View.VISIBLE);
        // A splash is shown only when cached data exists; it is decoded from Base64 to a bitmap
        // and stays visible until loading reaches 100 percent in onProgressChanged.
        if (StringUtils.isNotEmpty(splashImg)) {
            Glide.with(mContext)
                    .load(BitmapUtils.base64ToBitmap(splashImg))
                    .dontAnimate()
                    .into(imageViewSplash);
        }else {
            imageViewSplash.setVisibility(View.GONE);
        }

        // The -1 by -1 layout params fill the container in both directions. The client callbacks
        // passed here are the final fields below, which are already set because instance field
        // initializers run during construction. The first page loaded is Constant.HOME_URL.
        mAgentWeb = AgentWebX5.with(mContext)
                .setAgentWebParent(webviewContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColorWithHeight(0, 0)
                .setReceivedTitleCallback(mReceivedTitleCallback)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownScheme() //拦截找不到相关页面的Scheme
                .setSecutityType(AgentWebX5.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(Constant.HOME_URL);

        // Both checks run on mHandler after fixed delays of 2 and 5 seconds rather than during
        // setup.
        mHandler.postDelayed(this::checkNotifyEnabled, 2000);
        mHandler.postDelayed(this::checkAlwaysFinish, 5000);
    }

    @Override
    protected void initListener() {
        // js interface
        jsListener = new JSInterfaceHolderListener(mContext, mAgentWeb);
        // The bridge object is exposed to page scripts under Constant.JS_INTERFACE_NAME.
        // jsListener stays null until here, and the message handlers that need it check for null
        // first.
        mAgentWeb.getJsInterfaceHolder().addJavaObject(Constant.JS_INTERFACE_NAME, jsListener);
        // video full view
        mWebViewVideoListener = new WebViewVideoListener(mContext, mAgentWeb.getWebCreator().get());
    }

    @Override
    protected void dataRequest() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        // Storage access is checked again on every resume, so a permission granted in system
        // settings is picked up when the user returns; the flag is only ever set to true here.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && jsListener != null) {
            jsListener.setCanAccessStorage(true);
        }
        // Share image files queued in the application are deleted on every resume.
        deleteWxShareImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        // Location updates may still be running if no result arrived before the activity closed,
        // so the service is stopped here.
        if (locationService != null && locationService.isStart()) {
            locationService.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first KeyEvent of a held Back key is handled, so holding the key does not
        // repeat navigation or exit. Back is consumed here whichever branch runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isHome) {
                exitApp();
            } else {
                mAgentWeb.back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        Integer messageId = event.getMessageId();
        JSONObject extras = event.getExtras();
        if (messageId.equals(Constant.MSG_EVENT_URL_IS_HOME)) {
            isHome = extras.getBooleanValue("isHome");
        } else if (messageId.equals(Constant.MSG_EVENT_COMMAND_SENDMESSAGE_TO_WX)) {//微信APP分享回调
            // A share-success message goes on only when the bridge, its share listener and that
            // listener's success block all exist; otherwise it is dropped silently.
            if (jsListener == null) return;
            if (jsListener.umShareListener == null) return;
            if (jsListener.umShareListener.getOnSuccess() == null)
                return;

            jsListener.umShareListener.getOnSuccess().callbackWithBoolean(true);
        } else if (messageId.equals(Constant.MSG_EVENT_COMMAND_LAUNCH_WX_MINIPROGRAM)) {//微信小程序回调
            if (jsListener == null) return;
            jsListener.sendMpResp(extras);
        } else if (messageId.equals(Constant.MSG_EVENT_GET_LOCATION)) {//定位
            getLocation(extras);
        } else if (messageId.equals(Constant.MSG_EVENT_APP_UPGRADE)) {
            // The upgrade is deferred by 2 seconds on mHandler, and the lambda captures the
            // extras.
            mHandler.postDelayed(()-> startUpgrade(extras), 2000);
        } else if (messageId.equals(Constant.MSG_EVENT_SHARE_CONTENT_TO_TT_RESP)) {
            if (jsListener == null) return;
            jsListener.sendDyResp(extras);
        } else if (messageId.equals(Constant.MSG_EVENT_RECEIVED_MSG)) {
            if (jsListener == null) return;
            try {
                // A pushed message whose result.content_type is CALL_NUMBER is handled natively by
                // dialing result.extras.extra_data.mobile and is not forwarded; any other content
                // goes to the page. A missing result object, or missing nested objects on a
                // CALL_NUMBER message, throws, the catch prints the error, and nothing is
                // forwarded.
                boolean hasCallNumber = false;
                JSONObject jsonObject = extras.getJSONObject("result");
                if (StringUtils.equals(jsonObject.getString("content_type"), "CALL_NUMBER")) {
                    hasCallNumber = true;
                    String mobile = jsonObject.getJSONObject("extras").getJSONObject("extra_data").getString("mobile");
                    callNumber(mobile);
                }

                if (!hasCallNumber) {
                    jsListener.sendMsgResp(extras);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (messageId.equals(Constant.MSG_EVENT_REQUEST_STORAGE_PERMS)) {//访问存储卡权限请求
            if (jsListener == null) return;
            // Both extras are type-checked before the casts; a request without a BlockUtils block
            // or a JSONObject data is ignored and the page gets no reply.
            if (extras.get("block") instanceof BlockUtils && extras.get("data") instanceof JSONObject) {
                checkStorageCanAccess((BlockUtils) extras.get("block"), extras.getJSONObject("data"));
            }
        }
    }

    /**
     * 双击退出app
     */
    private void exitApp() {
        // Two presses within 2000 ms finish the activity. A press at 10000 ms stores that time and
        // shows the hint; a press at 11500 ms (difference 1500) finishes, while one at 12500 ms
        // (difference 2500) only restarts the window.
        if ((System.currentTimeMillis() - mExitTime) <= 2000) {
            finish();
        } else {
            mExitTime = System.currentTimeMillis();
            ToastUtils.info(mContext, "再按一次退出程序");
        }
    }

    /**
     * 检测存储卡访问权限
     */
    private void checkStorageCanAccess(BlockUtils blockUtils, JSONObject data) {
        // RxPermissions emits one Boolean for the whole request, true only if both storage
        // permissions are granted. On success the page's block runs; on denial a dialog opens
        // whose two buttons both report failure to the page, because opening settings does not
        // itself grant the permission.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        if (jsListener == null) return;
                        if (isGranted) {
                            blockUtils.callback();
                        } else {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(R.string.txt_dialog_title)
                                    .setMessage("需要访问您的存储卡，才能使用此功能，是否立即设置？\n步骤如下：\n应用程序设置 -> 权限 -> 存储 -> 允许")
                                    .setNegativeButton(R.string.txt_cancel, (di, which) -> {
                                        di.dismiss();
                                        if (jsListener != null)
                                            jsListener.sendStorageAccessFailResp(data);
                                    })
                                    .setPositiveButton(R.string.txt_setting, (di, which) -> {
                                        IntentUtils.openAppSettings(mContext);
                                        if (jsListener != null)
                                            jsListener.sendStorageAccessFailResp(data);
                                    })
                                    .create()
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 检测通知是否开启
     */
    private void checkNotifyEnabled() {
        // Returns at once when notifications are allowed, so the dialog appears only when they are
        // off.
        if (ExtraUtils.isNotificationEnabled(mContext)) {
            return;
        }

        // The dialog is not cancelable, so it closes only through its close icon or its open
        // button, and the open button also opens the notification settings.
        CustomDialog.build(mContext,
                R.layout.layout_dialog_notify,
                (dialog, v) -> {
                    ImageView imageViewClose = v.findViewById(R.id.img_dialog_close);
                    Button button = v.findViewById(R.id.btn_dialog_open);

                    imageViewClose.setOnClickListener((view) -> {
                        dialog.doDismiss();
                    });
                    button.setOnClickListener((view) -> {
                        dialog.doDismiss();
                        IntentUtils.openNotifySettings(mContext);
                    });
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 获取定位
     */
    private void getLocation(JSONObject userData) {
        // Same single-Boolean permission request as for storage, here for coarse and fine location
        // together.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        if (jsListener == null) return;
                        if (isGranted) {
                            // The service is created once with the application context and reused
                            // by later requests, but every request registers a new listener.
                            if (locationService == null) {
                                locationService = new LocationService(MyApplication.getInstance().getApplicationContext());
                            }

                            MyBDAbstractLocationListener listener = new MyBDAbstractLocationListener();
                            listener.setOnReceive(new BlockUtils() {
                                @Override
                                public void callbackWithJSONObject(JSONObject obj) {
                                    // On the listener's first result, the location and the page's
                                    // original userData go back through the bridge, then the
                                    // service stops and this listener is removed, which ends this
                                    // request after one result.
                                    jsListener.sendLocationSuccessResp(obj, userData);

                                    // 关闭定位
                                    locationService.stop();
                                    locationService.unregisterListener(listener);
                                }
                            });
                            locationService.registerListener(listener);
                            locationService.start();
                        } else {
                            // A denied location permission is reported straight back to the page
                            // with the request's userData.
                            jsListener.sendLocationFailResp(userData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 删除分享图片
     */
    private void deleteWxShareImages() {
        try {
            // Each path in the application's share-image list is deleted. The result of delete is
            // not checked, so missing files are passed over quietly; the list is then cleared, and
            // any exception is only printed.
            ArrayList<String> list = MyApplication.getInstance().getWxShareImageList();
            if (list != null && list.size() > 0) {
                for (String s : list) {
                    File f = new File(s);
                    f.delete();
                }
            }

            mApp.clearWxShareImageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话
     */
    private void callNumber(String mobile) {
        // CALL_PHONE is requested before the call is placed; a denial only shows a toast telling
        // the user to turn it on in system settings. Both pushed CALL_NUMBER messages and tel:
        // links arrive here.
        new RxPermissions(WebviewX5Activity.this)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean isGranted) {
                        if (isGranted) {
                            IntentUtils.openCall(mContext, mobile);
                        } else {
                            ToastUtils.info(mContext, "您已禁止了电话授权，请打开系统设置重新开启电话授权");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Receive web title
     */
    private final ChromeClientCallbackManager.ReceivedTitleCallback mReceivedTitleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
            // Titles are only logged; nothing on screen uses them.
            Logger.d("Title - " + title);
        }
    };
    /**
     * Web view event
     */
    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Reaching 100 hides the splash and the loading overlay and runs a script that makes
            // the element with id app fill the web view at 100% width and height with relative
            // positioning. Progress can reach 100 on each page load, so the script runs each time.
            if (newProgress >= 100) {
                imageViewSplash.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.GONE);
                view.loadUrl("javascript:(function() { document.getElementById('app').style.height='100%';" +
                        "document.getElementById('app').style.width='100%';" +
                        " document.getElementById('app').style.position='relative'; })()");
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // The video listener is created in initListener, after this client exists, so
            // fullscreen requests before then are ignored.
            if (mWebViewVideoListener != null) {
                mWebViewVideoListener.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mWebViewVideoListener != null) {
                mWebViewVideoListener.onHideCustomView();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            try {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();

                if (StringUtils.equals(acceptTypes[0], "image/*")) {
                    new WebviewPickerUtils(mContext, filePathCallback)
                            .openImagePicker();
                } else if (StringUtils.equals(acceptTypes[0], "video/*")) {
                    new WebviewPickerUtils(mContext, filePathCallback)
                            .openVideoPicker();
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    };
    /**
     * Web view event listener
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            Log.w("OverrideUrlLoading", url);

            if (StringUtils.startsWithIgnoreCase(url, "weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    final ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.info(mContext, "检测到您的手机没有安装微信，请安装后使用该功能");
                }

                return true;
            } else if (StringUtils.startsWith(url, "tel:")) {
                // The prefix check is case-sensitive, but the replace removes tel: in any case:
                // tel:12345 becomes 12345, which is passed to callNumber.
                String number = url.replaceAll("(?i)tel:", "");
                Log.i("call", "To call " + number);

                callNumber(number);

                return true;
            }


            // All other URLs get the library's default loading.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Load errors are only logged, after the default handling in super has run.
            Logger.d(String.format("WebView onReceivedError: %s %s", description, failingUrl));
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
            super.onPageFinished(webView, s);
            Logger.d(String.format("WebView onPageFinished: %s", s));
        }

    };
}
