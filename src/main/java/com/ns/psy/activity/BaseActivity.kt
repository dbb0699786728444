/*
 * Base activity that, in onCreate, creates a VoiceHelper and initializes Compose.
 */
package com.ns.psy.activity

import android.os.Bundle
import com.ns.psy.http.Compose
import com.ns.psy.utils.voice.VoiceHelper
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

open class BaseActivity : RxAppCompatActivity() {

    lateinit var voiceHelper: VoiceHelper
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // voiceHelper is lateinit, so reading it before super.onCreate has run throws.
        voiceHelper = VoiceHelper()
        Compose.instance.init(this)
    }
}
