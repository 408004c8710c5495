#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support-library AARs onto the class
# path, packages the resources with aapt (writing R) and turns the .aidl files into Java.
# Usage: android-resources.sh <build directory>
set -e
target=$1
framework_res=/usr/share/android-framework-res/framework-res.apk

unpack() { # <folder of .aar files> <classes folder>
    for aar in "$1"/*.aar; do
        dir=$target/aars/unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir" "$2"
        (cd "$dir" && jar xf "$aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

res=()
for d in "$target"/aars/unpacked/*/res; do res+=(-S "$d"); done
mkdir -p "$target/generated-sources/r" "$target/generated-sources/aidl"
aapt package -f -m --auto-add-overlay \
    --extra-packages com.obviro.libad:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout \
    -M src/main/AndroidManifest.xml -I "$framework_res" -S src/main/res "${res[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

for f in src/main/aidl/com/dravidor/core/*.aidl; do
    aidl -Isrc/main/aidl -o"$target/generated-sources/aidl" "$f"
done
