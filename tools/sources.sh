#!/bin/bash
# Mirrors the source tree into the build's source directory as symbolic links, leaving out the files
# that build/excluded-files.txt lists (one path relative to src/main/java per line, "# reason" after it).
# usage: sources.sh SRC_DIR EXCLUDED_LIST OUT_DIR
set -euo pipefail
SRC=$(cd "$1" && pwd) LIST=$2 OUT=$3
rm -rf "$OUT"
mkdir -p "$OUT"
excluded=$(mktemp)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$LIST" | { grep -v '^$' || true; } | sort -u > "$excluded"
kept=0
while IFS= read -r f; do
  mkdir -p "$OUT/$(dirname "$f")"
  ln -s "$SRC/$f" "$OUT/$f"
  kept=$((kept + 1))
done < <(cd "$SRC" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort | comm -23 - "$excluded")
echo "sources: $kept files in the build, $(wc -l < "$excluded") left out ($LIST)"
rm -f "$excluded"
