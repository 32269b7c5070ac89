#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes,
# compiles and links every library's resources and the app's with aapt2 into R classes and
# target/resources.ap_, and writes the config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target; A=$T/aars; GEN=$T/generated-sources/r; FL=$T/flat
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $GEN $FL $T/test-classes/com/android/tools
libs=(); pkgs=()
for aar in $A/*.aar; do
  d=${aar%.aar}; n=$(basename "$d")
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f $FL/$n.flata ] || aapt2 compile --dir "$d/res" -o $FL/$n.flata
    libs+=(-R $FL/$n.flata)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f $FL/app.flata
aapt2 compile --dir src/main/res -o $FL/app.flata
extra=$(IFS=:; echo "com.base.architecture:${pkgs[*]}")
aapt2 link -o $T/resources.ap_ --manifest src/main/AndroidManifest.xml -I $FW --auto-add-overlay \
  "${libs[@]}" -R $FL/app.flata --java $GEN --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dc.livesocial
P
