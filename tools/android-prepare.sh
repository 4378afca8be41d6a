#!/usr/bin/env bash
# Explodes the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (unzipped into target/classes), compiles the app's and the libraries' resources with
# Debian's aapt (R.java for the app, for the packages the code also asks R of, and for every library
# package, plus a binary resource APK) and writes Robolectric's com/android/tools/test_config.properties.
# Usage: android-prepare.sh <basedir> <build-dir>
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)
BUILD=${2:-$BASEDIR/target}
mkdir -p "$BUILD"; BUILD=$(cd "$BUILD" && pwd)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# Packages of the app's own code that ask R of the app's resources by their own name
APP_PKGS=(com.tormevex.base com.tormevex.user com.tormevex.comment com.tormevex.publish com.tormevex.readfollow com.qq.e)

AARS=$BUILD/aars
EXPL=$BUILD/aar-exploded
GEN=$BUILD/generated-sources/aapt
OUT=$BUILD/android
CLASSES=$BUILD/classes
TESTCFG=$BUILD/test-classes/com/android/tools
rm -rf "$EXPL" "$GEN" "$OUT"
mkdir -p "$EXPL" "$GEN" "$OUT/assets" "$CLASSES" "$TESTCFG"

RES_ARGS=()
PKGS=("${APP_PKGS[@]}")
shopt -s nullglob
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  d=$EXPL/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  # library classes (and any jars bundled in the AAR) go straight into target/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 knows neither AAPT2's <id name="x"/> shorthand nor a format on android: attrs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
      -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$OUT/assets/"
done
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$OUT/assets/"

# aapt v1 wants every @id/x defined somewhere: one extra overlay declares each id that a res dir names
mkdir -p "$OUT/ids-res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for r in "$BASEDIR/src/main/res" "${RES_ARGS[@]}"; do
    [ "$r" = "-S" ] || grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$r" --include='*.xml' || true
  done | sed -E 's|@\+?id/||' | sort -u | sed 's|.*|    <item type="id" name="&"/>|'
  echo '</resources>'
} > "$OUT/ids-res/values/ids.xml"
RES_ARGS+=(-S "$OUT/ids-res")

# The app's res first: the leftmost -S wins; libraries are overlays (--auto-add-overlay)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${RES_ARGS[@]}" \
  -A "$OUT/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -F "$OUT/resources.ap_"

cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -n1)
cat > "$TESTCFG/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prepare: ${#PKGS[@]} packages get R, app package $PKG"
