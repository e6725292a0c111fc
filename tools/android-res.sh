#!/usr/bin/env bash
# Build step run by Maven (generate-sources), the only hand-written plumbing of the build:
#  1. copies src/main/java into target/app-sources, less the files tools/not-compiled.txt lists;
#  2. unzips the AARs (copied to target/aar-files by maven-dependency-plugin) onto the class path;
#  3. runs aapt v1: R.java for the app and every package it imports R from, plus the libraries' R,
#     and target/resources.ap_, the resources apk Robolectric loads.
# Usage: android-res.sh <project dir> <build dir> <extra R packages a:b:c>
set -euo pipefail
BASE=$1; OUT=$2; EXTRA=${3:-}
MANIFEST="$BASE/src/main/AndroidManifest.xml"; RES="$BASE/src/main/res"; ASSETS="$BASE/src/main/assets"
FW=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip; do
  command -v "$t" >/dev/null || { echo "android-res.sh: '$t' missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-res.sh: $FW missing: apt-get install android-framework-res" >&2; exit 1; }

SRC="$OUT/app-sources"
rm -rf "$SRC"; mkdir -p "$SRC"
cp -r "$BASE/src/main/java/." "$SRC/"
while read -r f; do
  f=${f%%#*}; f=${f%"${f##*[![:space:]]}"}
  [ -n "$f" ] && rm -f "$SRC/$f"
done < "$BASE/tools/not-compiled.txt"

AAR="$OUT/aar"; GEN="$OUT/generated-sources/aapt"; CLS="$OUT/classes"
rm -rf "$AAR" "$GEN"; mkdir -p "$AAR" "$GEN" "$CLS"
res_args=(); pkgs=()
[ -n "$EXTRA" ] && pkgs+=("$EXTRA")
shopt -s nullglob
for f in "$OUT"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d="$AAR/$n"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$CLS" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  if [ -d "$d/res" ]; then
    # aapt v1 knows no <id name=".."/> shorthand, and rejects a format on an android: attr in a styleable
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt v1 rejects a forward reference "@id/x" to an id first declared further down
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra_pkgs=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$ASSETS" ] && assets=(-A "$ASSETS")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$RES" "${res_args[@]}" "${assets[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$extra_pkgs" -F "$OUT/resources.ap_"
