#!/bin/sh
# Android resource step of the Maven build: exec-maven-plugin runs it in generate-sources, in the
# project directory, as `sh android-resources.sh <local Maven repository>`.
# In:  target/aars-main.txt, target/aars-test.txt (':'-separated AAR paths in dependency order,
#      from maven-dependency-plugin), src/main/AndroidManifest.xml, src/main/res, src/main/assets.
# Out: the AARs' classes in target/classes (test-only AARs: target/test-classes); R.java for the
#      app and every library package in target/generated-sources/r; target/resources.ap_ (compiled
#      resources, manifest and assets: Robolectric's binary resource mode reads assets from it too);
#      target/test-classes/com/android/tools/test_config.properties, which points Robolectric at them.
set -eu
REPO=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target
MANIFEST=src/main/AndroidManifest.xml

package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

res_dirs="-S src/main/res"  # the app's own res comes first: aapt lets the first -S win
asset_dirs=""; if [ -d src/main/assets ]; then asset_dirs="-A src/main/assets"; fi
packages=""
# unpack LIST CLASSDIR: explode each AAR once, put its classes in CLASSDIR; collect res, assets, package
unpack() {
  for aar in $(tr ':' ' ' < "$1"); do
    rel=${aar#"$REPO"/}                              # e.g. android/arch/core/runtime/1.1.1/runtime-1.1.1.aar
    dir=$T/aars/$(dirname "$rel" | tr / .)           # unique: android.arch.core.runtime.1.1.1
    if [ ! -d "$dir" ]; then
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
      done
    fi
    if [ "$2" = $T/classes ]; then
      if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res_dirs="$res_dirs -S $dir/res"; fi
      if [ -n "$(ls -A "$dir/assets" 2>/dev/null)" ]; then asset_dirs="$asset_dirs -A $dir/assets"; fi
      packages="$packages $(package_of "$dir/AndroidManifest.xml")"
    fi
  done
}
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack $T/aars-main.txt $T/classes
unpack $T/aars-test.txt $T/test-classes

APP_PACKAGE=$(package_of $MANIFEST)
extra=$(printf '%s\n' $packages | sort -u | grep -vx "$APP_PACKAGE" | paste -s -d : -)
if [ ! -f $T/resources.ap_ ] || [ -n "$(find $MANIFEST src/main/res src/main/assets $T/aars-main.txt -newer $T/resources.ap_ 2>/dev/null)" ]; then
  rm -rf $T/generated-sources/r/*
  if ! aapt package -f -m --auto-add-overlay \
         -M $MANIFEST $res_dirs $asset_dirs -I $FRAMEWORK --extra-packages "$extra" \
         -J $T/generated-sources/r -F $T/resources.ap_ > $T/aapt.log 2>&1; then
    cat $T/aapt.log; rm -f $T/resources.ap_; exit 1
  fi
fi

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
