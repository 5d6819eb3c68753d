#!/usr/bin/env bash
# Resource step (runs in generate-sources, after maven-dependency-plugin unpacked the AARs).
#  - puts each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes)
#  - aapt v1: app res first (highest priority), then every AAR's res as overlays
#  - R.java for the app package and every library package (--extra-packages), compiled with javac
#    straight into target/classes (kotlinc and javac then see constant R fields as classes)
#  - target/resources.ap_ + com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
BASE=$1; AAPT=${2:-aapt}; FW=${3:-/usr/share/android-framework-res/framework-res.apk}
T=$BASE/target; GEN=$T/generated-sources/r
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
JAVAC=javac; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/javac" ] && JAVAC=$JAVA_HOME/bin/javac

extract() { # jar dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# SmartRefreshLayout's published classes still name android.support: jetify those AARs in place
for f in "$T"/aar-files/refresh-*.aar; do
  [ -f "$f" ] || continue
  java -cp "$T/jetifier/*" "$BASE/build/Jetify.java" "$f" "$f.jetified" 2>&1 | grep -v "^Note:" || true
  mv "$f.jetified" "$f"
done

rm -rf "$GEN" "$T/aars" "$T/aars-test"; mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
for kind in aars aars-test; do
  src=$T/aar-files; [ $kind = aars-test ] && src=$T/aar-files-test
  for f in "$src"/*.aar; do [ -f "$f" ] && extract "$f" "$T/$kind/$(basename "$f" .aar)"; done
done
S_ARGS=(); PKGS=()
for d in "$T"/aars/*/; do
  d=${d%/}
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$T/classes"; done
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  # a library needs its own R class only if it has resources (non-empty R.txt)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
done
for d in "$T"/aars-test/*/; do
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$T/test-classes"
done
# aapt v1 predates the <id name=".."/> shorthand (lifecycle 2.6, savedstate 1.2 use it)
find "$T/aars" -path '*/res/values*' -name '*.xml' -exec grep -l '<id name=' {} + 2>/dev/null \
  | xargs -r sed -i 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g'
# aapt v1 rejects a format on a framework attr inside declare-styleable (constraintlayout 2.x does that)
find "$T/aars" -path '*/res/values*' -name '*.xml' -exec grep -l 'format="[^"]*" name="android:' {} + 2>/dev/null \
  | xargs -r sed -i 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
# aapt v1 wants an id declared before a plain @id/x reference (material uses forward refs):
# declare every id named anywhere in an extra, lowest-priority res dir
IDS=$T/generated-res/ids; rm -rf "$IDS"; mkdir -p "$IDS/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$T"/aars/*/res 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/values/ids.xml"
S_ARGS+=(-S "$IDS")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx 'com.ww.track' | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${S_ARGS[@]}" \
  -I "$FW" \
  --min-sdk-version 21 --target-sdk-version 34 \
  -J "$GEN" --extra-packages "$EXTRA" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_"

find "$GEN" -name R.java > "$T/r-sources.txt"
"$JAVAC" -nowarn -encoding UTF-8 --release 8 -d "$T/classes" @"$T/r-sources.txt" 2>&1 | grep -v '^Note:' || true
[ -f "$T/classes/com/ww/track/R.class" ] || { echo "R compile failed" >&2; exit 1; }

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.ww.track
PROPS
echo "aapt: $(( ${#S_ARGS[@]} / 2 )) library res dirs, $(echo "$EXTRA" | tr ':' '\n' | wc -l) library R packages"
