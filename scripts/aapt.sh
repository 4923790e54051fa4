#!/bin/bash
# Unpacks the served Android libraries (.aar) copied to target/aar: their classes.jar (and libs/*.jar) go to
# the main output folder (androidx.test.monitor, Robolectric's own, to the test output folder); then aapt makes
# R.java with final ids for the app, com.baidu.navisdk and every library that has resources, and packs
# target/resources.ap_ (manifest, res, assets) that Robolectric reads.
# Usage: scripts/aapt.sh <basedir> <target dir> <framework-res.apk>
set -e
base=$1; target=$2; framework=$3
aars=$target/aar
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "aapt or $framework missing: apt-get update && apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"
res_args=(); packages=com.baidu.navisdk
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$aars/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
  out=$target/classes
  [ "$name" = androidx.test.monitor ] && out=$target/test-classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$out" || [ $? = 11 ]; }  # 11: nothing but META-INF
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
assets=$base/src/main/assets
[ -d "$assets" ] || { assets=$target/no-assets; mkdir -p "$assets"; }
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$assets" "${res_args[@]}" \
  --extra-packages "$packages" -I "$framework" \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
