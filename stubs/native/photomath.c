/*
 * Stand-in for the native solver library libPhotomath: each native method of
 * com.microblink.recognition.photomath.PhotoMathEngine is handed on to the static method of the
 * same name in the Java class com.microblink.recognition.photomath.standin.NativeSolver, which does
 * the work. No model file is read. nativeProcessFrame is not provided.
 *
 * FindClass runs on every call: inside a native method it uses the class loader of the class that
 * declares the method, which under Robolectric is the sandbox loader, so nothing is cached. Java
 * exceptions thrown by NativeSolver stay pending and reach the caller when the native method
 * returns.
 */
#include <jni.h>
#include <stdarg.h>

#define SOLVER_CLASS "com/microblink/recognition/photomath/standin/NativeSolver"
#define STRING_TYPE "Ljava/lang/String;"
#define RESULTS_PACKAGE "Lcom/microblink/results/photomath/"

/* Looks up a static method of NativeSolver; NULL, with an exception pending, if there is none. */
static jmethodID solver_method(JNIEnv *env, jclass *cls, const char *name, const char *signature)
{
    *cls = (*env)->FindClass(env, SOLVER_CLASS);
    if (*cls == NULL) {
        return NULL;
    }
    jmethodID method = (*env)->GetStaticMethodID(env, *cls, name, signature);
    if (method == NULL) {
        (*env)->DeleteLocalRef(env, *cls);
        *cls = NULL;
    }
    return method;
}

/* Calls a static NativeSolver method that returns an object, passing the arguments after the
 * signature; NULL if the method could not be found. */
static jobject call_object(JNIEnv *env, const char *name, const char *signature, ...)
{
    jclass cls;
    jmethodID method = solver_method(env, &cls, name, signature);
    if (method == NULL) {
        return NULL;
    }
    va_list args;
    va_start(args, signature);
    jobject result = (*env)->CallStaticObjectMethodV(env, cls, method, args);
    va_end(args);
    (*env)->DeleteLocalRef(env, cls);
    return result;
}

JNIEXPORT jlong JNICALL
Java_com_microblink_recognition_photomath_PhotoMathEngine_nativeInit(JNIEnv *env, jclass engine,
        jobject asset_manager, jstring solver_model, jstring zicer_model, jstring deep_model)
{
    jclass cls;
    jmethodID method = solver_method(env, &cls, "init", "()J");
    if (method == NULL) {
        return 0;
    }
    jlong handle = (*env)->CallStaticLongMethod(env, cls, method);
    (*env)->DeleteLocalRef(env, cls);
    return handle;
}

JNIEXPORT void JNICALL
Java_com_microblink_recognition_photomath_PhotoMathEngine_nativeTerm(JNIEnv *env, jclass engine,
        jlong handle)
{
    jclass cls;
    jmethodID method = solver_method(env, &cls, "term", "(J)V");
    if (method == NULL) {
        return;
    }
    (*env)->CallStaticVoidMethod(env, cls, method, handle);
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT jobject JNICALL
Java_com_microblink_recognition_photomath_PhotoMathEngine_nativeSolveExpression(JNIEnv *env,
        jclass engine, jlong handle, jstring expression)
{
    return call_object(env, "solveExpression",
            "(J" STRING_TYPE ")" RESULTS_PACKAGE "PhotoMathResult;", handle, expression);
}

JNIEXPORT jobject JNICALL
Java_com_microblink_recognition_photomath_PhotoMathEngine_fromString(JNIEnv *env, jclass engine,
        jlong handle, jstring expression)
{
    return call_object(env, "fromString",
            "(J" STRING_TYPE ")" RESULTS_PACKAGE "PhotoMathSolverNode;", handle, expression);
}

JNIEXPORT jstring JNICALL
Java_com_microblink_recognition_photomath_PhotoMathEngine_nativeConvertInfixToPrefix(JNIEnv *env,
        jclass engine, jstring expression)
{
    return (jstring) call_object(env, "convertInfixToPrefix",
            "(" STRING_TYPE ")" STRING_TYPE, expression);
}

JNIEXPORT jobject JNICALL
Java_com_microblink_recognition_photomath_PhotoMathEngine_nativeDeserializeSolverResult(
        JNIEnv *env, jclass engine, jlong handle, jstring serialized)
{
    return call_object(env, "deserializeSolverResult",
            "(J" STRING_TYPE ")" RESULTS_PACKAGE "PhotoMathSolverResult;", handle, serialized);
}

JNIEXPORT jobject JNICALL
Java_com_microblink_recognition_photomath_PhotoMathEngine_nativeGetDiagnostics(JNIEnv *env,
        jclass engine, jlong handle)
{
    return call_object(env, "getDiagnostics",
            "(J)" RESULTS_PACKAGE "PhotoMathDiagnostics;", handle);
}

JNIEXPORT jstring JNICALL
Java_com_microblink_recognition_photomath_PhotoMathEngine_nativeGetSolverVersion(JNIEnv *env,
        jclass engine, jlong handle)
{
    return (jstring) call_object(env, "getSolverVersion", "(J)" STRING_TYPE, handle);
}
