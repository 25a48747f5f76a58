#!/usr/bin/env bash
# Run by maven-antrun-plugin (generate-sources) after dependency:copy-dependencies has copied
# every AAR into target/aars/ (compile+runtime scope) and target/aars-test/ (test scope).
#  1. unzip each AAR; its classes.jar + libs/*.jar -> target/classes (test-scope ones -> target/test-classes)
#  2. aapt: src/main/res + every AAR's res/ -> target/resources.ap_, plus R.java for the app package
#     and for every AAR package that has resources; javac them into target/classes
#  3. Robolectric's com/android/tools/test_config.properties -> target/test-classes
set -euo pipefail
base=$(cd "${1:-.}" && pwd); t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk       # Debian android-framework-res (API 29)
manifest=$base/src/main/AndroidManifest.xml
pkgof() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
app=$(pkgof "$manifest")

for dir in aars:classes aars-test:test-classes; do
  mkdir -p "$t/${dir#*:}"
  for a in "$t/${dir%:*}"/*.aar; do
    [ -f "$a" ] || continue
    rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
    for j in "${a%.aar}"/classes.jar "${a%.aar}"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$t/${dir#*:}"; fi
    done
  done
done

res=(); pkgs=()
if [ -d "$base/src/main/res" ]; then res=(-S "$base/src/main/res"); fi
for d in "$t"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) rejects aapt2's <id name="x"/> shorthand: "Found tag id where item is expected"
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id \(name="[^"]*"\) */>#<item type="id" \1/>#g' {} +
    res+=(-S "$d/res"); pkgs+=("$(pkgof "$d/AndroidManifest.xml")")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | { grep -vx "$app" || true; } | sort -u | paste -sd:)

rm -rf "$t/r-src"; mkdir -p "$t/r-src"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" -I "$fw" \
  -J "$t/r-src" ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_" 
javac -nowarn -encoding UTF-8 --release 11 -d "$t/classes" $(find "$t/r-src" -name R.java)

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$app
PROPS
