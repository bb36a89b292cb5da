/*
 * Stand-in for the game's native core, libpgame.so, which is not part of this project. It
 * implements every native method the Java layer declares, keeps a log of what it receives (one
 * line a call: method and arguments) that getLogBuffer returns, and behaves as a small game:
 * update() is true while started, drawFrame() is true, backPressed() is false, and the debug
 * preferences view gets one preference of each kind, whose values it keeps.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG(name) Java_com_mirevo_engine_##name

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *log_text = NULL;
static size_t log_length = 0;
static size_t log_capacity = 0;

static jlong next_handle = 0;
static int started = 0;
static int update_logged = 0;
static int frame_logged = 0;
static int frames = 0;

/* The debug preferences and their defaults */
static const char *choices[] = {"Easy", "Normal", "Hard"};
static int god_mode = 0;
static float volume = 0.5f;
static char player_name[256] = "Player";
static int difficulty = 1;
static jobject preferences = NULL;

static void add_log(const char *format, ...) {
    char line[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof(line) - 1, format, args);
    va_end(args);
    strcat(line, "\n");

    pthread_mutex_lock(&lock);
    size_t length = strlen(line);
    if (log_length + length + 1 > log_capacity) {
        log_capacity = (log_length + length + 1) * 2;
        log_text = realloc(log_text, log_capacity);
    }
    memcpy(log_text + log_length, line, length + 1);
    log_length += length;
    pthread_mutex_unlock(&lock);
}

/* A Java string as UTF-8 in buffer; null becomes "null" */
static const char *text(JNIEnv *env, jstring string, char *buffer, size_t size) {
    if (string == NULL) {
        snprintf(buffer, size, "null");
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
        snprintf(buffer, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, string, chars);
    }
    return buffer;
}

/* String.valueOf(object) */
static const char *object_text(JNIEnv *env, jobject object, char *buffer, size_t size) {
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID value_of = (*env)->GetStaticMethodID(env, string_class, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring string = (jstring)(*env)->CallStaticObjectMethod(env, string_class, value_of, object);
    return text(env, string, buffer, size);
}

/* PhobicNativeInterface */

JNIEXPORT jlong JNICALL PKG(PhobicNativeInterface_getNewApp)(JNIEnv *env, jobject self, jstring app_id, jstring secret, jstring version, jint code, jobject app_lock) {
    char a[256], b[256], c[256];
    add_log("getNewApp(%s, %s, %s, %d)", text(env, app_id, a, sizeof(a)), text(env, secret, b, sizeof(b)), text(env, version, c, sizeof(c)), code);
    pthread_mutex_lock(&lock);
    jlong handle = ++next_handle;
    pthread_mutex_unlock(&lock);
    return handle;
}

JNIEXPORT jstring JNICALL PKG(PhobicNativeInterface_getLogBuffer)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jstring result = (*env)->NewStringUTF(env, log_text == NULL ? "" : log_text);
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_setRefreshRate)(JNIEnv *env, jobject self, jfloat rate) {
    add_log("setRefreshRate(%g)", rate);
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_start)(JNIEnv *env, jobject self) {
    started = 1;
    update_logged = 0;
    frame_logged = 0;
    add_log("start()");
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_stop)(JNIEnv *env, jobject self) {
    started = 0;
    add_log("stop()");
}

