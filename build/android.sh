#!/bin/bash
# Build helper run by Maven (generate-sources): unpacks the AAR dependencies (classes onto the
# classpath, res for aapt), makes R for the app and every library package with Debian's aapt, and
# writes the resource package and test_config.properties that Robolectric loads.
set -euo pipefail
base=$1; target=$2; fw=$3
aars=$target/aar; out=$target/classes; gen=$target/generated-sources/r
mkdir -p "$out/com/android/tools" "$gen"
# the few API 30+ framework attributes that AndroidX uses, at their real ids (Debian's framework is API 29)
aapt package -f -x -M "$base/build/framework-ext/AndroidManifest.xml" -S "$base/build/framework-ext/res" -F "$target/framework-ext.apk"
res=(); pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then unzip -q -o "$aar" -d "$dir"
    # aapt2 forms that aapt v1 reads otherwise: <id> tags, formats on android: attributes
    [ ! -d "$dir/res" ] || find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
  fi
  [ -f "$dir/.done" ] || { [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -d "$out"
    for jar in "$dir"/libs/*.jar; do [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$out"; done; touch "$dir/.done"; }
  [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -z "$pkg" ] || pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" -I "$fw" -I "$target/framework-ext.apk" \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_" 2> >(grep -v ResourceType >&2) || [ -n "${ANDROID_LENIENT:-}" ]
cat > "$out/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.yk.scan.desktops
PROPS
