#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied to target/aar on the class path (their
# classes.jar into target/classes) and links the app's resources with theirs through Debian's
# aapt: R.java for the app and for each library package, and the resource package
# (resources.ap_) that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
res=()
packages=()
mkdir -p "$target/classes"
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$target/classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" \
  > "$target/classes/com/android/tools/test_config.properties"
