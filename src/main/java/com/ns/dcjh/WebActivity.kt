/*
 * Hosts an AgentWeb WebView that loads AppConfig.webViewUrl and acts as the native side of a
 * bridge for that page. The page calls postMessage on the object registered as "dcjh" with a JSON
 * request, and JS.postMessage dispatches on its action. Answers go back by calling the page
 * function appResponse with a Base64 string of a JSON response. actionCache and userDataCache hold
 * the action and user data of the latest request, so results that arrive later can be tagged with
 * them: share listener callbacks, EventBus events for push messages, notification clicks, mini
 * program returns and Douyin share results. onCreate must run before anything touches mAgentWeb,
 * and onDestroy undoes its EventBus registration and location listener.
 */
package com.ns.dcjh

import android.Manifest
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.LinearLayout

import cn.jpush.android.api.JPushInterface

import com.apkfuns.logutils.LogUtils
import com.baidu.location.BDAbstractLocationListener
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.google.gson.Gson
import com.hw.videoprocessor.VideoProcessor
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.PermissionInterceptor
import com.kongzue.dialog.v3.CustomDialog
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.ns.dcjh.bean.GetClientResp
import com.ns.dcjh.bean.JSData
import com.ns.dcjh.bean.MnpResp
import com.ns.dcjh.bean.RegIdLoginResp
import com.ns.dcjh.bean.ShareResp
import com.ns.dcjh.bean.SignBaseBean
import com.ns.dcjh.bean.UserData
import com.ns.dcjh.bean.base.AppResponseBean
import com.ns.dcjh.web.UIController
import com.ns.psy.activity.BaseActivity
import com.ns.psy.config.AppConfig
import com.ns.psy.dialog.DialogUtils
import com.ns.psy.utils.AppUtils
import com.ns.psy.utils.BitmapUtil
import com.ns.psy.utils.FileTools
import com.ns.psy.utils.LocationService
import com.ns.psy.utils.NotificationUtil
import com.ns.psy.utils.ShareUtils
import com.ns.psy.utils.StringUtils
import com.ns.psy.utils.ToastUtils
import com.ns.psy.widget.image_pick.WeChatPresenter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener2

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import update.UpdateAppUtils
import model.UpdateConfig

/**
 * Every reply to the page, whether immediate or delayed, goes through
 * mAgentWeb.jsAccessEntrace.quickCallJs("appResponse", base64Json) wrapped in runOnUiThread,
 * because WebView methods must be called on the main thread.
 */
class WebActivity : BaseActivity() {

    //======================web实例
    internal lateinit var mAgentWeb: AgentWeb
    /**
     * Time of the last back press on the index page. Starting at 0 means the first press is always
     * far outside the 2000 ms window, so it only shows the toast.
     */
    private var mExitTime: Long = 0L//退出时间
    /**
     * Filled once in onCreate from the push registration ID. reg_id_login uses it only when
     * MyApp.reg_jPush_id is empty.
     */
    var deviceId = ""//设备号
    var isAgreePermission = false//是否同意定位权限
    /**
     * Set only by the "url" action. onKeyDown reads it to choose between exiting the app and going
     * back in web history.
     */
    var isIndex = false

    /**
     * Result codes passed as the first argument of the startDownloadVideo callback. With
     * DOWNLOAD_SUCCESS the second argument is the saved file path; with DOWNLOAD_FAIL it is the
     * error message.
     */
    companion object {
        const val DOWNLOAD_SUCCESS = 1
        const val DOWNLOAD_FAIL = 2
    }

    //拍照或图片选择插件返回值
    internal var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The launching intent's extras, captured in onCreate; null when the activity was started
     * without extras.
     */
    internal var bundle: Bundle? = null
    /**
     * User data from the latest request that stored it. Share results echo it back, and every
     * shareListener callback resets it to null.
     */
    internal var userDataCache: UserData? = null
    internal val apkFilePath: String = FileTools.DCJH_FILE_PATH
    /**
     * Overwritten at the start of every postMessage. If the page sends another request before a
     * share or mini program result arrives, that result is tagged with the newer action.
     */
    internal var actionCache=""//调用H5前缓存回传Action

