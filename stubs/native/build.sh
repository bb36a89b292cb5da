#!/bin/sh
# Builds the stand-ins for the game's native core (libpgame.so) and for the device's system
# libraries the renderer loads (empty libraries), for this machine's own architecture.
# Usage: build.sh OUTPUT_DIR JAVA_HOME
set -e
out="$1"
java_home="$2"
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" -o "$out/libpgame.so" "$here/pgame.c" -lpthread
for name in z GLESv1_CM GLESv2 OpenSLES dl log; do
  gcc -shared -fPIC -o "$out/lib$name.so" "$here/empty.c"
done
