// Native side of com.elterio.enyamusic.tools.tuner_cpp.TunerCppLib: microphone -> low-pass -> silence gate -> YIN -> range -> smoother.
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include "microphone.h"

#define JNI_FN(name) Java_com_elterio_enyamusic_tools_tuner_1cpp_TunerCppLib_##name

// Settings, with TunerConfig's defaults
static int sampleRate = 16000, windowLen = 4096, hopSize = 1024;
static float lowpassCutoff = 2000.0f, filterQ = 0.707f, silentRms = 0.3f;
static float pyinCutoff = 0.15f, yinThresh = 0.35f;
static float highFreq = 450.0f, lowFreq = 60.0f;
static int silentResetThreshold = 15, noiseFixThreshold = 9;
static float minThreshold = 0.04f, maxThreshold = 0.07f;
static int smootherWindowSize = 3, tunerMode = 0;
static float smootherEmaAlpha = 0.5f;

// Capture thread
static JavaVM *vm;
static jobject instance;
static microphone *mic;
static pthread_t thread;
static volatile int running;
static int started;

// Low-pass biquad (RBJ cookbook), transposed direct form II
static double b0, b1, b2, a1, a2, z1, z2;

// Smoother
static float *window;
static int windowCount, windowPos, silentFrames, noiseFrames, hasNote;
static float ema;

static void lowpassInit(void) {
    double w0 = 2 * M_PI * lowpassCutoff / sampleRate;
    double alpha = sin(w0) / (2 * filterQ), c = cos(w0), a0 = 1 + alpha;
    b0 = (1 - c) / 2 / a0;
    b1 = (1 - c) / a0;
    b2 = b0;
    a1 = -2 * c / a0;
    a2 = (1 - alpha) / a0;
    z1 = z2 = 0;
}

static float lowpass(float x) {
    double y = b0 * x + z1;
    z1 = b1 * x - a1 * y + z2;
    z2 = b2 * x - a2 * y;
    return (float) y;
}

static void smootherReset(void) {
    windowCount = windowPos = noiseFrames = hasNote = 0;
}

// YIN over the whole frame: the first dip of the normalized difference below pyinCutoff, else the deepest dip if below
// audiofluxYinThresh; refined by a parabola. Returns 0 when the frame has no pitch.
static float yin(const float *x, double *d) {
    int half = windowLen / 2, tau, best = -1;
    double sum = 0;
    d[0] = 1;
    for (tau = 1; tau < half; tau++) {
        double diff = 0;
        for (int j = 0; j + tau < windowLen; j++) {
            double v = x[j] - x[j + tau];
            diff += v * v;
        }
        diff /= windowLen - tau;
        sum += diff;
        d[tau] = sum > 0 ? diff * tau / sum : 1;
    }
    for (tau = 2; tau < half; tau++) {
        if (d[tau] < pyinCutoff) {
            while (tau + 1 < half && d[tau + 1] < d[tau]) tau++;
            best = tau;
            break;
        }
    }
    if (best < 0) {
        best = 2;
        for (tau = 3; tau < half; tau++) if (d[tau] < d[best]) best = tau;
        if (d[best] >= yinThresh) return 0;
    }
    double t = best;
    if (best + 1 < half) {
        double den = d[best - 1] - 2 * d[best] + d[best + 1];
        if (den > 0) t += (d[best - 1] - d[best + 1]) / (2 * den);
    }
    return (float) (sampleRate / t);
}

