#!/usr/bin/env bash
# Prepares the build; Maven runs it in generate-sources, after copy-dependencies put the AARs
# in target/aar/{main,test}.
#  1. target/kept-src: src/main/java less the files named in build/excluded.txt
#  2. the classes of each AAR (classes.jar, libs/*.jar) into target/classes (test AARs into
#     target/test-classes), their res rewritten for aapt v1
#  3. aapt: R for the app, for com.ralnoto.sdk and for each AAR package with res, and the
#     resource apk target/resources.ap_
#  4. com/android/tools/test_config.properties, through which Robolectric finds the app
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. kept sources: the longest entry of build/excluded.txt that is a prefix of a file decides;
#    an entry that starts with '+' brings a file or folder back in.
rm -rf "$T/kept-src"; mkdir -p "$T/kept-src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$T/all-src.txt"
awk -F' [|] ' '
  FNR == NR { if ($0 ~ /^[ \t]*(#|$)/) next; p = $1; gsub(/[ \t]+$/, "", p); inc = (substr(p, 1, 1) == "+");
              if (inc) p = substr(p, 2); n++; path[n] = p; keep[n] = inc; next }
  { best = -1; k = 1
    for (i = 1; i <= n; i++) if (index($0, path[i]) == 1 && length(path[i]) >= best) { best = length(path[i]); k = keep[i] }
    if (k) print }' build/excluded.txt "$T/all-src.txt" > "$T/kept-src.txt"
tar -C src/main/java -cf - -T "$T/kept-src.txt" | tar -C "$T/kept-src" -xf -
echo "prepare: $(wc -l < "$T/kept-src.txt") of $(wc -l < "$T/all-src.txt") source files in the build"

# 2. AARs
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x"
RES_ARGS=()
PACKAGES=(com.ralnoto.sdk)
jarx() { # jar, classes dir: its classes (an empty jar is fine: unzip's 11, nothing matched)
  [ -f "$1" ] || return 0
  unzip -qq -o "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
}
unpack() { # aar, classes dir
  local aar=$1 out=$2 name x
  name=$(basename "$aar" .aar); x=$T/aar-x/$name
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
    if [ -d "$x/res" ]; then
      find "$x/res" -path '*/values*/*.xml' -exec perl -0pi -e \
        's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
         s{(<attr name="android:[^"]*")\s+format="[^"]*"}{$1}g;
         s{<attr\s+format="[^"]*"\s+(name="android:[^"]*")}{<attr $1}g' {} +
      find "$x/res" -path '*/layout*/*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    fi
    jarx "$x/classes.jar" "$out"
    for j in "$x"/libs/*.jar; do jarx "$j" "$out"; done
    touch "$x/.done"
  fi
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    RES_ARGS+=(-S "$x/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$T"/aar/main/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/classes"; done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$T/aar/main/$(basename "$aar")" ] && unpack "$aar" "$T/test-classes"
done

# 3. aapt
mkdir -p "$T/generated-sources/aapt" src/main/res
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/aapt" \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -F "$T/resources.ap_"

# 4. Robolectric's view of the app
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.valvitra.neteye_ds
PROPS
