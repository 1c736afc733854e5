#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support library AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path
# (androidx ones, which only Robolectric uses, on the test class path) and runs aapt to make
# the R classes and the resource apk that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
unpacked=$target/aar-unpacked
rm -rf "$unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

res_args=()
while IFS= read -r aar; do
    dir=$unpacked/$(basename "$(dirname "$(dirname "$aar")")")-$(basename "$(dirname "$aar")")
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    case $aar in
        */androidx/*) classes_out=$target/test-classes ;;
        *) classes_out=$target/classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes_out"
    fi
    case $dir in
        */appcompat-v7-*|*/support-compat-*|*/coordinatorlayout-*) res_args+=(-S "$dir/res") ;;
    esac
done < <(find "$target/aar" -name '*.aar' | sort)

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
