/*
 * Stand-in for the Lua game's native side (libcocos2dlua): each native method of SdkHelper and
 * RecorderVoiceHelper prints what it received. When the Java system property cocos2dlua.log
 * names a file, the same line is appended to it as well.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *format, ...) {
    char line[8192];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    printf("%s\n", line);
    fflush(stdout);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring path = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "cocos2dlua.log"));
    if (path != NULL) {
        const char *file = (*env)->GetStringUTFChars(env, path, NULL);
        FILE *out = fopen(file, "a");
        if (out != NULL) {
            fprintf(out, "%s\n", line);
            fclose(out);
        }
        (*env)->ReleaseStringUTFChars(env, path, file);
    }
}

/* Copies a Java string into buffer as UTF-8 ("(null)" for null) and returns buffer. */
static const char *text(JNIEnv *env, jstring value, char *buffer, size_t size) {
    if (value == NULL) {
        snprintf(buffer, size, "(null)");
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(buffer, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    return buffer;
}

#define T(value, buffer) text(env, value, buffer, sizeof buffer)

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeResetNotch(JNIEnv *env, jclass cls) {
    report(env, "SdkHelper.nativeResetNotch()");
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeSetDriveDir(JNIEnv *env, jclass cls, jint dir) {
    report(env, "SdkHelper.nativeSetDriveDir(%d)", (int) dir);
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeInitSuccess(JNIEnv *env, jclass cls, jstring result) {
    char a[1024];
    report(env, "SdkHelper.nativeInitSuccess(%s)", T(result, a));
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeLoginResult(JNIEnv *env, jclass cls, jint code,
        jstring userId, jstring name, jstring token, jstring str1, jstring str2, jstring str3) {
    char a[1024], b[1024], c[1024], d[1024], e[1024], f[1024];
    report(env, "SdkHelper.nativeLoginResult(%d, %s, %s, %s, %s, %s, %s)", (int) code, T(userId, a), T(name, b),
            T(token, c), T(str1, d), T(str2, e), T(str3, f));
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeLogoutResult(JNIEnv *env, jclass cls) {
    report(env, "SdkHelper.nativeLogoutResult()");
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativePaySuccess(JNIEnv *env, jclass cls) {
    report(env, "SdkHelper.nativePaySuccess()");
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativePayCancle(JNIEnv *env, jclass cls) {
    report(env, "SdkHelper.nativePayCancle()");
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeFinishCGPlay(JNIEnv *env, jclass cls) {
    report(env, "SdkHelper.nativeFinishCGPlay()");
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeCGClick(JNIEnv *env, jclass cls) {
    report(env, "SdkHelper.nativeCGClick()");
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeVersionUpdate(JNIEnv *env, jclass cls, jstring data) {
    char a[4096];
    report(env, "SdkHelper.nativeVersionUpdate(%s)", T(data, a));
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeRealNameCheckSuccess(JNIEnv *env, jclass cls,
        jstring name, jstring idn, jstring adult) {
    char a[1024], b[1024], c[1024];
    report(env, "SdkHelper.nativeRealNameCheckSuccess(%s, %s, %s)", T(name, a), T(idn, b), T(adult, c));
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeRealNameCheckFail(JNIEnv *env, jclass cls) {
    report(env, "SdkHelper.nativeRealNameCheckFail()");
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeRealNameCheckNotSupport(JNIEnv *env, jclass cls) {
    report(env, "SdkHelper.nativeRealNameCheckNotSupport()");
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_SdkHelper_nativeSdkShareCallback(JNIEnv *env, jclass cls,
        jstring type, jstring message) {
    char a[1024], b[4096];
    report(env, "SdkHelper.nativeSdkShareCallback(%s, %s)", T(type, a), T(message, b));
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_RecorderVoiceHelper_nativeReceiveEvent(JNIEnv *env, jclass cls,
        jint event, jstring data) {
    char a[4096];
    report(env, "RecorderVoiceHelper.nativeReceiveEvent(%d, %s)", (int) event, T(data, a));
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_RecorderVoiceHelper_nativeCloseWhenRecordeFinished(JNIEnv *env, jclass cls) {
    report(env, "RecorderVoiceHelper.nativeCloseWhenRecordeFinished()");
}

JNIEXPORT void JNICALL Java_com_telrovo_wssg_RecorderVoiceHelper_nativeSetVoiceVolume(JNIEnv *env, jclass cls,
        jstring volume) {
    char a[256];
    report(env, "RecorderVoiceHelper.nativeSetVoiceVolume(%s)", T(volume, a));
}
