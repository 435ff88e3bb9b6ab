#!/usr/bin/env bash
# Build step (Maven generate-sources): explodes the AARs that Maven copied into target/aars*,
# puts their classes on the class paths (target/classes, target/test-classes), and runs Debian's
# aapt to make R (com.velnera and the support libraries' packages) and the resources apk that
# Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/exploded $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unjar() {  # unzip a jar's classes into a folder; unzip exits 11 when nothing matched
  unzip -qo "$1" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
}

res_dirs=(); packages=()
for dir in aars aars-test; do
  [ -d $T/$dir ] || continue
  dest=$T/classes; [ $dir = aars-test ] && dest=$T/test-classes
  for aar in $T/$dir/*.aar; do
    x=$T/exploded/$(basename "$aar" .aar)
    rm -rf "$x"; unzip -qo "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unjar "$x/classes.jar" $dest
    for jar in "$x"/libs/*.jar; do [ -f "$jar" ] && unjar "$jar" $dest; done
    [ $dir = aars ] || continue
    [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && res_dirs+=(-S "$x/res")
    if [ -s "$x/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" \
  -A src/main/assets \
  -I $FRAMEWORK \
  ${extra:+--extra-packages "$extra"} \
  -J $T/generated-sources/r \
  -F $T/resources.ap_

echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
