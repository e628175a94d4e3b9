#!/bin/bash
# Run by Maven (generate-sources) after it copied the AARs into target/aar. Unpacks each AAR,
# puts its classes on the class path (androidx.test's on the test class path only) and runs aapt
# once over the app's and the libraries' resources: R for each package, and target/app.ap_ that
# Robolectric reads.
set -e -o pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aars" "$T/generated-sources/r" "$T/app.ap_"
mkdir -p "$T/aars" "$T/classes" "$T/test-libs" "$T/generated-sources/r" "$T/test-config/com/android/tools"
res="" packages="app.bible"
for aar in $(find "$T/aar" -name '*.aar' | sort); do
  dir="$T/aars/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  case "$aar" in */androidx/test/*) classes="$T/test-libs" ;; *) classes="$T/classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/app.ap_" \
  --extra-packages "$packages" 2>&1 | { grep -v 'nothing matches overlay file' || true; }
echo "android_resource_apk=$T/app.ap_" > "$T/test-config/com/android/tools/test_config.properties"
