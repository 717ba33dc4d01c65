#!/bin/bash
# Turns the support-library AARs into classes and resources, and runs aapt over the app's res/
# to make R (for the app and the libraries) and the resources apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
base="$(pwd)"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "missing aapt: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }

extract() { # zip, folder
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

res_args=()
packages="com.keyboard.core:com.common.res:com.common.ui"
for kind in main test; do
  if [ "$kind" = main ]; then classes="$target/classes"; else classes="$target/test-classes"; fi
  mkdir -p "$classes"
  for aar in "$target"/aar/$kind/*.aar; do
    [ -f "$aar" ] || continue
    dir="$target/aar-unpacked/$kind/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; extract "$aar" "$dir"
    fi
    [ -f "$dir/classes.jar" ] && extract "$dir/classes.jar" "$classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && extract "$jar" "$classes"; done
    if [ "$kind" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
      fi
    fi
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" "${assets[@]}" -I "$framework" \
  --custom-package com.bralerix.wa.keyboard --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.bralerix.wa.keyboard
PROPS
