/*
 * Stand-in for the native game libMyGame (Cocos2d-x, not part of this project). It defines each
 * native method that the Java side declares; each logs its name and argument through
 * android.util.Log under the tag "MyGame", so runs and tests see the game being called.
 */
#include <jni.h>

static void logCall(JNIEnv *env, const char *name, jobject arg) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, stringClass, "valueOf",
            "(Ljava/lang/Object;)Ljava/lang/String;");
    jmethodID concat = (*env)->GetMethodID(env, stringClass, "concat",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring message = (*env)->NewStringUTF(env, name);
    if (arg != NULL) {
        jstring text = (*env)->CallStaticObjectMethod(env, stringClass, valueOf, arg);
        message = (*env)->CallObjectMethod(env, message, concat, (*env)->NewStringUTF(env, " "));
        message = (*env)->CallObjectMethod(env, message, concat, text);
    }
    jclass logClass = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, logClass, "d",
            "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, logClass, d, (*env)->NewStringUTF(env, "MyGame"), message);
}

#define AD_HELPER(CLASS, NAME) \
    JNIEXPORT void JNICALL Java_com_ixrevik_admobadhelper_##CLASS##_AdLoadedCallback( \
            JNIEnv *env, jobject self, jstring adId) { logCall(env, NAME ".AdLoadedCallback", adId); } \
    JNIEXPORT void JNICALL Java_com_ixrevik_admobadhelper_##CLASS##_AdErrorCallback( \
            JNIEnv *env, jobject self, jstring adId) { logCall(env, NAME ".AdErrorCallback", adId); } \
    JNIEXPORT void JNICALL Java_com_ixrevik_admobadhelper_##CLASS##_AdCompleteCallback( \
            JNIEnv *env, jobject self, jstring adId) { logCall(env, NAME ".AdCompleteCallback", adId); } \
    JNIEXPORT void JNICALL Java_com_ixrevik_admobadhelper_##CLASS##_AdCancelledCallback( \
            JNIEnv *env, jobject self, jstring adId) { logCall(env, NAME ".AdCancelledCallback", adId); } \
    JNIEXPORT void JNICALL Java_com_ixrevik_admobadhelper_##CLASS##_initJNI( \
            JNIEnv *env, jobject self, jobject weakThiz) { logCall(env, NAME ".initJNI", weakThiz); }

AD_HELPER(AdmobBannerAdHelper, "AdmobBannerAdHelper")
AD_HELPER(AdmobExitInterstitialAdHelper, "AdmobExitInterstitialAdHelper")

JNIEXPORT void JNICALL Java_com_ixrevik_quizcommon_CommonQuizApp_rateUsCompleted(
        JNIEnv *env, jclass cls) {
    logCall(env, "CommonQuizApp.rateUsCompleted", NULL);
}

JNIEXPORT void JNICALL Java_com_ixrevik_common_Common_OnInAppPurchaseComplete(
        JNIEnv *env, jclass cls, jstring productId) {
    logCall(env, "Common.OnInAppPurchaseComplete", productId);
}

JNIEXPORT void JNICALL Java_com_ixrevik_common_Common_OnInAppPurchaseError(
        JNIEnv *env, jclass cls, jstring productId) {
    logCall(env, "Common.OnInAppPurchaseError", productId);
}