// One analysis frame (samples in [-1, 1)); returns the pitch to report, or 0 for none. tunerMode 0 reports
// the smoothed pitch, any other mode the raw estimate.
static float process(const float *x, double *d) {
    double power = 0;
    for (int i = 0; i < windowLen; i++) power += x[i] * x[i];
    if (sqrt(power / windowLen) < silentRms) {
        if (++silentFrames >= silentResetThreshold) smootherReset();
        return 0;
    }
    silentFrames = 0;
    float pitch = yin(x, d);
    if (pitch <= 0 || pitch > highFreq || pitch < lowFreq) return 0;
    if (tunerMode != 0) return pitch;
    if (hasNote) {
        float dev = fabsf(pitch - ema) / ema;
        // A jump beyond maxThreshold is noise until it lasts noiseFixThreshold frames; a change beyond
        // minThreshold starts the smoother again at the new pitch.
        if (dev > maxThreshold && ++noiseFrames < noiseFixThreshold) return 0;
        if (dev > minThreshold) smootherReset();
    }
    noiseFrames = 0;
    window[windowPos] = pitch;
    windowPos = (windowPos + 1) % smootherWindowSize;
    if (windowCount < smootherWindowSize) windowCount++;
    float mean = 0;
    for (int i = 0; i < windowCount; i++) mean += window[i];
    mean /= windowCount;
    ema = hasNote ? smootherEmaAlpha * mean + (1 - smootherEmaAlpha) * ema : mean;
    hasNote = 1;
    return ema;
}

static void *capture(void *arg) {
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    jmethodID onPitchDetected = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, instance), "onPitchDetected", "(F)V");
    short *pcm = malloc(hopSize * sizeof(short));
    float *frame = calloc(windowLen, sizeof(float));
    double *d = malloc(windowLen / 2 * sizeof(double));
    int filled = 0;
    while (running && mic_read(mic, pcm, hopSize) == hopSize) {
        memmove(frame, frame + hopSize, (windowLen - hopSize) * sizeof(float));
        for (int i = 0; i < hopSize; i++) frame[windowLen - hopSize + i] = lowpass(pcm[i] / 32768.0f);
        if (filled < windowLen && (filled += hopSize) < windowLen) continue;
        float pitch = process(frame, d);
        if (pitch > 0) {
            (*env)->CallVoidMethod(env, instance, onPitchDetected, pitch);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
        }
    }
    free(pcm);
    free(frame);
    free(d);
    mic_close(mic);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT void JNICALL JNI_FN(init)(JNIEnv *env, jobject thiz, jint rate, jint len, jint hop) {
    sampleRate = rate;
    windowLen = len;
    hopSize = hop;
}

JNIEXPORT void JNICALL JNI_FN(initPreProcessorConfig)(JNIEnv *env, jobject thiz, jfloat cutoff, jfloat q, jfloat rms) {
    lowpassCutoff = cutoff;
    filterQ = q;
    silentRms = rms;
}

JNIEXPORT void JNICALL JNI_FN(initLastProcessorConfig)(JNIEnv *env, jobject thiz, jint resetThreshold, jint noiseThreshold,
        jfloat minT, jfloat maxT, jint windowSize, jfloat emaAlpha, jint mode) {
    silentResetThreshold = resetThreshold;
    noiseFixThreshold = noiseThreshold;
    minThreshold = minT;
    maxThreshold = maxT;
    smootherWindowSize = windowSize;
    smootherEmaAlpha = emaAlpha;
    tunerMode = mode;
}

JNIEXPORT void JNICALL JNI_FN(initAlgorithmTolerances)(JNIEnv *env, jobject thiz, jfloat cutoff, jfloat thresh) {
    pyinCutoff = cutoff;
    yinThresh = thresh;
}

JNIEXPORT void JNICALL JNI_FN(setFrequencyRange)(JNIEnv *env, jobject thiz, jfloat high, jfloat low) {
    highFreq = high;
    lowFreq = low;
}

JNIEXPORT jboolean JNICALL JNI_FN(startRecording)(JNIEnv *env, jobject thiz) {
    if (started || !(mic = mic_open())) return JNI_FALSE;
    (*env)->GetJavaVM(env, &vm);
    instance = (*env)->NewGlobalRef(env, thiz);
    lowpassInit();
    free(window);
    window = malloc(smootherWindowSize * sizeof(float));
    smootherReset();
    silentFrames = 0;
    running = 1;
    pthread_create(&thread, NULL, capture, NULL);
    started = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JNI_FN(stopRecording)(JNIEnv *env, jobject thiz) {
    if (!started) return JNI_FALSE;
    running = 0;
    pthread_join(thread, NULL);
    (*env)->DeleteGlobalRef(env, instance);
    started = 0;
    return JNI_TRUE;
}
