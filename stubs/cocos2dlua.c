/*
 * Stand-in for the Lua engine's native library (the host, not part of this project).
 * It implements the two natives that the Java side declares and passes each value to
 * android.util.Log under the tag "cocos", so that a run sees what the engine was given.
 */
#include <jni.h>

static void log_to_cocos(JNIEnv *env, const char *what, jstring value) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        return;
    }
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring text = (*env)->NewStringUTF(env, what);
    if (value != NULL) {
        text = (jstring) (*env)->CallObjectMethod(env, text, concat, value);
    }
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos"), text);
}

JNIEXPORT void JNICALL
Java_com_CaltaNo_ClothesChange_ScanQRCode_onScanResult(JNIEnv *env, jclass clazz, jstring result) {
    log_to_cocos(env, "onScanResult: ", result);
}

JNIEXPORT void JNICALL
Java_com_CaltaNo_ext_DeviceHelper_nativeSendHeadImgUrl(JNIEnv *env, jclass clazz, jstring url) {
    log_to_cocos(env, "nativeSendHeadImgUrl: ", url);
}
