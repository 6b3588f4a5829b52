#!/usr/bin/env bash
# Developer check: compiles (Kotlin + Java, no kapt) the sources a list names, in its own target dir, and writes the
# compiler's errors to TARGET/errors.txt. Usage: build/check.sh TARGET_NAME [SOURCES_LIST]   (default: every file)
set -u
cd "$(dirname "$0")/.."
name=${1:-target-check}; list=${2:-$PWD/build/all-sources.txt}
# At most 3 checks compile at once (memory): wait for a free slot.
while :; do
  for slot in 1 2 3; do
    exec 9>"/tmp/check-slot-$slot.lock"
    flock -n 9 && break 2
  done
  sleep 5
done
MAVEN_OPTS="-Xmx4500m -Xss16m" mvn -B -o -q compile -pl build/app -Dkapt.phase=none -Dprepare.mode=check -Dapp.target="$name" \
  -Dsources.list="$list" -Dkotlin.compiler.daemon=false > "build/app/$name.log" 2>&1
grep -E '^\[ERROR\] (file:|/)' "build/app/$name.log" | sed -E 's#^\[ERROR\] (file://)?##; s#'"$PWD"'/build/app/'"$name"'/src/##' | sort -u > "build/app/$name.errors.txt"
echo "errors: $(wc -l < "build/app/$name.errors.txt") in $(cut -d: -f1 "build/app/$name.errors.txt" | sort -u | wc -l) files (build/app/$name.errors.txt)"
