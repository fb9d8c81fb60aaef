#!/usr/bin/env bash
# Links the sources that the build compiles into one folder, read by both kotlinc and javac:
# src/main/java and each stand-in under stubs/ (but stubs/server, a test source root), less the
# first-commit files that excluded-sources.txt still leaves out (a path a line; '#' starts a reason).
# usage: filter-sources.sh <project-dir> <out-dir>
set -euo pipefail
base=$1 out=$2
rm -rf "$out"; mkdir -p "$out"
cp -rs "$base/src/main/java/." "$out/"
for d in "$base"/stubs/*/; do
  [ -d "$d" ] || continue
  [ "$(basename "$d")" = server ] && continue
  cp -rs "$d." "$out/"
done
if [ -f "$base/excluded-sources.txt" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/excluded-sources.txt" | grep -v '^$' | sed 's|^src/main/java/||' |
    while IFS= read -r f; do rm -f "$out/$f"; done
fi
echo "filter-sources: $(find "$out" -type l | wc -l) files"
