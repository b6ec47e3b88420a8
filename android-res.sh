#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies put the AARs in target/aars.
# Unpacks each AAR, puts its classes on the class path (target/classes), runs aapt 1 over the app's and the
# AARs' resources, and writes Robolectric's test_config.properties. Needs: apt-get install aapt android-framework-res unzip
set -eu
cd "$(dirname "$0")"
B=$PWD; T=$B/target
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
RES= PKGS=
for f in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi; done
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" --extra-packages "${PKGS#:}" -F "$T/app-res.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app-res.ap_
android_custom_package=com.onexhacks.crashelite
P
