package com.ns.psy.http

import com.apkfuns.logutils.LogUtils
import com.ns.psy.activity.BaseActivity
import com.ns.psy.bean.BaseBean
import com.ns.psy.dialog.DialogUtils
import com.ns.psy.utils.NetWorkConnect
import com.ns.psy.utils.voice.VoiceHelper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Process-wide singleton bound to the current activity through init, which BaseActivity calls.
 */
class Compose private constructor() {
    private lateinit var baseActivity: BaseActivity

    private lateinit var voiceHelper: VoiceHelper

    fun init(baseActivity: BaseActivity) {
        this.baseActivity = baseActivity
        voiceHelper = baseActivity.voiceHelper
    }

    /**
     * Collects every subscription made through doInBackground; nothing in this class clears it.
     */
    var disposables: CompositeDisposable = CompositeDisposable()

    fun <T : BaseBean?> doInBackground(
        isShowLoading: Boolean = true,
        isPlayVoice: Boolean = false
    ): ObservableTransformer<T, T> {
        // Runs the request on the IO scheduler, ties it to the activity lifecycle and delivers
        // results on the main thread.
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                .compose(baseActivity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs on subscribe, so the loading dialog appears before the request is
                    // issued.
                    disposables.add(it)
                    LogUtils.d("----网络请求开始----")
                    if (isShowLoading) {
                        DialogUtils.wait(baseActivity, null)
                    }
                }.doOnNext {
                    LogUtils.d("----网络请求成功----")
                    // Dismissed on the first item only, so a stream emitting several items hides
                    // the dialog once.
                    DialogUtils.waitDismiss()
                }.onErrorResumeNext { _: Throwable ->
                    // Errors are swallowed here: the dialog is closed, an optional error sound
                    // plays, and the stream completes without an item instead of onError.
                    DialogUtils.waitDismiss()
                    if (isPlayVoice) {
                        voiceHelper.play(VoiceHelper.VoiceType.ERROR)
                    }
                    // Both branches complete empty; the connectivity check only decides whether a
                    // log line is written.
                    if (!NetWorkConnect.isNetConnected(baseActivity)) {
                        LogUtils.e("----当前没有网络连接----")
                        Observable.empty<T>()
                    } else {
                        Observable.empty<T>()
                    }
                }
        }
    }

    /**
     * Holder idiom: the instance is created lazily and thread-safely on first access to instance.
     */
    private object Holder {
        val INSTANCE = Compose()
    }

    companion object {
        val instance: Compose
            get() = Holder.INSTANCE
    }


}
