/*
 * Stand-in for the game engine library libspartanwar (C++/Lua, not in this repository).
 * It exports every native that the Java code declares, accepts each call and does nothing
 * beyond what lets the Java side run: view settings are handed back, every text change is
 * accepted, no extra GL context exists. When the environment variable SPARTANWAR_ENGINE_LOG
 * names a file, each call is appended to it as one line, so a run can see what reached the
 * engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void note(const char *fmt, ...)
{
    const char *path = getenv("SPARTANWAR_ENGINE_LOG");
    FILE *f;
    va_list ap;
    if (path == NULL || (f = fopen(path, "a")) == NULL)
        return;
    va_start(ap, fmt);
    vfprintf(f, fmt, ap);
    va_end(ap);
    fputc('\n', f);
    fclose(f);
}

static void note_str(JNIEnv *env, const char *name, jstring s)
{
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    note("%s %s", name, c ? c : "(null)");
    if (c)
        (*env)->ReleaseStringUTFChars(env, s, c);
}

#define F(name) Java_com_minelor_spartanwar_utils_##name

/* utils.gl.GL2JNILib */
JNIEXPORT void JNICALL F(gl_GL2JNILib_step)(JNIEnv *env, jclass c) { note("step"); }
JNIEXPORT void JNICALL F(gl_GL2JNILib_touchEvent)(JNIEnv *env, jclass c, jint flags, jint x, jint y, jint id)
{ note("touchEvent %d %d %d %d", flags, x, y, id); }
JNIEXPORT void JNICALL F(gl_GL2JNILib_accelerometerEvent)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{ note("accelerometerEvent %.3f %.3f %.3f", x, y, z); }
JNIEXPORT void JNICALL F(gl_GL2JNILib_getViewSettings)(JNIEnv *env, jclass c)
{
    jmethodID m = (*env)->GetStaticMethodID(env, c, "setViewSettings", "(IIIII)V");
    note("getViewSettings");
    if (m)
        (*env)->CallStaticVoidMethod(env, c, m, 16, 16, 0, 0, 0);
}
JNIEXPORT void JNICALL F(gl_GL2JNILib_initGL)(JNIEnv *env, jclass c) { note("initGL"); }
JNIEXPORT void JNICALL F(gl_GL2JNILib_stateChanged)(JNIEnv *env, jclass c, jboolean pause)
{ note("stateChanged %d", pause); }
JNIEXPORT jint JNICALL F(gl_GL2JNILib_getNumExtraContext)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT void JNICALL F(gl_GL2JNILib_setNumExtraContext)(JNIEnv *env, jclass c, jint n) { }
JNIEXPORT void JNICALL F(gl_GL2JNILib_resize)(JNIEnv *env, jclass c, jint w, jint h)
{ note("resize %d %d", w, h); }
JNIEXPORT void JNICALL F(gl_GL2JNILib_setPaths)(JNIEnv *env, jclass c, jstring asset, jstring local)
{ note_str(env, "setPaths", asset); note_str(env, "  local", local); }

/* utils.common.CommonUtils */
JNIEXPORT void JNICALL F(common_CommonUtils_initJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(common_CommonUtils_initWebviewJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(common_CommonUtils_releaseJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(common_CommonUtils_releaseWebviewJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(common_CommonUtils_callLuaOnAlertViewCanceled)(JNIEnv *env, jclass c, jint id)
{ note("callLuaOnAlertViewCanceled %d", id); }
JNIEXPORT void JNICALL F(common_CommonUtils_callLuaHandleWebViewURL)(JNIEnv *env, jclass c, jstring url)
{ note_str(env, "callLuaHandleWebViewURL", url); }
JNIEXPORT void JNICALL F(common_CommonUtils_callLuaOnResume)(JNIEnv *env, jclass c) { note("callLuaOnResume"); }

/* utils.luajavabridge.LuaJavaBridge */
JNIEXPORT jint JNICALL F(luajavabridge_LuaJavaBridge_callLuaGlobalFunctionWithString)(JNIEnv *env, jclass c, jstring fn, jstring arg)
{ note_str(env, "callLuaGlobalFunctionWithString", fn); note_str(env, "  args", arg); return 0; }

/* utils.network.NetUtils */
JNIEXPORT void JNICALL F(network_NetUtils_initJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(network_NetUtils_releaseJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT jstring JNICALL F(network_NetUtils_fuck)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, ""); }

/* utils.network.ExtHttpConnection */
JNIEXPORT void JNICALL F(network_ExtHttpConnection_initJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(network_ExtHttpConnection_releaseJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(network_ExtHttpConnection_jniCallLuaBinaryCallback)(JNIEnv *env, jobject o, jint code, jbyteArray data)
{ note("jniCallLuaBinaryCallback %d %d", code, data ? (*env)->GetArrayLength(env, data) : -1); }
JNIEXPORT void JNICALL F(network_ExtHttpConnection_jniCallLuaDownloadCallback)(JNIEnv *env, jobject o, jint code, jstring path)
{ note("jniCallLuaDownloadCallback %d", code); note_str(env, "  path", path); }
JNIEXPORT void JNICALL F(network_ExtHttpConnection_jniCallLuaErrorCallback)(JNIEnv *env, jobject o, jint code, jstring msg)
{ note("jniCallLuaErrorCallback %d", code); note_str(env, "  message", msg); }
JNIEXPORT void JNICALL F(network_ExtHttpConnection_jniCallLuaJsonCallback)(JNIEnv *env, jobject o, jint code, jstring json)
{ note("jniCallLuaJsonCallback %d", code); note_str(env, "  json", json); }
JNIEXPORT void JNICALL F(network_ExtHttpConnection_jniCallLuaProgressCallback)(JNIEnv *env, jobject o, jfloat percent, jbyteArray data)
{ note("jniCallLuaProgressCallback %.1f", percent); }
JNIEXPORT void JNICALL F(network_ExtHttpConnection_jniCallLuaTextCallback)(JNIEnv *env, jobject o, jint code, jstring text)
{ note("jniCallLuaTextCallback %d", code); note_str(env, "  text", text); }
JNIEXPORT void JNICALL F(network_ExtHttpConnection_jniLuaLError)(JNIEnv *env, jobject o, jstring msg)
{ note_str(env, "jniLuaLError", msg); }

/* utils.input.TextInput */
JNIEXPORT void JNICALL F(input_TextInput_initJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(input_TextInput_releaseJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(input_TextInput_jniBeginEditing)(JNIEnv *env, jobject o) { note("jniBeginEditing"); }
JNIEXPORT jboolean JNICALL F(input_TextInput_jniChangeCharacter)(JNIEnv *env, jobject o, jstring chars, jint start, jint count)
{ note_str(env, "jniChangeCharacter", chars); return JNI_TRUE; }
JNIEXPORT void JNICALL F(input_TextInput_jniDidChange)(JNIEnv *env, jobject o) { note("jniDidChange"); }
JNIEXPORT void JNICALL F(input_TextInput_jniEndEditing)(JNIEnv *env, jobject o) { note("jniEndEditing"); }
JNIEXPORT void JNICALL F(input_TextInput_jniNotifyKeyboardHidden)(JNIEnv *env, jobject o) { note("jniNotifyKeyboardHidden"); }

/* utils.video.VideoEngine */
JNIEXPORT void JNICALL F(video_VideoEngine_initJNI)(JNIEnv *env, jclass c) { }
JNIEXPORT void JNICALL F(video_VideoEngine_releaseJNI)(JNIEnv *env, jclass c) { }
