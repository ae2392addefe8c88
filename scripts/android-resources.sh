#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run at generate-sources (see pom.xml):
#  - the classes of every AAR (main ones into target/classes, test ones into target/test-classes);
#  - R for the app, for com.zenrevo.libraries.xt.ar and for every library package, made by Debian's
#    aapt2 from src/main/res and the AARs' res/, linked against framework-res.apk (API 29);
#  - target/resources.ap_ and com/android/tools/test_config.properties, which Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.zenrevo.ecmobile.ecmobileandroid

mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/aar" "$out/flat" "$out/generated-sources/r"

unpack() { # unpack <aar> <classes dir>
  local name dir
  name=$(basename "$1" .aar)
  dir=$out/aar/$name
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
    fi
    touch "$dir/.done"
  fi
}

for aar in "$out"/aars/main/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aars/test/*.aar; do unpack "$aar" "$out/test-classes"; done

packages=com.zenrevo.libraries.xt.ar
for aar in "$out"/aars/main/*.aar; do
  manifest=$out/aar/$(basename "$aar" .aar)/AndroidManifest.xml
  [ -f "$manifest" ] && packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
done

rm -f "$out/flat/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$out/flat/app.zip"
libs=()
for z in "$out"/flat/*.zip; do [ "$z" != "$out/flat/app.zip" ] && libs+=(-R "$z"); done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${libs[@]}" -R "$out/flat/app.zip" "${assets[@]}" \
  --java "$out/generated-sources/r" --extra-packages "$packages" -o "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=$app_package
EOF
