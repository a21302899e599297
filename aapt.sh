#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#   $1 = project basedir, $2 = build dir (target), $3 = framework-res.apk
# Inputs: target/aar-main.txt and target/aar-all.txt (written by dependency:build-classpath, ':'-separated,
#         in pom declaration order).
# 1. unpacks every AAR to target/aar/<name>/
# 2. explodes classes.jar (+ libs/*.jar) of main AARs into target/classes, of test-only AARs into target/test-classes
# 3. runs aapt 1 over src/main/res + every AAR res/ (as overlays) -> target/resources.ap_ + R.java sources
# 4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
shopt -s inherit_errexit
BASE=$1; OUT=$2; FWRES=$3
AAR_DIR=$OUT/aar; GEN=$OUT/generated-sources/aapt
CLASSES=$OUT/classes; TCLASSES=$OUT/test-classes
# Packages whose R class the app ships by hand (fixed ids, pinned in res/values/public.xml): no generated R for them.
SKIP_R_PKGS=" androidx.cardview "

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FWRES" ] || { echo "$FWRES not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$AAR_DIR" "$GEN"; mkdir -p "$AAR_DIR" "$GEN" "$CLASSES" "$TCLASSES/com/android/tools"

IFS=: read -r -a MAIN <<< "$(cat "$OUT/aar-main.txt")"
IFS=: read -r -a ALL  <<< "$(cat "$OUT/aar-all.txt")"

# Make AGP/aapt2-era library resources digestible for aapt 1 + the API-29 framework-res.apk.
fix_res() {
  local r=$1
  # 1. drop resource dirs qualified for API 30+ (they reference framework resources that API 29 lacks;
  #    material 1.6.0: values-v31/color-v31 -> @android:color/system_neutral1_1000 ...)
  find "$r" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  # 2. <id name="x"/> short form (lifecycle 2.3.1, savedstate 1.1.0) -> <item type="id" name="x"/>
  # 3. <attr format="..." name="android:foo"/> inside declare-styleable (constraintlayout 2.x)
  #    -> "Attribute android:foo has already been defined": drop the format on android: attrs
  # 4. <dimen>30%</dimen> (material 1.6.0) -> "Fraction types not allowed": make it a typed item
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/name="android:/ s/[[:space:]]format="[^"]*"//' \
      -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # 5. forward references "@id/x" to ids declared later with "@+id/x" (material 1.6.0 layouts)
  find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

unpack() {  # $1 = aar file, $2 = classes dir ; echoes the unpack dir
  local aar=$1 dest=$AAR_DIR/$(basename "$(dirname "$(dirname "$(dirname "$1")")")")_$(basename "$1" .aar)
  mkdir -p "$dest"; unzip -q -o "$aar" -d "$dest"
  for j in "$dest"/classes.jar "$dest"/libs/*.jar; do
    # unzip exit 1 = warning only (sdp-android ships an empty classes.jar)
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$2" 2>/dev/null || [ $? -eq 1 ]; fi
  done
  [ -d "$dest/res" ] && fix_res "$dest/res"
  echo "$dest"
}

RES_ARGS=(); PKGS=()
declare -A ISMAIN=()
for aar in "${MAIN[@]}"; do
  [ -n "$aar" ] || continue
  ISMAIN[$aar]=1
  d=$(unpack "$aar" "$CLASSES")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [[ "$SKIP_R_PKGS" != *" $pkg "* ]]; then PKGS+=("$pkg"); fi
done
for aar in "${ALL[@]}"; do           # test-only AARs (androidx.test:monitor, ...): classes only
  [ -n "$aar" ] && [ -z "${ISMAIN[$aar]:-}" ] && unpack "$aar" "$TCLASSES" >/dev/null
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FWRES" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

cat > "$TCLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.obmerix.recorder
EOF
