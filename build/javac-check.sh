#!/usr/bin/env bash
# Developer check: compiles the Java sources of src/main/java (all of them, or those not listed in
# FILE with -x FILE) with stubs/ and the generated R against the app's class path, in a scratch folder.
# Prints the number of errors per file; the whole javac output is left in $LOG.
# Needs one `mvn -B compile` first (app/target/classpath.txt and app/target/generated-sources/r).
set -u
top=$(cd "$(dirname "$0")/.." && pwd)
cd "$top"
excl=/dev/null
[ "${1:-}" = -x ] && { excl=$2; shift 2; }
out=$(mktemp -d)
LOG=${LOG:-$out/javac.log}
{ find src/main/java stubs -name '*.java' ! -name '*.[0-9].java' | grep -vxF -f "$excl"; find app/target/generated-sources/r -name '*.java'; } > "$out/files"
javac -J-Xmx2500m -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -proc:none -encoding UTF-8 --release 17 -d "$out/classes" \
  -cp "$(cat app/target/classpath.txt)" @"$out/files" > "$LOG" 2>&1
rc=$?
grep -oE '^[^ :]+\.java:[0-9]+: error' "$LOG" | sed 's/:[0-9]*: error//' | sort | uniq -c | sort -rn
echo "javac exit $rc; log $LOG"
rm -rf "$out/classes"
exit $rc