/* Only the first update and frame after each start are logged */
JNIEXPORT jboolean JNICALL PKG(PhobicNativeInterface_update)(JNIEnv *env, jobject self) {
    if (!update_logged) {
        update_logged = 1;
        add_log("update()");
    }
    return started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL PKG(PhobicNativeInterface_drawFrame)(JNIEnv *env, jobject self) {
    frames++;
    if (!frame_logged) {
        frame_logged = 1;
        add_log("drawFrame()");
    }
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL PKG(PhobicNativeInterface_backPressed)(JNIEnv *env, jobject self) {
    add_log("backPressed()");
    return JNI_FALSE;
}

#define PLAIN(name) \
    JNIEXPORT void JNICALL PKG(PhobicNativeInterface_##name)(JNIEnv *env, jobject self) { add_log(#name "()"); }

PLAIN(appDidWake)
PLAIN(appBecameFocus)
PLAIN(appLostFocus)
PLAIN(appDidSleep)
PLAIN(surfaceCreated)
PLAIN(surfaceDestroyed)
PLAIN(destroy)

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_orientationChanged)(JNIEnv *env, jobject self, jint orientation) {
    add_log("orientationChanged(%d)", orientation);
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_surfaceChanged)(JNIEnv *env, jobject self, jint width, jint height, jfloat refresh) {
    add_log("surfaceChanged(%d, %d, %g)", width, height, refresh);
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_externalStorageStateChanged)(JNIEnv *env, jobject self, jboolean mounted, jboolean writeable) {
    add_log("externalStorageStateChanged(%d, %d)", mounted, writeable);
}

#define TOUCH(name) \
    JNIEXPORT void JNICALL PKG(PhobicNativeInterface_##name)(JNIEnv *env, jobject self, jint finger, jfloat x, jfloat y, jdouble pressure) { \
        add_log(#name "(%d, %g, %g, %g)", finger, x, y, pressure); \
    }

TOUCH(touchDown)
TOUCH(touchCancel)
TOUCH(touchMove)
TOUCH(touchLift)

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_didAccel)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) {
    add_log("didAccel(%g, %g, %g)", x, y, z);
}

/* The engine keeps its frame count in the saved state and reads it back on restore */
JNIEXPORT void JNICALL PKG(PhobicNativeInterface_nativeSaveInstanceState)(JNIEnv *env, jobject self, jobject bundle) {
    jclass bundle_class = (*env)->GetObjectClass(env, bundle);
    jmethodID put_int = (*env)->GetMethodID(env, bundle_class, "putInt", "(Ljava/lang/String;I)V");
    (*env)->CallVoidMethod(env, bundle, put_int, (*env)->NewStringUTF(env, "frames"), frames);
    add_log("nativeSaveInstanceState(frames=%d)", frames);
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_nativeRestoreInstanceState)(JNIEnv *env, jobject self, jobject bundle) {
    if (bundle == NULL) {
        add_log("nativeRestoreInstanceState(null)");
        return;
    }
    jclass bundle_class = (*env)->GetObjectClass(env, bundle);
    jmethodID get_int = (*env)->GetMethodID(env, bundle_class, "getInt", "(Ljava/lang/String;I)I");
    jmethodID get_boolean = (*env)->GetMethodID(env, bundle_class, "getBoolean", "(Ljava/lang/String;)Z");
    jint saved = (*env)->CallIntMethod(env, bundle, get_int, (*env)->NewStringUTF(env, "frames"), -1);
    jboolean locked = (*env)->CallBooleanMethod(env, bundle, get_boolean, (*env)->NewStringUTF(env, "rotationLocked"));
    add_log("nativeRestoreInstanceState(frames=%d, rotationLocked=%d)", saved, locked);
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_reportException)(JNIEnv *env, jobject self, jthrowable error) {
    char a[1024];
    add_log("reportException(%s)", object_text(env, error, a, sizeof(a)));
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_editorOpened)(JNIEnv *env, jclass type, jlong state, jobject view) {
    add_log("editorOpened(%lld, %s)", (long long)state, view == NULL ? "null" : "view");
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_editorClosed)(JNIEnv *env, jclass type, jlong state, jboolean canceled) {
    add_log("editorClosed(%lld, %s)", (long long)state, canceled ? "true" : "false");
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_editorChanged)(JNIEnv *env, jclass type, jlong state, jstring value) {
    char a[1024];
    add_log("editorChanged(%lld, %s)", (long long)state, text(env, value, a, sizeof(a)));
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_okClicked)(JNIEnv *env, jclass type, jint id) {
    add_log("okClicked(%d)", id);
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_cancelClicked)(JNIEnv *env, jclass type, jint id) {
    add_log("cancelClicked(%d)", id);
}

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_receivedNotification)(JNIEnv *env, jclass type, jobjectArray keys, jstring data, jlong time) {
    char list[1024] = "", a[256], b[1024];
    jsize count = keys == NULL ? 0 : (*env)->GetArrayLength(env, keys);
    for (jsize i = 0; i < count; i++) {
        strncat(list, i == 0 ? "" : " ", sizeof(list) - strlen(list) - 1);
        strncat(list, text(env, (jstring)(*env)->GetObjectArrayElement(env, keys, i), a, sizeof(a)), sizeof(list) - strlen(list) - 1);
    }
    add_log("receivedNotification([%s], %s)", list, text(env, data, b, sizeof(b)));
}

#define INTERSTITIAL(name) \
    JNIEXPORT void JNICALL PKG(PhobicNativeInterface_##name)(JNIEnv *env, jclass type, jstring ad) { \
        char a[256]; \
        add_log(#name "(%s)", text(env, ad, a, sizeof(a))); \
    }

INTERSTITIAL(interstitialNotAvailable)
INTERSTITIAL(interstitialFailed)
INTERSTITIAL(interstitialLoaded)
INTERSTITIAL(interstitialUnloaded)

JNIEXPORT void JNICALL PKG(PhobicNativeInterface_interstitialClosed)(JNIEnv *env, jclass type) {
    add_log("interstitialClosed()");
}

/* Song */

JNIEXPORT void JNICALL PKG(Song_songComplete)(JNIEnv *env, jobject self, jlong id, jstring path) {
    char a[1024];
    add_log("songComplete(%lld, %s)", (long long)id, text(env, path, a, sizeof(a)));
}

JNIEXPORT void JNICALL PKG(Song_songError)(JNIEnv *env, jobject self, jlong id, jstring path) {
    char a[1024];
    add_log("songError(%lld, %s)", (long long)id, text(env, path, a, sizeof(a)));
}

JNIEXPORT void JNICALL PKG(Song_songRestored)(JNIEnv *env, jclass type, jobject song_lock, jstring path, jfloat position, jfloat level, jboolean loaded, jboolean playing) {
    char a[1024];
    add_log("songRestored(%s, %g, %g, %d, %d)", text(env, path, a, sizeof(a)), position, level, loaded, playing);
}

/* In-app billing service */

JNIEXPORT void JNICALL PKG(GoogleIAPManager_00024Service_connected)(JNIEnv *env, jobject self, jobject service) {
    add_log("connected(%s)", service == NULL ? "null" : "service");
}

JNIEXPORT void JNICALL PKG(GoogleIAPManager_00024Service_disconnected)(JNIEnv *env, jobject self) {
    add_log("disconnected()");
}

JNIEXPORT void JNICALL PKG(GoogleIAPManager_00024Service_handle)(JNIEnv *env, jobject self, jobject intent, jint start_id) {
    char a[1024];
    add_log("handle(%s, %d)", object_text(env, intent, a, sizeof(a)), start_id);
}

/* Debug preferences */

static void call_add(JNIEnv *env, jobject self, const char *method, const char *signature, ...) {
    va_list args;
    va_start(args, signature);
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), method, signature);
    (*env)->CallVoidMethodV(env, self, id, args);
    va_end(args);
}

