#!/usr/bin/env bash
# Puts the classes of each AAR (copied to target/aars) into target/classes, and compiles src/main/res with the unpacked AARs' res/ (Debian's aapt) into the R classes of the app's
# packages and of each AAR's package, and a resource apk that Robolectric loads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; AARS=$T/aars; GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$GEN"; mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
for f in "$AARS"/*.aar; do
  d=${f%.aar}; [ -f "$d/.done3" ] && [ "$d/.done3" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" classes.jar 'res/*' 'assets/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x "META-INF/*" -d "$T/classes" 2>/dev/null || true
  # aapt v1 knows <item type="id"> but not the newer <id> tag; it takes a format on a styleable's android: attr
  # for a second definition of that framework attr (aapt2 ignores it); and it resolves no @id/ reference to an
  # id that the same layout defines further down (@+id/ declares it on first use)
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  fi
  touch "$d/.done3"
done
res=(-S src/main/res); pkgs=(zennonex.si.spletsispos)
for d in "$AARS"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && ! grep -qxE "$(basename "$d")|\*" build/aar-res-skip.txt 2>/dev/null; then res+=(-S "$d/res"); fi
done
while read -r p; do [ -n "$p" ] && pkgs+=("$p"); done < build/r-packages.txt
# framework-res of API 29 lacks the framework attrs of API 31 that core's ColorStateListItem styleable (android:lStar)
# and core-splashscreen's values-v31 name: an "android" package holding just those, under their real ids, goes beside it
L=$T/fw-supplement; mkdir -p "$L/res/values"
printf '%s\n' '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android" />' > "$L/AndroidManifest.xml"
{ echo '<resources>'
  while read -r name format id; do echo "<attr name=\"$name\" format=\"$format\" /><public type=\"attr\" name=\"$name\" id=\"$id\" />"; done <<'ATTRS'
windowSplashScreenBackground color 0x0101062c
windowSplashScreenAnimatedIcon reference 0x0101062d
windowSplashScreenAnimationDuration integer 0x0101062e
windowSplashScreenIconBackgroundColor color 0x01010630
lStar float 0x01010647
ATTRS
  echo '</resources>'; } > "$L/res/values/attrs.xml"
aapt package -f -x -M "$L/AndroidManifest.xml" -S "$L/res" -F "$L/android-api31.apk"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.landenia.mobilepos | paste -sd:)
# the app's assets with the AARs' (Iconify's icon fonts) in one folder, since aapt takes one -A
A=$T/assets; rm -rf "$A"; mkdir -p "$A"
for d in "$AARS"/*/assets; do [ -d "$d" ] && cp -r "$d"/. "$A"/; done
[ -d src/main/assets ] && cp -r src/main/assets/. "$A"/
assets=(-A "$A")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -I "$L/android-api31.apk" -J "$GEN" --extra-packages "$extra" -F "$T/resources.apk" \
  2> >(grep -v 'is beyond type entryCount\|entry count inconsistent\|is larger than entry count\|Package not found for resource #0101' >&2)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.landenia.mobilepos
PROPS
