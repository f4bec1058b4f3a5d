#!/usr/bin/env bash
# Unpacks each AAR of $1 into $2/NAME and its classes.jar and libs/*.jar into $3; plain jars of $1 go
# into $3 too. Called by libs/pom.xml.
set -euo pipefail
deps=$1 aar=$2 out=$3
mkdir -p "$aar" "$out"
for f in "$deps"/*.aar; do
  name=$(basename "$f" .aar)
  rm -rf "$aar/$name"; mkdir -p "$aar/$name"
  unzip -q -o "$f" -d "$aar/$name"
  for j in "$aar/$name"/classes.jar "$aar/$name"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$out"
  done
done
for j in "$deps"/*.jar; do
  [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$out"
done
exit 0
