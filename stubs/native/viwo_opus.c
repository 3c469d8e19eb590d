/*
 * viwo_opus.c - JNI shim standing in for the app's native library "viwo_opus" (the native methods
 * of com.dradezo.codec.Opus), built on Debian's Opus (libopus).
 *
 * One encoder and one decoder per process, as the Java side shares one Opus instance. An encode
 * takes one frame of frameSize 16-bit samples and returns the packet's length in bytes; a decode
 * takes one whole packet and returns the number of samples per channel written.
 */
#include <jni.h>
#include <opus/opus.h>

static OpusEncoder *s_enc = NULL;
static OpusDecoder *s_dec = NULL;
static int s_enc_frame = 0, s_dec_channels = 1;

JNIEXPORT jboolean JNICALL Java_com_dradezo_codec_Opus_nativeInitEncoder(JNIEnv *env, jobject obj,
		jint sampleRate, jint channels, jint frameSize)
{
	int err;
	if (s_enc != NULL)
		opus_encoder_destroy(s_enc);
	s_enc = opus_encoder_create(sampleRate, channels, OPUS_APPLICATION_VOIP, &err);
	s_enc_frame = frameSize;
	return err == OPUS_OK ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_dradezo_codec_Opus_nativeInitDecoder(JNIEnv *env, jobject obj,
		jint sampleRate, jint channels, jint frameSize)
{
	int err;
	if (s_dec != NULL)
		opus_decoder_destroy(s_dec);
	s_dec = opus_decoder_create(sampleRate, channels, &err);
	s_dec_channels = channels;
	return err == OPUS_OK ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_dradezo_codec_Opus_nativeEncodeBytes(JNIEnv *env, jobject obj,
		jshortArray lin, jbyteArray opus)
{
	jshort *pcm;
	jbyte *data;
	int n;
	if (s_enc == NULL)
		return OPUS_INVALID_STATE;
	pcm = (*env)->GetShortArrayElements(env, lin, NULL);
	data = (*env)->GetByteArrayElements(env, opus, NULL);
	n = opus_encode(s_enc, pcm, s_enc_frame, (unsigned char *) data, (*env)->GetArrayLength(env, opus));
	(*env)->ReleaseShortArrayElements(env, lin, pcm, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, opus, data, 0);
	return n;
}

JNIEXPORT jint JNICALL Java_com_dradezo_codec_Opus_nativeDecodeBytes(JNIEnv *env, jobject obj,
		jbyteArray opus, jshortArray lin)
{
	jbyte *data;
	jshort *pcm;
	int n;
	if (s_dec == NULL)
		return OPUS_INVALID_STATE;
	data = (*env)->GetByteArrayElements(env, opus, NULL);
	pcm = (*env)->GetShortArrayElements(env, lin, NULL);
	n = opus_decode(s_dec, (const unsigned char *) data, (*env)->GetArrayLength(env, opus), pcm,
			(*env)->GetArrayLength(env, lin) / s_dec_channels, 0);
	(*env)->ReleaseByteArrayElements(env, opus, data, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, lin, pcm, 0);
	return n;
}

JNIEXPORT jboolean JNICALL Java_com_dradezo_codec_Opus_nativeReleaseEncoder(JNIEnv *env, jobject obj)
{
	if (s_enc != NULL)
		opus_encoder_destroy(s_enc);
	s_enc = NULL;
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dradezo_codec_Opus_nativeReleaseDecoder(JNIEnv *env, jobject obj)
{
	if (s_dec != NULL)
		opus_decoder_destroy(s_dec);
	s_dec = NULL;
	return JNI_TRUE;
}