    //拍照或图片选择
    private val present by lazy(WeChatPresenterProvider)


    //======================微信分享返回监听
    private val shareListener = object : UMShareListener {

        // The page is notified before the caches are cleared, because shareResultToH5 reads
        // actionCache and userDataCache.
        override fun onResult(platform: SHARE_MEDIA) {
            LogUtils.e(platform.name + "分享 成功")
            shareResultToH5(true)
            actionCache=""
            userDataCache=null
        }

        // A cancelled share clears the caches without calling appResponse, so the page gets no
        // reply in this case.
        override fun onCancel(platform: SHARE_MEDIA) {
            LogUtils.e(platform.name + "分享 用户取消")
            actionCache=""
            userDataCache=null
        }

        // Reports failure with the fixed error message, then clears the caches the same way as
        // onResult.
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            LogUtils.e(platform.name + "分享失败" + t.message)
            shareResultToH5(false)
            actionCache=""
            userDataCache=null
        }

        override fun onStart(platform: SHARE_MEDIA) {
            LogUtils.e(platform.name + " 开始分享")
        }
    }

    //分享返回H5
    private fun shareResultToH5(isSuccess: Boolean) {
        // Builds the reply from the two caches. When userDataCache is null, user_data keeps
        // whatever default ShareResp gives it. message is empty on success and a fixed error text
        // on failure.
        val resp = ShareResp()
        resp.action = actionCache
        userDataCache?.let {
            resp.user_data = it
        }
        resp.status = isSuccess
        resp.message = if (isSuccess) "" else "分享发生错误"
        val beanStr = Gson().toJson(resp)
        runOnUiThread {
            mAgentWeb.jsAccessEntrace.quickCallJs(
                "appResponse",
                StringUtils.strToBase64(beanStr)
            )
        }
    }


    /**
     * Receives the result of the WeChat platform-info request started by wxLogin.
     */
    private val umAuthListener = UmAuthListener(this@WebActivity)

    //======================web回调
    private val mWebViewClient = WebActivityViewClient(this)

    private val mWebChromeClient = WebActivityChromeClient(this)


    /**
     * Handed to AgentWeb in onCreate to see the WebView's permission requests.
     */
    private val mPermissionInterceptor: PermissionInterceptor = PermissionLogInterceptor

    //======================百度定位回调
    internal val mListener: BDAbstractLocationListener = ActivityLocationListener(this)

    //======================权限
    private val permission: RxPermissions by lazy {
        // Built on first use, from requestPermission, and bound to this activity.
        RxPermissions(this@WebActivity)
    }

    //======================百度定位
    internal val locationService: LocationService by lazy {
        (application as MyApp).locationService
    }

    /**------------------------------------------快捷方法-----------------------------------------*/

    internal fun startDouyinShare(videoPath: String, tag: String) {
        // Sends exactly one video path and one hashtag to the Douyin share API with a fixed state
        // string. A result posted as DyShareCallBackEvent is handled by onDyShareCallback.
        val douYinOpenApi = DouYinOpenApiFactory.create(this)
        val videoList = arrayListOf(videoPath)
        val resList = arrayListOf(tag)
        val video = VideoObject()
        video.mVideoPaths = videoList //需要分享的视频路径
        val mediaContent = MediaContent()
        mediaContent.mMediaObject = video
        val req = Share.Request()
        req.mMediaContent = mediaContent
        req.mState = "ss"
        req.mHashTagList = resList
        douYinOpenApi.share(req)
    }


    //======================微信登录
    private fun wxLogin() {
        // Asks UMShareAPI for the WeChat user's platform info; success, failure and cancel all go
        // to umAuthListener.
        UMShareAPI.get(this@WebActivity).getPlatformInfo(this@WebActivity, SHARE_MEDIA.WEIXIN, umAuthListener)
    }


    //======================通知监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(msg: MessageEvent) {
        // Runs on the main thread via EventBus, so runOnUiThread below runs its block at once.
        // extras is chosen in three ways. A null or empty extra gives an empty object. An extra of
        // {"extra_data":{"id":1}} gives extras {"id":1}. An unparsable extra, or one without
        // extra_data, gives null; org.json's put with a null value removes the key, so extras is
        // then absent.
        val json = JSONObject()
        json.put("action", "message")
        json.put("status", true)
        json.put("message", "")
        val item = JSONObject()
        item.put("title", msg.title)
        item.put("msg_content", msg.content)
        item.put("content_type", msg.contentType)
        if (msg.extra.isNullOrEmpty()) {
            item.put("extras", JSONObject())
        } else {
            val t = try { JSONObject(msg.extra).opt("extra_data") } catch (e: JSONException) { null }
            if (t == null) item.put("extras", null) else item.put("extras", t)
        }
        json.put("result", item)
        runOnUiThread {
            mAgentWeb.jsAccessEntrace.quickCallJs("appResponse", StringUtils.strToBase64(json.toString()))
        }
    }


    //=====================通知点击事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetNotification(notification: NotificationEvent) {
        // Unlike onGetMessage, an empty extra here yields result {} with no extras key at all. A
        // parsable extra fills extras from its extra_data value, and an unparsable one leaves
        // extras absent.
        val json = JSONObject()
        json.put("action", "notification_clicked")
        json.put("status", true)
        json.put("message", "")
        val item = JSONObject()
        if (notification.extra.isNullOrEmpty()) {
            json.put("result", item)
        } else {
            val t = try { JSONObject(notification.extra).opt("extra_data") } catch (e: JSONException) { null }
            if (t == null) item.put("extras", null) else item.put("extras", t)
            json.put("result", item)
        }
        runOnUiThread {
            mAgentWeb.jsAccessEntrace.quickCallJs("appResponse", StringUtils.strToBase64(json.toString()))
        }
    }

    //=====================wxmnp返回 EXT_MSG extras值
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxMnpReturn(event: WxMnpReturnEvent) {
        // Copies only the name from userDataCache into the reply's user data. status is always
        // true, and extMsg carries the extra data from the event unchanged.
        val extraData = event.extraData
        val resp = MnpResp()
        resp.action = actionCache
        userDataCache?.let {
            val u = resp.UserDataLocal()
            u.name=it.name
            resp.user_data = u
        }
        resp.status = true
        resp.message = ""
        val result = resp.MnpBean()
        result.extMsg = extraData
        resp.result = result
        val mnpStr = Gson().toJson(resp)
        runOnUiThread {
            mAgentWeb.jsAccessEntrace.quickCallJs("appResponse", StringUtils.strToBase64(mnpStr))
        }
    }

    //-----------------------------------抖音分享返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDyShareCallback(event: DyShareCallBackEvent) {
        // Only errorCode 0 counts as success; it shows a toast and sends "分享成功". Any other code
        // sends status false with the SDK's errorMsg. Unlike shareListener, this handler leaves
        // the caches set.
        val resp = event.response
        var isSuccess = false
        when (resp.errorCode) {
            //分享成功
            0 -> {
                ToastUtils.shortBottom("分享成功")
                isSuccess = true
            }
        }
        val shareResp = ShareResp()
        shareResp.action = actionCache
        userDataCache?.let {
            shareResp.user_data = it
        }
        shareResp.status = isSuccess
        shareResp.message = if (isSuccess) "分享成功" else resp.errorMsg
        val beanStr = Gson().toJson(shareResp)
        runOnUiThread {
            mAgentWeb.jsAccessEntrace.quickCallJs(
                "appResponse",
                StringUtils.strToBase64(beanStr)
            )
        }
    }


    /**------------------------------------------H5工具方法-----------------------------------------*/

    //_--------------------------------------拍摄图片选择
    internal fun openImagePicker(onSuccess: (Array<Uri>) -> Unit) {
        // Lets the user pick up to 9 non-GIF images, with the camera shown. Each picked path is
        // turned into a Uri through FileTools, and all of them are passed to onSuccess in one
        // array. On failure the pending mFilePathCallback, if any, gets null.
        ImagePicker.withMulti(present)//指定presenter
            .setMaxCount(9)//多图模式配置（导航栏右侧按钮样式：已选x张）
            .setColumnCount(4)//列表中列的数量
            .setOriginal(true) //原图功能
            .mimeTypes(MimeType.ofImage())//图片格式
            .filterMimeTypes(MimeType.GIF)//需要过滤的图片格式
            .showCamera(true)//显示拍照
            .setPreview(true)
            .pick(this@WebActivity, object : OnImagePickCompleteListener2 {
                override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                    val uriList = ArrayList<Uri>()
                    items.forEach {
                        val file = File(it.path)
                        uriList.add(FileTools.getUriFromFile(this@WebActivity, file))
                    }
                    onSuccess.invoke(uriList.toTypedArray())
                }

                override fun onPickFailed(e: PickerError?) {
                    mFilePathCallback?.onReceiveValue(null)
                }
            })
    }

    //拍摄视频选择
    internal fun openVideoPicker(onSuccess: (Array<Uri>) -> Unit) {
        //3分钟
        val maxTime = 3 * 60 * 1000L
        // Picks a single video of at most 180000 ms (3 × 60 × 1000). VideoPickerListener receives
        // both the activity and onSuccess.
        ImagePicker.withMulti(present)//指定presenter
            .setColumnCount(4)//列表中列的数量
            .setMaxCount(1)//多图模式配置（导航栏右侧按钮样式：已选x张）
            .mimeTypes(MimeType.ofVideo())//视频格式
            .showCamera(true)//显示拍照
            .setPreview(true)//是否开启预览
            .setPreviewVideo(true)
            .setVideoSinglePick(true)//视频是否单选
            .setMaxVideoDuration(maxTime)
            .pick(this@WebActivity, VideoPickerListener(this@WebActivity, onSuccess))
    }


    //-----------------------------------压缩视频
    //视频处理
    internal fun videoProcessor(videoPath: String, outputPath: String, onCompressorSuccess: (String) -> Unit) {
        // Starts a new plain thread on each call. The compression work, and the call to
        // onCompressorSuccess, are done by VideoProcessTask.
        Thread(VideoProcessTask(this, videoPath, outputPath, onCompressorSuccess)).start()
    }

    //-----------------------------------编辑视频
    /* 传入的开始时间毫秒为单位
    * 如0.6秒表示600毫秒
    * 3.5表示3秒500毫秒
    * */
    internal fun videoCut(videoFileUri: Uri, startTime: Int, endTime: Int, onCutSuccess: (String) -> Unit) {
        // Runs the cut on a new background thread, writing to FileTools.getDouYinVideoPath().
        // startTime and endTime are milliseconds passed unchanged to VideoProcessor.cutVideo. Any
        // exception dismisses the wait dialog and returns without calling onCutSuccess. On success
        // the dialog is dismissed first, and then onCutSuccess runs on this worker thread, so a
        // caller that touches views must switch to the UI thread itself.
        Thread {
            val outputVideoPath = FileTools.getDouYinVideoPath()
            try {
                VideoProcessor.cutVideo(
                    this@WebActivity,
                    videoFileUri,
                    outputVideoPath,
                    startTime,
                    endTime
                )
            } catch (e: Exception) {
                ToastUtils.shortBottom("视频处理失败，请重试")
                e.printStackTrace()
                DialogUtils.waitDismiss()
                return@Thread
            }
            //隐藏loading
            DialogUtils.waitDismiss()
            onCutSuccess.invoke(outputVideoPath)
        }.start()
    }

    //下载视频分享到抖音
    private fun startDownloadVideo(videoPath: String, onCallback: (Int, String) -> Unit) {
        // Downloads to FileTools.getDownloadVideoPath(). pending shows the wait dialog, and
        // completed and error dismiss it before reporting. On error the second argument is
        // e.message.toString(), which is the text "null" when the exception has no message. warn,
        // progress and paused do nothing.
        val videoFilePath = FileTools.getDownloadVideoPath()
        FileDownloader.getImpl().create(videoPath).setPath(videoFilePath).setListener(object :
            FileDownloadListener() {
            override fun warn(task: BaseDownloadTask) {
            }

            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                DialogUtils.wait(this@WebActivity, "抖音分享视频下载中...")
            }

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

            }

            override fun completed(task: BaseDownloadTask) {
                DialogUtils.waitDismiss()
                onCallback.invoke(DOWNLOAD_SUCCESS, videoFilePath)
            }

            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                DialogUtils.waitDismiss()
                onCallback.invoke(DOWNLOAD_FAIL, e.message.toString())
            }
        }).start()
    }


    //======================动态请求位置权限
    internal fun requestPermission() {
        // Asks for fine and coarse location together. RxPermissions emits a single result for the
        // batch, and PermissionResultConsumer acts on it.
        permission.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(PermissionResultConsumer(this))
    }


    /**----------------------------------------------生命周期------------------------------------------*/
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here. EventBus registration comes before any event can be delivered, and
        // FileDownloader.setup comes before startDownloadVideo can be reached from the page.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        EventBus.getDefault().register(this)
        FileDownloader.setup(this)
        bundle = intent.extras
        //判断通知权限
        if (!NotificationUtil.isNotifiyEnabled(this)) {
            // Shown when notifications are disabled for the app. It cannot be dismissed by back or
            // outside touch, so DialogBindViewListener's views are the only way to close it.
            CustomDialog.build(
                this,
                R.layout.layout_dialog_notify,
                DialogBindViewListener(this)
            )
                .setCancelable(false)
                .show()
        }
        // mAgentWeb is lateinit, so any use before this assignment throws. The WebView fills
        // rootView and shows layout_error_view with btn_err_refresh on main-frame errors. It also
        // uses strict security checking, intercepts unknown URLs and loads AppConfig.webViewUrl.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById<LinearLayout>(R.id.rootView), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
            .useDefaultIndicator()//使用默认进度条
            .setMainFrameErrorView(R.layout.layout_error_view, R.id.btn_err_refresh)
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setPermissionInterceptor(mPermissionInterceptor)
            .setAgentWebUIController(UIController(this))//自定义UI
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(AppConfig.webViewUrl)

        // WebView debugging is turned on only when the installed build is marked debuggable.
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) AgentWebConfig.debug()
        mAgentWeb.webCreator.webView.overScrollMode = View.OVER_SCROLL_NEVER
        mAgentWeb.webCreator.webView.setOnLongClickListener(ImageLongClickListener(this@WebActivity))
        // Exposes a new JS instance to the page as the global "dcjh", so the page calls
        // dcjh.postMessage(jsonString).
        mAgentWeb.jsInterfaceHolder.addJavaObject("dcjh", JS())
        //获取极光设备号
        deviceId = JPushInterface.getRegistrationID(this@WebActivity)
        // The value read above is kept for the activity's lifetime and is not refreshed.
        LogUtils.e("设备号===》$deviceId")
    }

    /**
     * Forwards the pause so the WebView pauses together with the activity.
     */
    override fun onPause() {
        super.onPause()
        mAgentWeb.webLifeCycle.onPause()
    }

    /**
     * Resumes the WebView's work together with the activity.
     */
    override fun onResume() {
        super.onResume()
        mAgentWeb.webLifeCycle.onResume()
    }

    //-----------------------------------------------onDestroy-----------------------------------
    override fun onDestroy() {
        // Unregistering from EventBus stops events reaching a destroyed activity. The location
        // service is stopped and mListener detached.
        super.onDestroy()
        mAgentWeb.webLifeCycle.onDestroy()
        EventBus.getDefault().unregister(this)
        locationService.stop()
        locationService.unregisterListener(mListener)
    }

    /**
     * Only the first back key-down (repeatCount 0) is handled and consumed; repeats from a held
     * key fall through to super. On the index page it goes to exit, and elsewhere to WebView
     * history.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.repeatCount == 0) {
                if (isIndex) {
                    exit()
                } else {
                    mAgentWeb.back()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Double-press exit. With mExitTime 0, a press at t=10000 gives a difference of 10000, more
     * than 2000, so it shows the toast and sets mExitTime to 10000. A press at t=11500 gives 1500
     * ≤ 2000, so the activity finishes and the process ends.
     */
    private fun exit() {
        if (System.currentTimeMillis() - mExitTime <= 2000) {
            finish()
            System.exit(0)
        } else {
            runOnUiThread {
                ToastUtils.shortBottom("再按一次退出程序")
                mExitTime = System.currentTimeMillis()
            }
        }
    }


    /**---------------------------------------------JS类---------------------------------------*/
    inner class JS {
        /**
         * Gives the helper tasks built from this instance, such as PostPermissionTask(this),
         * access to the outer activity.
         */
        val activity: WebActivity get() = this@WebActivity

        /**
         * WebView calls this on its own background thread, not the main thread, so every reply is
         * posted through runOnUiThread. actionCache is set before dispatch for all actions. An
         * action with no matching branch does nothing and gets no reply.
         */
        @JavascriptInterface
        fun postMessage(json: String) {
            LogUtils.e("js调用返回=== $json")
            val data = Gson().fromJson(json, JSData::class.java)
            actionCache=data.action
            when (data.action) {
                "location" -> {
                    userDataCache = data.user_data
                    // Stores user_data for the later location reply, then runs the permission flow
                    // on the UI thread.
                    runOnUiThread(PostPermissionTask(this))
                }
                "wc_login" -> {
                    userDataCache = data.user_data
                    wxLogin()
                }
                //-----------------------------------复制
                "copy_text" -> {
                    // Copies the text and answers at once with status true and an empty message.
                    StringUtils.copyText(this@WebActivity, data.params.copy_text)
                    val resp = AppResponseBean()
                    resp.action = data.action
                    resp.status = true
                    resp.message = ""
                    val respStr = Gson().toJson(resp)
                    runOnUiThread(PostCallbackStrTask(this, respStr))
                }
                //-----------------------------------分享微信小程序卡片
                "friend_card" -> {
                    StringUtils.copyText(this@WebActivity, data.params.copy_text)
                    userDataCache = data.user_data
                    val finalBitmap = if (data.params.img_path.isBlank()) {
                        BitmapUtil.getScreenPic(this@WebActivity)
                    } else {
                        if (!data.params.img_path.startsWith("https://"))
                            StringUtils.base64toBitmap(data.params.img_path.split(",")[1])
                        else
                            null
                    }
                    ShareUtils.shareMini(
                        this@WebActivity,
                        data.params.title,
                        data.params.userName,
                        data.params.link,
                        finalBitmap,
                        shareListener
                    )
                }
                //------------------------------------分享微信好友图片
                "friend_img" -> {
                    StringUtils.copyText(this@WebActivity, data.params.copy_text)
                    userDataCache = data.user_data
                    // Decoding takes the part after the first comma of img_content. Any exception
                    // from decoding or sharing is shown as a toast, and no appResponse is sent.
                    try {
                        val transBitmap =
                            StringUtils.base64toBitmap(data.params.img_content.split(",")[1])
                        ToastUtils.longBottom("正在调起微信进行分享")
                        ShareUtils.shareWxImageToUser(this@WebActivity, transBitmap, shareListener)
                    } catch (e: Exception) {
                        ToastUtils.longBottom(e.message!!)
                    }
                }
                //------------------------------------分享微信朋友圈图片
                "moments_img" -> {
                    StringUtils.copyText(this@WebActivity, data.params.copy_text)
                    userDataCache = data.user_data
                    // Same as friend_img, but shares the decoded image to WeChat moments.
                    try {
                        val transBitmap =
                            StringUtils.base64toBitmap(data.params.img_content.split(",")[1])
                        ToastUtils.longBottom("正在调起微信进行分享")
                        ShareUtils.shareWxImageToCircle(
                            this@WebActivity,
                            transBitmap,
                            shareListener
                        )
                    } catch (e: Exception) {
                        ToastUtils.longBottom(e.message!!)
                    }

                }
                //-----------------------------------分享微信朋友圈链接
                "moments_link" -> {
                    StringUtils.copyText(this@WebActivity, data.params.copy_text)
                    userDataCache = data.user_data
                    // BitmapUtil accepts either a URL or Base64 in img_path for the link
                    // thumbnail.
                    val bitmap =
                        BitmapUtil.getBitmapForUrlOrBase64(this@WebActivity, data.params.img_path)
                    ShareUtils.shareWxLinkToCircle(
                        this@WebActivity,
                        data.params.title,
                        data.params.description,
                        data.params.link,
                        bitmap,
                        shareListener
                    )
                }
                //------------------------------------分享微信朋友链接
                "friend_link" -> {
                    StringUtils.copyText(this@WebActivity, data.params.copy_text)
                    userDataCache = data.user_data
                    // Same as moments_link, but sends the link card to a single WeChat friend.
                    val bitmap =
                        BitmapUtil.getBitmapForUrlOrBase64(this@WebActivity, data.params.img_path)
                    ShareUtils.shareWxLinkToUser(
                        this@WebActivity,
                        data.params.title,
                        data.params.description,
                        data.params.link,
                        bitmap,
                        shareListener
                    )
                }
                //-----------------------------------调用JS注册
                "reg_id_login" -> {
                    // Builds a signed registration payload: client "android", a 16-character
                    // random nonce and a timestamp. The reg id is MyApp.reg_jPush_id, or deviceId
                    // when that is empty. The signed array picks the reg id by the same rule as
                    // jg_reg_id, so the signed value always matches the one sent.
                    LogUtils.e("login的时候设备id MyApp.reg_jPush_id ->${MyApp.reg_jPush_id}   deviceId->$deviceId")
                    val resp = RegIdLoginResp()
                    resp.action = data.action
                    resp.status = true
                    resp.message = ""
                    val registerBean = SignBaseBean()
                    registerBean.client = "android"
                    val nonce = StringUtils.getRandomString(16)//随机字符串
                    val timeStamp = StringUtils.getTimeStamp()//时间戳
                    registerBean.nonce = nonce
                    registerBean.timestamp = timeStamp
                    registerBean.jg_reg_id =
                        if (MyApp.reg_jPush_id.isEmpty()) deviceId else MyApp.reg_jPush_id

                    val sign = arrayOf(
                        "android",
                        "",
                        if (MyApp.reg_jPush_id.isEmpty()) deviceId else MyApp.reg_jPush_id,
                        timeStamp,
                        nonce,
                        "YOUR_SIGN_SECRET"
                    )
                    registerBean.signature = StringUtils.createSignature(sign)
                    resp.result = registerBean
                    val respStr = Gson().toJson(resp)
                    runOnUiThread(PostRegIdStrTask(this, respStr))
                }
                //----------------------------------跳转小程序
                "goto_mnp" -> {
                    // userName and appId fall back to AppConfig when null or empty. mnp_type
                    // "develop" maps to TEST and "experience" to PREVIEW; anything else, including
                    // "beta" or null, maps to RELEASE. No reply is sent here. A later
                    // WxMnpReturnEvent answers with whatever actionCache holds by then.
                    userDataCache = data.user_data
                    val param = data.params
                    //跳转小程序 id
                    val userName = if (param.userName.isNullOrEmpty()) {
                        AppConfig.miniProgramId
                    } else {
                        data.params.userName
                    }
                    val path = param.path//小程序路径
                    val mnpTypeParam = param.mnp_type//小程序类型
                    val mnpType = when (mnpTypeParam) {
                        //正式版
                        "release" -> {
                            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        }
                        //开发版
                        "develop" -> {
                            WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST
                        }
                        //体验版
                        "experience" -> {
                            WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
                        }
                        else -> {
                            //默认正式版
                            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        }
                    }
                    val appId = if (param.appId.isNullOrEmpty()) {
                        AppConfig.appId
                    } else {
                        data.params.appId
                    }
                    val api = WXAPIFactory.createWXAPI(this@WebActivity, appId)
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = userName
                    req.path = path
                    req.miniprogramType = mnpType
                    api.sendReq(req)
                }
                //-------------------------------------启动抖音
                "open_douyin" -> {
                    userDataCache = data.user_data
                    //判断是否安装了抖音APP，如果安装了再执行分享逻辑
                    if (AppUtils.isDouyinInstall(this@WebActivity)) {
                        val tag = data.params.tag
                        val text = data.params.text
                        val videoUrl = data.params.video
                        //复制文案
                        StringUtils.copyText(this@WebActivity, text)
                        startDownloadVideo(videoUrl, VideoProcessCallback(this, tag))
                    } else {
                        val resp = ShareResp()
                        resp.action = "open_douyin"
                        resp.user_data = data.user_data
                        resp.status = false
                        resp.message = "该手机未检测到安装了抖音短视频App"
                        val ref = Gson().toJson(resp)
                        runOnUiThread(PostBeanStrTask(this, ref))
                    }
                }
                //---------------------------------获取客户端
                "get_client" -> {
                    // Replies at once with the client type and the app's version name and version
                    // code.
                    val resp = GetClientResp()
                    resp.action = data.action
                    resp.status = true
                    resp.message = ""
                    val result = resp.GetClientBean()
                    result.client = "android"
                    result.version = AppUtils.getVerName(this@WebActivity)
                    result.code = AppUtils.getVersionCode(this@WebActivity)
                    resp.result = result
                    val ref = Gson().toJson(resp)
                    runOnUiThread(PostClientStrTask(this, ref))
                }
                //---------------------------------清除缓存
                "clear_cache" -> {
                    // Clears the WebView cache without sending any reply.
                    mAgentWeb.clearWebCache()
                }
                "upgrade" -> {
                    //版本更新
                    val downloadUrl = data.params.url
                    // The page sets the download URL, the force flag and the description. The rest
                    // is fixed: Wi-Fi check, MD5 check, a notification with ic_logo, and saving
                    // under apkFilePath with the name "dcjh". UI styling comes from getUiConfig
                    // and download events go to PostDownloadListener.
                    val isForceful = data.params.force//是否强制安装
                    val updateContent = data.params.description//描述内容
                    val config = UpdateConfig()
                    config.force = isForceful
                    config.checkWifi = true
                    config.needCheckMd5 = true
                    config.showNotification = true
                    config.notifyImgRes = R.mipmap.ic_logo
                    config.apkSavePath = apkFilePath
                    config.apkSaveName = "dcjh"
                    UpdateAppUtils
                        .getInstance()
                        .apkUrl(downloadUrl)
                        .updateTitle("版本更新")
                        .updateContent(updateContent)
                        .updateConfig(config)
                        .uiConfig(getUiConfig())
                        .setUpdateDownloadListener(PostDownloadListener())
                        .update()
                }
                //--------------------------当前页面是否为首页
                "url" -> {
                    // The page reports whether it is on its index page, and onKeyDown uses this
                    // for the back key.
                    isIndex = data.params.is_index
                }


            }
        }


    }
}
