/*
 * Kotlin side of a JNI bridge: it exposes external setup and recording calls and relays each pitch
 * the native code reports to the callback that was set last.
 */
package com.elterio.enyamusic.tools.tuner_cpp

class TunerCppLib {

    private var pitchCallback: PitchUpdateCallback? = null

    // 定义回调函数类型
    interface PitchUpdateCallback {
        fun onPitchUpdated(pitch: Float)
    }

    // 设置回调函数
    fun setPitchUpdateCallback(callback: PitchUpdateCallback?) {
        pitchCallback = callback
    }

    // 内部函数，供 native 代码调用
    private fun onPitchDetected(pitch: Float) {
        // When no callback is set, the pitch is silently dropped.
        pitchCallback?.onPitchUpdated(pitch)
    }

    external fun init(sampleRate: Int = 16000, windowLen: Int = 4096, hopSize: Int = 1024)
    external fun initPreProcessorConfig(lowpassCutoff: Float, filterQ: Float, silentRms: Float)
    external fun initLastProcessorConfig(
        silentResetThreshold: Int,
        noiseFixThreshold: Int,
        minThreshold: Float,
        maxThreshold: Float,
        smootherWindowSize: Int,
        smootherEmaAlpha: Float,
        tunerMode: Int
    )

    external fun initAlgorithmTolerances(pyinCutoff: Float, audiofluxYinThresh: Float)
    /**
     * Takes the high bound first, then the low bound.
     */
    external fun setFrequencyRange(highFreq: Float, lowFreq: Float)
    external fun startRecording(): Boolean
    external fun stopRecording(): Boolean

    companion object {
        /**
         * This runs when the class is first used, so the library is loaded before any external
         * call.
         */
        init {
            System.loadLibrary("tuner_cpp")
        }
    }
}
