#!/bin/sh
# Builds the JNI shims build/libmp3lame.so and build/libviwo_opus.so (needs gcc, libmp3lame-dev,
# libopus-dev and a JDK's JNI headers).
set -e
cd "$(dirname "$0")"
JDK=${JAVA_HOME:-/usr/lib/jvm/default-java}
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
INC="-I$JDK/include -I$JDK/include/linux"
mkdir -p build
gcc -shared -fPIC -O2 $INC -o build/libmp3lame.so mp3lame.c -lmp3lame
gcc -shared -fPIC -O2 $INC -o build/libviwo_opus.so viwo_opus.c -lopus
