/*
 * mp3lame.c - JNI shim standing in for the app's native library "mp3lame" (the native methods of
 * com.zc.RecordDemo.Mp3Conveter), built on Debian's LAME (libmp3lame).
 *
 * initEncoder keeps the settings; encodeFile encodes the raw PCM file that AudioRecordMp3Thread
 * writes (16-bit signed samples, big-endian as DataOutputStream.writeShort puts them, mono or
 * interleaved) into an MP3 file, with a fresh LAME encoder per file; destroyEncoder forgets the
 * settings.
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

#define PCM_SAMPLES 8192

static int s_mode = MONO, s_rate = 8000, s_bitrate = 8, s_channels = 1, s_quality = 5;

JNIEXPORT void JNICALL Java_com_zc_RecordDemo_Mp3Conveter_initEncoder(JNIEnv *env, jobject obj,
		jint mode, jint sampleRate, jint bitRate, jint numChannels, jint quality)
{
	s_mode = mode;
	s_rate = sampleRate;
	s_bitrate = bitRate;
	s_channels = numChannels;
	s_quality = quality;
}

JNIEXPORT void JNICALL Java_com_zc_RecordDemo_Mp3Conveter_encodeFile(JNIEnv *env, jobject obj,
		jstring inputPath, jstring outputPath)
{
	const char *in_path = (*env)->GetStringUTFChars(env, inputPath, NULL);
	const char *out_path = (*env)->GetStringUTFChars(env, outputPath, NULL);
	FILE *in = fopen(in_path, "rb");
	FILE *out = fopen(out_path, "wb");
	unsigned char raw[PCM_SAMPLES * 2];
	short pcm[PCM_SAMPLES];
	unsigned char mp3[PCM_SAMPLES * 5 / 4 + 7200];
	size_t n, i;
	int w;
	lame_global_flags *lame;

	if (in == NULL || out == NULL)
		goto done;
	lame = lame_init();
	lame_set_num_channels(lame, s_channels);
	lame_set_in_samplerate(lame, s_rate);
	lame_set_out_samplerate(lame, s_rate);
	lame_set_brate(lame, s_bitrate);
	/* a mono input can only give a mono MP3, whatever mode was asked for */
	lame_set_mode(lame, s_channels == 1 ? MONO : (MPEG_mode) s_mode);
	lame_set_quality(lame, s_quality);
	if (lame_init_params(lame) < 0) {
		lame_close(lame);
		goto done;
	}
	while ((n = fread(raw, 2, PCM_SAMPLES, in)) > 0) {
		for (i = 0; i < n; i++)
			pcm[i] = (short) ((raw[2 * i] << 8) | raw[2 * i + 1]);
		if (s_channels == 1)
			w = lame_encode_buffer(lame, pcm, NULL, (int) n, mp3, sizeof(mp3));
		else
			w = lame_encode_buffer_interleaved(lame, pcm, (int) n / 2, mp3, sizeof(mp3));
		if (w > 0)
			fwrite(mp3, 1, w, out);
	}
	w = lame_encode_flush(lame, mp3, sizeof(mp3));
	if (w > 0)
		fwrite(mp3, 1, w, out);
	lame_mp3_tags_fid(lame, out);
	lame_close(lame);
done:
	if (in != NULL)
		fclose(in);
	if (out != NULL)
		fclose(out);
	(*env)->ReleaseStringUTFChars(env, inputPath, in_path);
	(*env)->ReleaseStringUTFChars(env, outputPath, out_path);
}

JNIEXPORT void JNICALL Java_com_zc_RecordDemo_Mp3Conveter_destroyEncoder(JNIEnv *env, jobject obj)
{
	s_mode = MONO;
	s_rate = 8000;
	s_bitrate = 8;
	s_channels = 1;
	s_quality = 5;
}
