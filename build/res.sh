#!/usr/bin/env bash
# Links the app's and the libraries' Android resources with Debian's aapt (v1): writes the R
# classes for every package and the resource APK that Robolectric loads, and puts the classes of
# each unpacked AAR where javac and surefire find them.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t="$top/target"
aars="$t/aars"
lib="$t/lib-res"
gen="$t/aapt-gen/r"
rm -rf "$lib" "$gen"
for f in "$aars"/*.aar; do rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"; done
mkdir -p "$lib" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
packages=()
for d in "$aars"/*/; do
  d=${d%/}; name=$(basename "$d")
  # androidx.test's monitor is a test library: its classes go to the test class path only
  case "$name" in monitor|espresso-*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  case "$name" in monitor|espresso-*) continue ;; esac
  [ -d "$d/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  packages+=("$pkg")
  cp -r "$d/res" "$lib/$name"
  # aapt v1 cannot read API 30+ qualified folders
  find "$lib/$name" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
  find "$lib/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr[^>]*name="android:[^"]*")\s*format="[^"]*"#\1#g' \
    -e 's#(<attr[^>]*)format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$lib/$name" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
done
args=()
for d in "$lib"/*/; do args+=(-S "$d"); done
extra=$(IFS=:; echo "${packages[*]}" | tr ':' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=raltalix.skyrimconsole
PROPS
