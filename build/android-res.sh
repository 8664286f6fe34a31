#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aars, puts their classes on the class path (target/classes, test-only AARs into
# target/test-classes), and runs Debian's aapt over the app's and the AARs' resources to make the
# R classes and the resource APK that Robolectric reads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
unpacked="$target/aar"
gen="$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$gen"

unpack() { # aar file, classes folder
    local name dir
    name="$(basename "$1" .aar)"
    dir="$unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt v1 reads none of these three forms
            find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
                's/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;
                 s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
                 s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

res_args=(-S "$base/src/main/res")
packages=""
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir="$unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        packages="${packages:+$packages:}$package"
    fi
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

rm -rf "$gen.new" && mkdir -p "$gen.new"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J "$gen.new" -F "$target/resources.ap_"

# material's R.drawable is the hand-written com/google/android/material/R$drawable.java
perl -0pi -e 's/\n    public static final class drawable \{.*?\n    \}\n/\n/s' \
    "$gen.new/com/google/android/material/R.java"
rm -rf "$gen" && mv "$gen.new" "$gen"
