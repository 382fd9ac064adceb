/*
 * liblightfilter: the native half of LightFilterHelper. It draws a plasma pattern over a bitmap
 * and applies the colour adjustments of a LightFilter. Pixels are read and written through the
 * Java methods of android.graphics.Bitmap (no NDK), so it also runs under Robolectric.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>

#define PI_F 3.14159265f

static float clampf(float v, float lo, float hi) { return v < lo ? lo : (v > hi ? hi : v); }

static int to_byte(float v) { return (int)(clampf(v, 0.f, 255.f) + 0.5f); }

static int clampi(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }

/* Reads all pixels of the bitmap into a Java array and pins its elements; returns NULL if empty or on failure. */
static jint *read_pixels(JNIEnv *env, jobject bitmap, jintArray *arr, int *w, int *h) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    *w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    *h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jmethodID get = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    (*env)->DeleteLocalRef(env, cls);
    if ((*env)->ExceptionCheck(env) || *w <= 0 || *h <= 0) return NULL;
    jsize n = (jsize)*w * *h;
    *arr = (*env)->NewIntArray(env, n);
    if (*arr == NULL) return NULL;
    (*env)->CallVoidMethod(env, bitmap, get, *arr, 0, *w, 0, 0, *w, *h);
    jint *px = (*env)->ExceptionCheck(env) ? NULL : (*env)->GetIntArrayElements(env, *arr, NULL);
    if (px == NULL) (*env)->DeleteLocalRef(env, *arr);
    return px;
}

/* Writes the pinned elements back to the bitmap and releases them together with the Java array. */
static void write_pixels(JNIEnv *env, jobject bitmap, jintArray arr, jint *px, int w, int h) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID set = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
    (*env)->DeleteLocalRef(env, cls);
    (*env)->ReleaseIntArrayElements(env, arr, px, 0);
    (*env)->CallVoidMethod(env, bitmap, set, arr, 0, w, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, arr);
}

static uint32_t hash(uint32_t x) {
    x ^= x >> 16; x *= 0x7feb352du;
    x ^= x >> 15; x *= 0x846ca68bu;
    return x ^ (x >> 16);
}

/* A fixed offset in 0..2pi for the seed and slot k. */
static float seed_offset(int seed, int k) {
    return (hash((uint32_t)seed * 4u + (uint32_t)k) & 0xffffu) / 65535.f * 2.f * PI_F;
}

JNIEXPORT void JNICALL Java_com_bramerel_collage_musically_grid_lightfilter_LightFilterHelper_renderPlasma2(
        JNIEnv *env, jclass clazz, jobject bitmap, jint plasmaType, jint plasmaColor, jfloat plasmaScale,
        jfloat plasmaIntensity, jint plasmaBlendMode, jfloat plasmaAngle, jfloat plasmaPhase, jint plasmaSeed) {
    if (plasmaType == 0) return;
    jintArray arr;
    int w, h;
    jint *px = read_pixels(env, bitmap, &arr, &w, &h);
    if (px == NULL) return;
    float k = clampf(plasmaIntensity, 0.f, 1.f) * (((uint32_t)plasmaColor >> 24) / 255.f);
    float cr = (plasmaColor >> 16) & 0xff, cg = (plasmaColor >> 8) & 0xff, cb = plasmaColor & 0xff;
    float cs = cosf(plasmaAngle * PI_F / 180.f), sn = sinf(plasmaAngle * PI_F / 180.f);
    /* Coordinates run over about -0.5..0.5 of the larger side; scale 1 gives about 3 waves across. */
    float unit = (float)(w > h ? w : h) * (plasmaScale > 0.f ? plasmaScale : 1.f);
    float freq = 6.f * PI_F;
    float o0 = seed_offset(plasmaSeed, 0), o1 = seed_offset(plasmaSeed, 1), o2 = seed_offset(plasmaSeed, 2);
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            float fx = (x - w * 0.5f) / unit, fy = (y - h * 0.5f) / unit;
            float rx = fx * cs - fy * sn, ry = fx * sn + fy * cs, v;
            if (plasmaType == 2) {
                v = sinf(sqrtf(rx * rx + ry * ry) * freq * 2.f + plasmaPhase + o0);
            } else {
                v = (sinf(rx * freq + plasmaPhase + o0) + sinf(ry * freq + plasmaPhase + o1)
                     + sinf((rx + ry) * freq * 0.7f + plasmaPhase + o2)) / 3.f;
            }
            float p = 0.5f + 0.5f * v;
            jint c = px[y * w + x];
            float b[3] = { (c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff };
            float pc[3] = { cr * p, cg * p, cb * p };
            int out[3];
            for (int i = 0; i < 3; i++) {
                float m = pc[i];
                if (plasmaBlendMode == 1) m = 255.f - (255.f - b[i]) * (255.f - pc[i]) / 255.f;
                else if (plasmaBlendMode == 2) m = b[i] * pc[i] / 255.f;
                out[i] = to_byte(b[i] + (m - b[i]) * k);
            }
            px[y * w + x] = (c & 0xff000000) | (out[0] << 16) | (out[1] << 8) | out[2];
        }
    }
    write_pixels(env, bitmap, arr, px, w, h);
}

