#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources; can be run by hand):
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}/
#     into target/aars/<artifactId>-<version>/ (the dependency plugin has no unarchiver for 'aar'),
#  2. extracts their classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes
#     (test-only AARs such as androidx.test:monitor), so javac, kotlinc and surefire see them,
#  3. runs Debian's aapt (aapt1): R.java for the app package and every library package
#     (--extra-packages), and the resource apk (resources.arsc + binary manifest + res/) Robolectric loads.
# <framework-res> is an apk, or a folder holding resources.arsc + AndroidManifest.xml (aapt -I takes both).
# usage: android-resources.sh <app-package> <manifest> <app-res-dir> <target-dir> <framework-res.apk> <gen-dir> <out-apk>
set -euo pipefail
pkg=$1 manifest=$2 appres=$3 target=$4 framework=$5 gen=$6 out=$7

command -v aapt >/dev/null || { echo "aapt not found: run scripts/install-android-tools.sh" >&2; exit 1; }
[ -e "$framework" ] || { echo "$framework not found: run scripts/install-android-tools.sh" >&2; exit 1; }

aars=$target/aars
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$aars" "$target/classes" "$target/test-classes"

unpack() { # <aar-files dir> <classes dir>
  local src=$1 classes=$2 f name d
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar); d=$aars/$name
    if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"
      (cd "$d" && jar xf "$f")
      perl "$here/aapt2-to-aapt1.pl" "$d"   # aapt2-only spellings -> aapt1 ones
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        (cd "$classes" && jar xf "$j" && rm -f META-INF/MANIFEST.MF)
      done
      touch "$d/.unpacked"
    fi
  done
}
unpack "$target/aar-files/main" "$target/classes"
unpack "$target/aar-files/test" "$target/test-classes"

# Resource folders: the app's own first, then the libraries'. aapt keeps the first definition it meets,
# so libraries go in Maven's dependency-tree order (dependents before dependencies), from aar-order.txt.
res_args=(-S "$appres")
extra=()
mapfile -t names < <(grep -oE '[^: ]+:[^: ]+:aar:[^: ]+' "$target/aar-order.txt" | awk -F: '!seen[$2"-"$4]++ {print $2"-"$4}')
for n in "${names[@]}"; do
  d=$aars/$n
  [ -d "$d" ] || { echo "warning: $d missing" >&2; continue; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra+=("$p")
  fi
done
extra_csv=$(IFS=:; echo "${extra[*]}")
# the app's assets (fonts) go into the resource apk too
assets_args=()
[ -d "$(dirname "$appres")/assets" ] && assets_args=(-A "$(dirname "$appres")/assets")

rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$out")"
echo "aapt: ${#extra[@]} library packages: $extra_csv"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${assets_args[@]}" \
  -I "$framework" \
  -J "$gen" -F "$out" \
  --extra-packages "$extra_csv"
