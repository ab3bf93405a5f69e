/*
 * Stand-in for the native game (an engine, not rebuilt here). Each entry point that the Java
 * layer calls logs what it received through android.util.Log under the tag "FRF" and returns 0,
 * so a run shows what reached the game.
 */
#include <jni.h>
#include <stdio.h>

static jint logCall(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "FRF"), (*env)->NewStringUTF(env, text));
	return 0;
}

JNIEXPORT jint JNICALL Java_com_drarelin_frf_CommunityProxy_getHighScoreCallback(JNIEnv *env, jobject self, jlong nativePointer, jlong highscore)
{
	char text[80];
	snprintf(text, sizeof text, "getHighScoreCallback(%lld, %lld)", (long long)nativePointer, (long long)highscore);
	return logCall(env, text);
}

JNIEXPORT jint JNICALL Java_com_drarelin_frf_CommunityProxy_loginActivityEvent(JNIEnv *env, jobject self, jboolean accepted)
{
	return logCall(env, accepted ? "loginActivityEvent(true)" : "loginActivityEvent(false)");
}

JNIEXPORT jint JNICALL Java_com_drarelin_frf_ApplicationThread_nativeSurfaceCreated(JNIEnv *env, jobject self)
{
	return logCall(env, "surfaceCreated()");
}

JNIEXPORT jint JNICALL Java_com_drarelin_frf_ApplicationThread_nativeSurfaceDestroyed(JNIEnv *env, jobject self)
{
	return logCall(env, "surfaceDestroyed()");
}

JNIEXPORT jint JNICALL Java_com_drarelin_frf_ApplicationThread_nativeWindowResize(JNIEnv *env, jobject self, jint w, jint h)
{
	char text[80];
	snprintf(text, sizeof text, "onWindowResize(%d, %d)", (int)w, (int)h);
	return logCall(env, text);
}

JNIEXPORT jint JNICALL Java_com_drarelin_frf_ApplicationThread_nativeTouch(JNIEnv *env, jobject self, jint action, jfloat x, jfloat y)
{
	char text[80];
	snprintf(text, sizeof text, "onTouch(%d, %.1f, %.1f)", (int)action, (double)x, (double)y);
	return logCall(env, text);
}

JNIEXPORT jint JNICALL Java_com_drarelin_frf_ApplicationThread_nativeKey(JNIEnv *env, jobject self, jint keyCode, jint action)
{
	char text[80];
	snprintf(text, sizeof text, "onKey(%d, %d)", (int)keyCode, (int)action);
	return logCall(env, text);
}
