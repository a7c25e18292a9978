#!/bin/bash
# Unpacks the AARs, links the resources with Debian's aapt (v1) and writes R for the app and each library package.
# Usage: android-prep.sh BASEDIR BUILD_DIR APP_PACKAGE
set -e
base=$1; out=$2; pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
fw2=$out/framework/android-all-14.jar
max_api=${AAPT_MAX_API:-34}
stamp=$out/aar/.done
list=$(ls "$out"/aar-files "$out"/aar-test-files 2>/dev/null)
if [ "$(cat "$stamp" 2>/dev/null)" != "$list" ]; then
  rm -rf "$out/aar" && mkdir -p "$out/aar" "$out/classes" "$out/test-classes"
  { aapt dump resources "$fw"; aapt dump resources "$fw2"; } 2>/dev/null \
    | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$out/aar/known-attrs.txt"
  for kind in aar-files aar-test-files; do
    dest=$out/classes; [ $kind = aar-test-files ] && dest=$out/test-classes
    for f in "$out/$kind"/*.aar; do
      [ -f "$f" ] || continue
      d=$out/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }; done
      # Kotlin finds a library's top-level functions (coil's imageLoader, rxbinding's clicks) through its .kotlin_module.
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$dest" || [ $? = 11 ]; }; done
      [ -d "$d/res" ] && python3 "$base/tools/aapt1-compat.py" "$d/res" "$out/aar/known-attrs.txt" "$max_api"
    done
  done
  echo "$list" > "$stamp"
fi
args=()
for d in "$out"/aar/*/; do
  [ -d "$d/res" ] && [ -f "$out/aar-files/$(basename "$d").aar" ] && args+=(-S "$d/res")
done
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
aapt package -f --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" -I "$fw" -I "$fw2" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# Debian's aapt writes R.java flat into -J: move it to the app package, then copy it to each library package.
r=$out/generated-sources/r/$(echo "$pkg" | tr . /)/R.java
mkdir -p "$(dirname "$r")" && mv "$out/generated-sources/r/R.java" "$r"
for m in "$out"/aar/*/AndroidManifest.xml; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -z "$p" ] || [ "$p" = "$pkg" ] && continue
  dir=$out/generated-sources/r/$(echo "$p" | tr . /); mkdir -p "$dir"
  sed "s/^package $pkg;/package $p;/" "$r" > "$dir/R.java"
done
# coil.base.R$id is kept in the sources (its id holds a fixed value): the generated R leaves that class out.
c=$out/generated-sources/r/coil/base/R.java
[ -f "$c" ] && python3 - "$c" <<'PY'
import re, sys
t = open(sys.argv[1]).read()
t = re.sub(r'\n    public static final class id \{.*?\n    \}\n', '\n', t, flags=re.S)
open(sys.argv[1], 'w').write(t)
PY
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$pkg
P
