#!/bin/bash
# Unpacks the Android libraries (AARs) copied by Maven, puts their classes on the class path,
# makes the R classes with Debian's aapt and writes the resource file Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
    $SUDO apt-get update -q && $SUDO apt-get install -y -q aapt android-framework-res
fi
mkdir -p $T/classes $T/aar/jetified $T/generated-sources/r
RES_ARGS=()
PACKAGES=(com.veltatix.myvideo com.veltatix.base com.veltatix.business com.veltatix.player com.veltatix.user com.dranetro.cutsame)
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -f "$dir/.done" ]; then
        src=$aar
        case $name in refresh-*)
            src=$T/aar/jetified/$name.aar
            java -cp "$T/jetifier/*" build/Jetify.java "$aar" "$src" ;;
        esac
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$src" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
        for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d $T/classes -x 'META-INF/*'; done
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
    PACKAGES+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
for aar in $T/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    mkdir -p $T/aar-test/classes
    unzip -p "$aar" classes.jar > $T/aar-test/classes.jar && unzip -q -o $T/aar-test/classes.jar -d $T/aar-test/classes
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dranero.yijianji
PROPS