/* Copies a 256-entry curve, falling back to identity for a missing or short array. */
static void load_curve(JNIEnv *env, jintArray arr, int *lut) {
    if (arr != NULL && (*env)->GetArrayLength(env, arr) >= 256) (*env)->GetIntArrayRegion(env, arr, 0, 256, lut);
    else for (int i = 0; i < 256; i++) lut[i] = i;
    for (int i = 0; i < 256; i++) lut[i] = clampi(lut[i]);
}

static float smoothstep(float e0, float e1, float x) {
    if (e1 <= e0) return x > e0 ? 1.f : 0.f;
    float t = clampf((x - e0) / (e1 - e0), 0.f, 1.f);
    return t * t * (3.f - 2.f * t);
}

JNIEXPORT void JNICALL Java_com_bramerel_collage_musically_grid_lightfilter_LightFilterHelper_applyAdjustment(
        JNIEnv *env, jclass clazz, jobject bitmap, jintArray rgbCurve, jintArray redCurve, jintArray greenCurve,
        jintArray blueCurve, jint brightness, jint contrast, jint tintColor, jfloat saturation, jfloat exposure,
        jfloat highlights, jfloat shadows, jfloat warmth, jint vignetteColor, jfloat vignetteStrength,
        jfloat vignetteInner, jfloat vignetteOuter, jint left, jint top, jint right, jint bottom, jfloat opacity) {
    int rgb[256], cur[3][256];
    load_curve(env, rgbCurve, rgb);
    load_curve(env, redCurve, cur[0]);
    load_curve(env, greenCurve, cur[1]);
    load_curve(env, blueCurve, cur[2]);
    jintArray arr;
    int w, h;
    jint *px = read_pixels(env, bitmap, &arr, &w, &h);
    if (px == NULL) return;
    float gain = powf(2.f, exposure), op = clampf(opacity, 0.f, 1.f);
    float ta = (((uint32_t)tintColor >> 24) & 0xff) / 255.f;
    float tint[3] = { (tintColor >> 16) & 0xff, (tintColor >> 8) & 0xff, tintColor & 0xff };
    float vig[3] = { (vignetteColor >> 16) & 0xff, (vignetteColor >> 8) & 0xff, vignetteColor & 0xff };
    float cx = (left + right) * 0.5f, cy = (top + bottom) * 0.5f;
    float hd = 0.5f * sqrtf((float)(right - left) * (right - left) + (float)(bottom - top) * (bottom - top));
    if (hd <= 0.f) hd = 1.f;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            jint c = px[y * w + x];
            int orig[3] = { (c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff };
            float f[3];
            for (int i = 0; i < 3; i++) {
                int v = rgb[cur[i][orig[i]]];
                v = clampi(v + brightness);
                if (contrast != 0) v = clampi((v - 128) * (100 + contrast) / 100 + 128);
                f[i] = exposure != 0.f ? clampf(v * gain, 0.f, 255.f) : (float)v;
            }
            if (highlights != 0.f || shadows != 0.f) {
                float l = (0.299f * f[0] + 0.587f * f[1] + 0.114f * f[2]) / 255.f;
                float d = 128.f * (highlights * l * l + shadows * (1.f - l) * (1.f - l));
                for (int i = 0; i < 3; i++) f[i] = clampf(f[i] + d, 0.f, 255.f);
            }
            if (warmth != 0.f) {
                f[0] = clampf(f[0] + 40.f * warmth, 0.f, 255.f);
                f[2] = clampf(f[2] - 40.f * warmth, 0.f, 255.f);
            }
            if (saturation != 1.f) {
                float l = 0.299f * f[0] + 0.587f * f[1] + 0.114f * f[2];
                for (int i = 0; i < 3; i++) f[i] = clampf(l + (f[i] - l) * saturation, 0.f, 255.f);
            }
            float k = 0.f;
            if (vignetteStrength != 0.f) {
                float d = sqrtf((x - cx) * (x - cx) + (y - cy) * (y - cy)) / hd;
                k = vignetteStrength * smoothstep(vignetteInner, vignetteOuter, d);
            }
            int out[3];
            for (int i = 0; i < 3; i++) {
                if (ta > 0.f) f[i] += (tint[i] - f[i]) * ta;
                if (k != 0.f) f[i] = clampf(f[i] + (vig[i] - f[i]) * k, 0.f, 255.f);
                out[i] = to_byte(op >= 1.f ? f[i] : orig[i] + (f[i] - orig[i]) * op);
            }
            px[y * w + x] = (c & 0xff000000) | (out[0] << 16) | (out[1] << 8) | out[2];
        }
    }
    write_pixels(env, bitmap, arr, px, w, h);
}
