/*
 * Plays short tones on the notification stream at volume 80; ERROR is a 300 ms
 * negative-acknowledge tone.
 */
package com.ns.psy.utils.voice

import android.media.AudioManager
import android.media.ToneGenerator

/**
 * 提示音，每种类型一个短音
 */
class VoiceHelper {

    private val toneGenerator = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)

    enum class VoiceType(val tone: Int, val durationMs: Int) {
        ERROR(ToneGenerator.TONE_PROP_NACK, 300)
    }

    fun play(type: VoiceType) {
        toneGenerator.startTone(type.tone, type.durationMs)
    }
}
