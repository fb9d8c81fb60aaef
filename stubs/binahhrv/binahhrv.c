/*
 * Stand-in for the vital-signs SDK's native core (libbinahhrv), not the real library: only the
 * native members the SDK declares. SessionUtils.is_dev_mode() answers false: no development
 * session, so every session goes through the SDK's licence check.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_ai_velteren_sdk_session_SessionUtils_is_1dev_1mode(JNIEnv *env, jclass cls)
{
    return JNI_FALSE;
}
