#!/usr/bin/env bash
# Resource step (run by exec-maven-plugin in the app's generate-sources phase, or by hand):
#   compiles the app's res/ and every AAR's res/ with Debian's aapt2, links them against
#   Debian's framework-res.apk (API 29) into target/res/resources.ap_ (binary resources for
#   Robolectric), and generates the LIBRARY R classes (androidx.core.R, ...) with the final ids.
#   The app's own R.java and androidx.viewpager's R.java are given: aapt2's app R is compared with
#   the given one and then deleted; no R is generated for androidx.viewpager.
# usage: tools/res.sh SRC_MAIN TARGET_DIR LIBS_AARS_DIR...   (needs: apt-get install aapt android-framework-res)
set -euo pipefail
SRC=$(cd "$1" && pwd); TGT=$2; shift 2
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OUT=$TGT/res
GEN=$TGT/generated-sources/aapt
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$SRC/AndroidManifest.xml" | head -1)
command -v aapt2 >/dev/null || { echo "res.sh: aapt2 missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "res.sh: $FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/compiled" "$OUT/libres" "$GEN"

# android: attributes that API 29's framework knows
aapt2 dump resources "$FW" 2>/dev/null | sed -n 's/^ *resource 0x0101[0-9a-f]* attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$OUT/fw-attrs.txt"
[ -s "$OUT/fw-attrs.txt" ] || { echo "res.sh: could not list framework attrs" >&2; exit 1; }

PKGS=()
OVERLAYS=()
for aars in "$@"; do
  for d in "$aars"/*/; do
    name=$(basename "$d")
    [ -f "$d/AndroidManifest.xml" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -d "$d/res" ] || continue
    dst="$OUT/libres/$name"
    cp -r "$d/res" "$dst"
    # drop qualifier dirs for API > 29 (Robolectric then uses the base values; fine for tests)
    find "$dst" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)\?$' -exec rm -rf {} +
    find "$dst" -maxdepth 1 -type d -empty -delete
    # strip references to android: attrs newer than API 29 (e.g. android:lStar in androidx.core)
    python3 "$(dirname "$0")/strip_attrs.py" "$OUT/fw-attrs.txt" "$dst"
    [ -n "$(ls -A "$dst" 2>/dev/null)" ] || continue
    aapt2 compile --dir "$dst" -o "$OUT/compiled/$name.zip"
    OVERLAYS+=(-R "$OUT/compiled/$name.zip")
  done
done
aapt2 compile --dir "$SRC/res" -o "$OUT/compiled/app.zip"
# merged manifest (app + library activities such as ui-test-manifest's ComponentActivity); Robolectric's
# package manager reads the manifest compiled INTO resources.ap_, so link with the merged one
python3 "$(dirname "$0")/merge_manifest.py" "$SRC/AndroidManifest.xml" "$OUT/AndroidManifest.xml" "$@"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v -e "^$APP_PKG\$" -e '^androidx.viewpager$' | sort -u | paste -sd: -)
aapt2 link -o "$OUT/resources.ap_" -I "$FW" --manifest "$OUT/AndroidManifest.xml" \
  --auto-add-overlay "${OVERLAYS[@]}" -R "$OUT/compiled/app.zip" \
  --java "$GEN" --extra-packages "$EXTRA" --non-final-ids \
  --emit-ids "$OUT/ids.txt" --min-sdk-version 26 --target-sdk-version 35
# the app's R.java is given by hand: check that every given id is what aapt2 assigned, then drop aapt2's
APP_R_GEN="$GEN/${APP_PKG//.//}/R.java"
APP_R_GIVEN="$SRC/java/${APP_PKG//.//}/R.java"
python3 "$(dirname "$0")/check_r.py" "$APP_R_GIVEN" "$APP_R_GEN"
rm -f "$APP_R_GEN"
echo "res.sh: $(echo "$EXTRA" | tr ':' '\n' | wc -l) library R packages, resources.ap_ $(stat -c %s "$OUT/resources.ap_") bytes"
# test config for Robolectric (read from com/android/tools/test_config.properties)
mkdir -p "$OUT/assets" "$TGT/generated-test-resources/robolectric/com/android/tools"
cat > "$TGT/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_custom_package=$APP_PKG
PROPS
