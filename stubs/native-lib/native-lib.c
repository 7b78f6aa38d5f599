/*
 * Stand-in for the native game engine (libnative-lib.so), which is another program and is not
 * rebuilt here. It implements each native* result method of GameCombSDKJNIHelper by writing
 * "<name> <argument>" as one line to the file named by NATIVE_CALLS_LOG (stdout when unset),
 * so that the start command and the tests can read what reached the native side.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void report(JNIEnv *env, const char *name, jstring arg) {
    const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
    const char *path = getenv("NATIVE_CALLS_LOG");
    FILE *out = path ? fopen(path, "a") : stdout;
    if (out) {
        fprintf(out, "%s %s\n", name, text ? text : "null");
        if (out == stdout) fflush(out); else fclose(out);
    }
    if (text) (*env)->ReleaseStringUTFChars(env, arg, text);
}

#define NATIVE(name) \
    JNIEXPORT void JNICALL Java_com_brinelia_gamecomb_sdk_GameCombSDKJNIHelper_##name( \
            JNIEnv *env, jclass cls, jstring arg) { report(env, #name, arg); }

NATIVE(nativeInit)
NATIVE(nativePay)
NATIVE(nativeLogin)
NATIVE(nativeAccountSwitch)
NATIVE(nativeFloatLogout)
NATIVE(nativeShare)
NATIVE(nativeExit)
NATIVE(nativeLogout)
NATIVE(nativeUploadFile)
NATIVE(nativeCheckPictrue)
NATIVE(nativeGetGameServerList)
NATIVE(nativeActivityCode)
NATIVE(nativeMashupShare)