#define JSTR(s) (*env)->NewStringUTF(env, s)

JNIEXPORT void JNICALL PKG(PhobicPreferences_fillPreferences)(JNIEnv *env, jobject self) {
    add_log("fillPreferences()");
    pthread_mutex_lock(&lock);
    if (preferences != NULL) {
        (*env)->DeleteGlobalRef(env, preferences);
    }
    preferences = (*env)->NewGlobalRef(env, self);
    pthread_mutex_unlock(&lock);

    jobjectArray list = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < 3; i++) {
        (*env)->SetObjectArrayElement(env, list, i, JSTR(choices[i]));
    }

    call_add(env, self, "addCategory", "(Ljava/lang/String;)V", JSTR("Game"));
    call_add(env, self, "addBoolPref", "(Ljava/lang/String;Ljava/lang/String;Z)V", JSTR("god_mode"), JSTR("God mode"), (jboolean)god_mode);
    call_add(env, self, "addFloatPref", "(Ljava/lang/String;Ljava/lang/String;FI)V", JSTR("volume"), JSTR("Volume"), (jdouble)volume, (jint)100);
    call_add(env, self, "addStringPref", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", JSTR("player_name"), JSTR("Player name"), JSTR(player_name));
    call_add(env, self, "addChoicePref", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;I)V", JSTR("difficulty"), JSTR("Difficulty"), list, (jint)difficulty);
    call_add(env, self, "addTriggerPref", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", JSTR("reset"), JSTR("Reset preferences"), JSTR("Reset"));
}

JNIEXPORT void JNICALL PKG(PhobicPreferences_boolChanged)(JNIEnv *env, jclass type, jstring key, jboolean value) {
    char a[256];
    add_log("boolChanged(%s, %s)", text(env, key, a, sizeof(a)), value ? "true" : "false");
    if (strcmp(a, "god_mode") == 0) {
        god_mode = value;
    }
}

JNIEXPORT void JNICALL PKG(PhobicPreferences_floatChanged)(JNIEnv *env, jclass type, jstring key, jfloat value) {
    char a[256];
    add_log("floatChanged(%s, %g)", text(env, key, a, sizeof(a)), value);
    if (strcmp(a, "volume") == 0) {
        volume = value;
    }
}

JNIEXPORT void JNICALL PKG(PhobicPreferences_stringChanged)(JNIEnv *env, jclass type, jstring key, jstring value) {
    char a[256], b[256];
    add_log("stringChanged(%s, %s)", text(env, key, a, sizeof(a)), text(env, value, b, sizeof(b)));
    if (strcmp(a, "player_name") == 0) {
        snprintf(player_name, sizeof(player_name), "%s", b);
    }
}

JNIEXPORT void JNICALL PKG(PhobicPreferences_choiceChanged)(JNIEnv *env, jclass type, jstring key, jint index) {
    char a[256];
    add_log("choiceChanged(%s, %d)", text(env, key, a, sizeof(a)), index);
    if (strcmp(a, "difficulty") == 0) {
        difficulty = index;
    }
}

/* The reset trigger puts every value back to its default and shows it */
JNIEXPORT void JNICALL PKG(PhobicPreferences_triggered)(JNIEnv *env, jclass type, jstring key) {
    char a[256];
    add_log("triggered(%s)", text(env, key, a, sizeof(a)));
    if (strcmp(a, "reset") != 0 || preferences == NULL) {
        return;
    }
    god_mode = 0;
    volume = 0.5f;
    snprintf(player_name, sizeof(player_name), "Player");
    difficulty = 1;
    call_add(env, preferences, "showBool", "(Ljava/lang/String;Z)V", JSTR("god_mode"), (jboolean)god_mode);
    call_add(env, preferences, "showFloat", "(Ljava/lang/String;F)V", JSTR("volume"), (jdouble)volume);
    call_add(env, preferences, "showString", "(Ljava/lang/String;Ljava/lang/String;)V", JSTR("player_name"), JSTR(player_name));
    call_add(env, preferences, "showChoice", "(Ljava/lang/String;I)V", JSTR("difficulty"), (jint)difficulty);
}
