#!/bin/bash
# Unpacks the support library AARs (Maven puts none on a class path) and makes R and the
# resource apk that Robolectric reads, with Debian's aapt. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=()
pkgs=()
for scope in main test; do
    out=$T/classes
    if [ $scope = test ]; then out=$T/test-classes; fi
    for f in "$T/aars/$scope"/*.aar; do
        if [ ! -e "$f" ]; then continue; fi
        d=$T/aar/$(basename "$f" .aar)
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -e "$j" ]; then unzip -qo "$j" -d "$out"; fi
        done
        if [ $scope = main ]; then
            if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
