#!/usr/bin/env bash
# Makes R and the resource apk with Debian's aapt, and puts the AARs' classes on the class path.
set -euo pipefail
BASE=$1; T=$2                                  # ${project.basedir} ${project.build.directory}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
APP_EXTRA=com.raldator.ex_name:com.raldator.ex_name.ui:com.raldator.watercamera.ui
SKIP_R='^(androidx\.cardview)$'               # R.java hand-written in src/main/java
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
rm -rf "$T/aar" "$T/generated-sources/r" "$T/fwpatch"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/fwpatch/res/values"
RES=(-S "$BASE/src/main/res"); PKGS=$APP_EXTRA
for f in "$T"/aar-files/main/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"; x "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$T/classes"; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && ! [[ $p =~ $SKIP_R ]]; then PKGS="$PKGS:$p"; fi
done
for f in "$T"/aar-files/test/*.aar; do         # androidx.test:monitor etc. (Robolectric needs them)
  d="$T/aar/test/$(basename "$f" .aar)"; mkdir -p "$d"; x "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$T/test-classes"; done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
PKGS=$(echo "$PKGS" | tr ':' '\n' | awk '!s[$0]++' | paste -sd:)
# aapt v1 rejects aapt2-era values: <id name=".."/> and format= on android: attrs (constraintlayout 2.1.4)
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
# framework-res is API 29; core>=1.7 uses android:lStar (API 31). Second "android" package (-x => id 0x01)
# defining it with its real id 0x01010647 (android.R.attr.lStar in android-all 35).
echo '<manifest package="android"/>' > "$T/fwpatch/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > "$T/fwpatch/res/values/attrs.xml"
aapt package -x -f -M "$T/fwpatch/AndroidManifest.xml" -S "$T/fwpatch/res" -F "$T/fwpatch/fwpatch.apk"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
CMD=(aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml"
  "${RES[@]}" "${ASSETS[@]}" -I "$FW" -I "$T/fwpatch/fwpatch.apk"
  -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_")
printf '%q ' "${CMD[@]}" > "$T/aapt-command.txt"
"${CMD[@]}" 2> >(grep -v 'is beyond type entryCount\|entry count inconsistent' >&2)   # lStar-patch noise
echo "aapt: $(find "$T/generated-sources/r" -name R.java | wc -l) R.java, $(stat -c %s "$T/resources.ap_") bytes apk"
