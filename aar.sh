#!/bin/bash
# Run by maven-antrun-plugin (generate-sources) as: bash aar.sh main|test AAR...
# Unpacks each AAR into target/aar/, and its classes.jar (+ libs/*.jar) into target/classes (main)
# or target/test-classes (test). For main it then compiles the app's res with every AAR's res
# (Debian's aapt): R.java for the app and for each library package, compiled into target/classes,
# and the resource APK target/app.ap_ that Robolectric loads.
set -eu
mode=$1; shift
out=target/classes; [ "$mode" = test ] && out=target/test-classes
rm -rf target/aar/"$mode"-*; mkdir -p "$out"
res=() pkgs=() n=0
for aar in $(printf '%s\n' "$@" | sort); do   # Ant hands them over in no fixed order
  d=target/aar/$mode-$((n+=1))-$(basename "$aar" .aar)   # numbered: two AARs are named runtime-1.1.1
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
[ "$mode" = main ] || exit 0
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf target/r; mkdir -p target/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -J target/r -F target/app.ap_
javac -J-XX:TieredStopAtLevel=1 -nowarn --release 8 -d "$out" $(find target/r -name R.java)
