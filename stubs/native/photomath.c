/*
 * Stand-in for the native solver library libPhotomath: each native method of
 * com.microblink.recognition.photomath.PhotoMathEngine, of the PhotoMath camera frames, of
 * RecognitionProcessCallback, of BitmapCameraFrame and of ResourceManager is handed on to a static
 * method of the Java class com.microblink.recognition.photomath.standin.NativeSolver, which does
 * the work. No model file is read. The callback's scanning region, mirroring and metadata switches
 * and a bitmap frame's orientation are taken and not used: the stand-in reads a frame's scene as
 * text, with no geometry, and makes no image or OCR metadata.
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

/* Calls a static NativeSolver method that returns nothing. */
static void call_void(JNIEnv *env, const char *name, const char *signature, ...)
{
    jclass cls;
    jmethodID method = solver_method(env, &cls, name, signature);
    if (method == NULL) {
        return;
    }
    va_list args;
    va_start(args, signature);
    (*env)->CallStaticVoidMethodV(env, cls, method, args);
    va_end(args);
    (*env)->DeleteLocalRef(env, cls);
}

/* Defines call_<Kind>, which calls a static NativeSolver method returning a <type>; 0 if the method
 * could not be found. */
#define CALLER(type, Kind) \
static type call_##Kind(JNIEnv *env, const char *name, const char *signature, ...) \
{ \
    jclass cls; \
    jmethodID method = solver_method(env, &cls, name, signature); \
    if (method == NULL) { \
        return 0; \
    } \
    va_list args; \
    va_start(args, signature); \
    type result = (*env)->CallStatic##Kind##MethodV(env, cls, method, args); \
    va_end(args); \
    (*env)->DeleteLocalRef(env, cls); \
    return result; \
}

CALLER(jlong, Long)
CALLER(jint, Int)
CALLER(jdouble, Double)
CALLER(jboolean, Boolean)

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

JNIEXPORT jobject JNICALL
Java_com_microblink_recognition_photomath_PhotoMathEngine_nativeProcessFrame(JNIEnv *env,
        jclass engine, jlong handle, jlong frame, jlong callback)
{
    return call_object(env, "processFrame", "(JJJ)" RESULTS_PACKAGE "PhotoMathResult;", handle,
            frame, callback);
}

/* The natives that PhotoMathCamera1Frame and PhotoMathCamera2Frame each declare. */
#define FRAME_NATIVES(FRAME) \
JNIEXPORT jlong JNICALL \
Java_com_microblink_hardware_photomath_camera_##FRAME##_initializeNativePhotoMathFrame( \
        JNIEnv *env, jclass cls, jlong camera_frame, jlong device_info) \
{ \
    return call_Long(env, "initializePhotoMathFrame", "(JJ)J", camera_frame, device_info); \
} \
JNIEXPORT void JNICALL \
Java_com_microblink_hardware_photomath_camera_##FRAME##_terminateNativePhotoMathFrame( \
        JNIEnv *env, jclass cls, jlong frame) \
{ \
    call_void(env, "terminateFrame", "(J)V", frame); \
} \
JNIEXPORT jdouble JNICALL \
Java_com_microblink_hardware_photomath_camera_##FRAME##_getClassifyTime(JNIEnv *env, jclass cls, \
        jlong frame) \
{ \
    return call_Double(env, "getClassifyTime", "(J)D", frame); \
} \
JNIEXPORT jint JNICALL \
Java_com_microblink_hardware_photomath_camera_##FRAME##_nativeClassifyFrame(JNIEnv *env, \
        jclass cls, jlong frame) \
{ \
    return call_Int(env, "classifyFrame", "(J)I", frame); \
}

FRAME_NATIVES(PhotoMathCamera1Frame)
FRAME_NATIVES(PhotoMathCamera2Frame)

#define CALLBACK(name) Java_com_microblink_recognition_photomath_RecognitionProcessCallback_##name

JNIEXPORT jlong JNICALL
CALLBACK(nativeConstruct)(JNIEnv *env, jobject callback)
{
    return call_Long(env, "constructCallback", "()J");
}

JNIEXPORT void JNICALL
CALLBACK(nativeDestruct)(JNIEnv *env, jclass cls, jlong callback)
{
    call_void(env, "destructCallback", "(J)V", callback);
}

JNIEXPORT void JNICALL
CALLBACK(nativeSetPaused)(JNIEnv *env, jclass cls, jlong callback, jboolean paused)
{
    call_void(env, "setPaused", "(JZ)V", callback, paused);
}

JNIEXPORT void JNICALL
CALLBACK(nativeSetOcrMetadataEnabled)(JNIEnv *env, jclass cls, jlong callback, jboolean enabled)
{
}

JNIEXPORT void JNICALL
CALLBACK(nativeSetImageMetadataEnabled)(JNIEnv *env, jclass cls, jlong callback, jboolean enabled)
{
}

JNIEXPORT void JNICALL
CALLBACK(nativeSetScanningRegion)(JNIEnv *env, jclass cls, jlong callback, jfloat x, jfloat y,
        jfloat width, jfloat height)
{
}

JNIEXPORT void JNICALL
CALLBACK(nativeSetMirrorType)(JNIEnv *env, jclass cls, jlong callback, jint mirror_type)
{
}

JNIEXPORT jlong JNICALL
Java_com_microblink_directApi_frame_BitmapCameraFrame_initializeNativeBitmapFrame(JNIEnv *env,
        jclass cls, jlong recognizer, jobject bitmap, jint orientation, jfloat x, jfloat y,
        jfloat width, jfloat height)
{
    return call_Long(env, "initializeBitmapFrame", "(JLandroid/graphics/Bitmap;IFFFF)J",
            recognizer, bitmap, orientation, x, y, width, height);
}

JNIEXPORT void JNICALL
Java_com_microblink_directApi_frame_BitmapCameraFrame_terminateNativeBitmapFrame(JNIEnv *env,
        jclass cls, jlong frame)
{
    call_void(env, "terminateFrame", "(J)V", frame);
}

#define RESOURCES(name) Java_com_microblink_recognition_ResourceManager_##name

JNIEXPORT jlong JNICALL
RESOURCES(nativeConstruct)(JNIEnv *env, jclass cls, jobject asset_manager)
{
    return call_Long(env, "constructResources", "(Landroid/content/res/AssetManager;)J",
            asset_manager);
}

JNIEXPORT void JNICALL
RESOURCES(nativeDestruct)(JNIEnv *env, jclass cls, jlong resources)
{
    call_void(env, "destructResources", "(J)V", resources);
}

JNIEXPORT jboolean JNICALL
RESOURCES(nativeAddResource)(JNIEnv *env, jclass cls, jlong resources, jstring id,
        jstring filename)
{
    return call_Boolean(env, "addResource", "(J" STRING_TYPE STRING_TYPE ")Z", resources, id,
            filename);
}
