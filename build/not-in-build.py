#!/usr/bin/env python3
"""Developer tool: works out which files of src/main/java compile with what the build has, and writes
the rest into the not-in-build list of app/pom.xml (stubs/ too: both trees share one package layout). Needs one `mvn -B compile` first
(app/target/classpath.txt and the generated R). Java: javac over all files less the failing ones until
javac passes; Kotlin: the same with kotlinc, which reads the Java sources; both in turn until they agree. Folders whose files are all out are listed as folder/**."""
import os, re, subprocess, sys, tempfile, glob, collections
TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(TOP)
SRC = 'src/main/java'
CP = open('app/target/classpath.txt').read().strip()
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
KOTLINC_CP = ':'.join(glob.glob(M2 + '/kotlin/kotlin-compiler/2.1.0/*.jar') + glob.glob(M2 + '/kotlin/kotlin-stdlib/2.1.0/*.jar')
    + glob.glob(M2 + '/kotlin/kotlin-script-runtime/2.1.0/*.jar') + glob.glob(M2 + '/kotlin/kotlin-reflect/1.6.10/*.jar')
    + glob.glob(M2 + '/intellij/deps/trove4j/*/*.jar') + glob.glob(M2 + '/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar')
    + glob.glob(M2 + '/annotations/13.0/*.jar'))
pieces = re.compile(r'\.\d+\.java$')
java = sorted(p for p in (os.path.join(d, f) for d, _, fs in os.walk(SRC) for f in fs) if p.endswith('.java') and not pieces.search(p))
kt = sorted(os.path.join(d, f) for d, _, fs in os.walk(SRC) for f in fs if f.endswith('.kt'))
stubs = sorted(os.path.join(d, f) for d, _, fs in os.walk('stubs') for f in fs if f.endswith('.java'))
rsrc = sorted(os.path.join(d, f) for d, _, fs in os.walk('app/target/generated-sources/r') for f in fs if f.endswith('.java'))
tmp = tempfile.mkdtemp()

def run_javac(files, extra_cp):
    out = os.path.join(tmp, 'jclasses'); subprocess.run(['rm', '-rf', out])
    with open(os.path.join(tmp, 'jfiles'), 'w') as f: f.write('\n'.join(files + rsrc))
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-Xmaxerrs', '1000000', '-proc:none', '-encoding', 'UTF-8', '--release', '17',
        '-d', out, '-cp', CP + extra_cp, '@' + os.path.join(tmp, 'jfiles')], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M))
    return r.returncode, bad, r.stdout + r.stderr

def run_kotlinc(files, javas):
    out = os.path.join(tmp, 'kclasses'); subprocess.run(['rm', '-rf', out])
    r = subprocess.run(['java', '-Xmx3g', '-cp', KOTLINC_CP, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
        '-jvm-target', '17', '-nowarn', '-Xnullability-annotations=@android.annotation:warn', '-d', out, '-cp', CP] + files + javas + rsrc, capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.kt):\d+:\d+: error', r.stdout + r.stderr, re.M))
    return r.returncode, bad, r.stdout + r.stderr

def fixpoint(files, runner, *args):
    files = list(files)
    while files:
        rc, bad, log = runner(files, *args)
        if rc == 0: return files
        bad_own = [b for b in bad if b.startswith(SRC) or b.startswith('stubs/')]
        if not bad_own:
            sys.exit('errors outside src/main/java and stubs:\n' + log[-5000:])
        print(f'{len(files)} files, {len(bad_own)} fail', file=sys.stderr)
        files = [f for f in files if f not in bad_own]
    return files

java += stubs
# Java and Kotlin call each other both ways: kotlinc reads only the declarations of the Java sources, so
# both sides shrink together until they agree.
javas = java
while True:
    k = fixpoint(kt, run_kotlinc, javas) if kt else []
    subprocess.run(['rm', '-rf', os.path.join(tmp, 'kept')])
    if k:
        run_kotlinc(k, javas)
        subprocess.run(['cp', '-r', os.path.join(tmp, 'kclasses'), os.path.join(tmp, 'kept')])
    j1 = fixpoint(java, run_javac, ':' + os.path.join(tmp, 'kept') if k else '')
    if set(j1) == set(javas): break
    javas = j1
inside = set(j1) | set(k)
allf = java + kt
rel = lambda f: f[len(SRC) + 1:] if f.startswith(SRC) else f[len('stubs/'):]
out = [rel(f) for f in allf if f not in inside]
# fold folders whose files are all out
per_dir = collections.defaultdict(lambda: [0, 0])
for f in allf:
    d = os.path.dirname(rel(f))
    while True:
        per_dir[d][0] += 1
        per_dir[d][1] += f not in inside
        if not d: break
        d = os.path.dirname(d)
full = {d for d, (n, o) in per_dir.items() if d and n == o}
def top_full(p):
    d = os.path.dirname(p); best = None
    while d:
        if d in full: best = d
        d = os.path.dirname(d)
    return best
lines = sorted({(top_full(p) + '/**') if top_full(p) else p for p in out})
pom = open('app/pom.xml').read()
a = pom.index('<!-- NOT-IN-BUILD -->'); b = pom.index('</patternset>', a)
block = '<!-- NOT-IN-BUILD -->\n' + ''.join(f'                  <exclude name="{l}"/>\n' for l in lines) + '                '
open('app/pom.xml', 'w').write(pom[:a] + block + pom[b:])
print(f'in build: {len(j1)} java, {len(k)} kotlin; out: {len(out)} files in {len(lines)} entries')
