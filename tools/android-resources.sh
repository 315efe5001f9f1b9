#!/usr/bin/env bash
# Build step (Maven's initialize phase): unpacks the AARs that Maven copied into target/, and runs
# Debian's aapt over the library's res/ and theirs to make R.java, and the example host app's
# resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
module=common/src/main
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/aar" "$t/aar-classes" "$t/test-aar-classes" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/aar-classes" "$t/test-aar-classes" "$t/generated-sources/r"

# unpack <folder of AARs> <folder for their classes>
unpack() {
  for aar in "$t/$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = aars ] || [ ! -e "$t/aars/$(basename "$aar")" ] || continue
    dir="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack aars "$t/aar-classes"
unpack test-aars "$t/test-aar-classes"

# aapt knows API 29: android:lStar (API 31) is declared locally, and <id name="x"/> is spelled out.
find "$t/aar" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
  -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' {} +

res=(-S "$module/res")
packages=()
for dir in "$t"/aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M "$module/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" --extra-packages "$extra" -J "$t/generated-sources/r"
# The same resources, as the example host app packs them: Robolectric loads this package.
aapt package -f --auto-add-overlay -M example/AndroidManifest.xml -I "$framework" \
  "${res[@]}" -F "$t/example-resources.ap_"
