#!/bin/bash
# Unpacks the AAR dependencies (their classes go to target/classes), then links
# src/main/res with every AAR's res/ through Debian's aapt: R.java for the app,
# the extra packages and each AAR's own package, plus target/resources.ap_ and
# the test_config.properties that Robolectric reads its resources from.
set -e
APP_PACKAGE="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-unpacked" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

RES_ARGS=(-S "$BASE/src/main/res")
EXTRA="com.miritra.the.it.solution.market.library"
for aar in "$T"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$T/aar-unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
        done
    fi
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && [ -d "$dir/res" ] && EXTRA="$EXTRA:$pkg"
done

rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$EXTRA" \
    -M "$BASE/src/main/AndroidManifest.xml" \
    "${RES_ARGS[@]}" \
    -A "$BASE/src/main/assets" \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PACKAGE
EOF
