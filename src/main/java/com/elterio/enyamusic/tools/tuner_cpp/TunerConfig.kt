/*
 * Mutable tuner settings whose field names mirror the native setup arguments in TunerCppLib; the
 * defaults suit a 16 kHz stream.
 */
package com.elterio.enyamusic.tools.tuner_cpp

data class TunerConfig(
    var sampleRate: Int = 16000,
    var windowLen: Int = 4096,
    var hopSize: Int = 1024,
    var lowPassCutoff: Float = 2000.0f,
    var filterQ: Float = 0.707f,
    var silentRms: Float = 0.3f,
    var silentResetThreshold: Int = 15,
    var noiseFixThreshold: Int = 9,
    var minThreshold: Float = 0.04f,
    var maxThreshold: Float = 0.07f,
    var highFreq: Float = 450.0f,
    var lowFreq: Float = 60.0f,
    var pyinCutoff: Float = 0.15f,
    var audiofluxYinThresh: Float = 0.35f,
    var smootherWindowSize: Int = 3,
    var smootherEmaAlpha: Float = 0.5f,
    var tunerMode: Int = 0
) {
    /**
     * Overwrites seven fields in place and leaves the rest, such as windowLen and hopSize, at
     * their current values; for example, the range narrows from 60–450 to 25–130.
     */
    fun setBassMode() {
        sampleRate = 44100
        lowPassCutoff = 1000.0f
        highFreq = 130.0f
        lowFreq = 25.0f
        pyinCutoff = 0.1f
        silentResetThreshold = 18
        noiseFixThreshold = 12
    }
}
