#!/usr/bin/env python3
"""Gradle-like resolution of the AAR world with Maven's own collector, written out as a flat lock.

Why: AndroidX POMs (1) pin same-group siblings with hard ranges like [1.13.0] that Maven cannot
reconcile ("Could not resolve version conflict"), (2) name an artifact sometimes as type aar and
sometimes as jar (Maven then looks for a .jar that does not exist), (3) KMP "root" modules are
metadata-only shells whose real code is in <name>-android.aar.  Maven's *collection* (POMs only,
dependency:tree) still works, so:

  loop: mvn -f android-libs/lock-roots.xml dependency:tree -Dverbose
        for every groupId:artifactId take the HIGHEST version requested anywhere (Gradle's rule),
        pin it (for both types) in lock-roots.xml's LOCK-PINS block, until nothing changes.
  then: for each g:a in the final graph decide the file from its POM's <packaging> (aar or jar),
        drop KMP root shells (a sibling g:a-android / g:a-jvm exists), split main vs test-only,
        and write flat dependencies with <exclusions>*:*</exclusions> into the LOCK blocks of
        android-libs/pom.xml and android-test-libs/pom.xml.  Maven then resolves nothing
        transitively in the AAR world: the lock *is* the class path.

Run it again only when lock-roots.xml (the roots) changes; commit its result.
usage: python3 tools/aar-lock.py [extra mvn args, e.g. -Dmaven.repo.local=/path]
"""
import os, re, subprocess, sys
from functools import cmp_to_key

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ROOTS = os.path.join(ROOT, 'android-libs', 'lock-roots.xml')
MAIN = os.path.join(ROOT, 'android-libs', 'pom.xml')
TEST = os.path.join(ROOT, 'android-test-libs', 'pom.xml')
TREE = os.path.join(ROOT, 'android-libs', 'target', 'lock-tree.txt')
extra = sys.argv[1:]
repo = next((a.split('=', 1)[1] for a in extra if a.startswith('-Dmaven.repo.local=')),
            os.path.expanduser('~/.m2/repository'))
# artifacts never to lock (not served / unwanted); g:a
SKIP = set()
FORCE = {}
_ff = os.path.join(ROOT, 'android-libs', 'lock-force.txt')
if os.path.exists(_ff):
    for _l in open(_ff):
        _l = _l.split('#')[0].strip()
        if _l:
            _k, _v = _l.split('=')
            FORCE[tuple(_k.split(':'))] = _v


def vkey(v):
    return [int(x) if x.isdigit() else x for x in re.split(r'[.\-]', v)]


def vcmp(a, b):
    ka, kb = vkey(a), vkey(b)
    for x, y in zip(ka, kb):
        if x == y:
            continue
        if isinstance(x, int) and isinstance(y, int):
            return -1 if x < y else 1
        if isinstance(x, int):
            return 1
        if isinstance(y, int):
            return -1
        return -1 if str(x) < str(y) else 1
    # 1.0 < 1.0.1 ; 1.0 > 1.0-alpha01
    if len(ka) == len(kb):
        return 0
    longer = ka if len(ka) > len(kb) else kb
    nxt = longer[min(len(ka), len(kb))]
    sign = 1 if isinstance(nxt, int) else -1
    return sign if len(ka) > len(kb) else -sign


def vmax(vs):
    return sorted(set(vs), key=cmp_to_key(vcmp))[-1]


def clean(v):
    v = v.strip()
    if v.startswith('[') or v.startswith('('):
        v = v.strip('[]()').split(',')[0].strip()   # [1.13.0] -> 1.13.0 ; [1.0,2.0) -> 1.0
    return v


NODE = re.compile(r'([\w.\-]+):([\w.\-]+):(\w+):(?:([\w.\-]+):)?([\w.\-\[\](),]+?):(compile|runtime|test|provided|system)')


def tree():
    cmd = ['mvn', '-B', '-q', '-f', ROOTS, 'dependency:tree', '-Dverbose=true',
           '-DoutputFile=' + TREE, '-DoutputType=text'] + extra
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        # hard ranges that do not intersect: pin the highest of them and collect again
        m = re.search(r'Could not resolve version conflict among \[(.*?)\] ->', r.stdout)
        if not m:
            sys.exit('mvn failed:\n' + r.stdout[-4000:] + r.stderr[-2000:])
        by = {}
        for path in re.split(r', (?=[\w.\-]+:[\w.\-]+:\w+:)', m.group(1)):
            g, a, t, v = path.split(' -> ')[-1].strip().split(':', 3)
            by.setdefault((g, a), []).append(clean(v))
        ga = max(by, key=lambda k: len(by[k]))   # the paths of one conflict end in one g:a
        return ('conflict', ga, by[ga])
    nodes = []
    for line in open(TREE).read().splitlines()[1:]:
        m = NODE.search(line)
        if not m:
            continue
        g, a, t, c, v, scope = m.groups()
        reqs = [clean(v)]
        for mm in re.finditer(r'version managed from ([^;)\s]+)', line):
            reqs.append(clean(mm.group(1)))
        mm = re.search(r'omitted for conflict with ([^;)\s]+)', line)
        omitted = ('omitted for' in line)
        if mm:
            reqs.append(clean(mm.group(1)))
        nodes.append(dict(g=g, a=a, t=t, c=c, v=clean(v), scope=scope, reqs=reqs, omitted=omitted))
    return nodes


def read_pins():
    s = open(ROOTS).read()
    blk = re.search(r'<!-- LOCK-PINS-BEGIN -->(.*?)<!-- LOCK-PINS-END -->', s, re.S).group(1)
    pins = {}
    for m in re.finditer(r'<groupId>(.*?)</groupId><artifactId>(.*?)</artifactId><version>(.*?)</version>', blk):
        pins[(m.group(1), m.group(2))] = m.group(3)
    return pins


def write_block(path, tag, body):
    s = open(path).read()
    s = re.sub(r'(<!-- %s-BEGIN -->).*?(\s*<!-- %s-END -->)' % (tag, tag),
               lambda m: m.group(1) + body + m.group(2), s, flags=re.S)
    open(path, 'w').write(s)


def write_pins(pins):
    ind = '\n      '
    body = ''.join(
        ind + f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}</dependency>'
        for (g, a), v in sorted(pins.items()) for t in ('', '<type>aar</type>'))
    write_block(ROOTS, 'LOCK-PINS', body)


def constraints(g, a, v):
    p = os.path.join(repo, *g.split('.'), a, v, f'{a}-{v}.pom')
    try:
        s = open(p).read()
    except OSError:
        return []
    m = re.search(r'<dependencyManagement>(.*?)</dependencyManagement>', s, re.S)
    if not m:
        return []
    out = []
    for d in re.finditer(r'<dependency>(.*?)</dependency>', m.group(1), re.S):
        x = dict(re.findall(r'<(groupId|artifactId|version)>\s*([^<]*?)\s*</', d.group(1)))
        if 'version' in x and '$' not in x['version'] and x.get('groupId', '').startswith('androidx.'):
            out.append((x['groupId'], x['artifactId'], clean(x['version'])))
    return out


pins = read_pins()
for it in range(40):
    nodes = tree()
    if isinstance(nodes, tuple):
        _, ga, vs = nodes
        pins[ga] = FORCE.get(ga, vmax(vs + ([pins[ga]] if ga in pins else [])))
        print(f'iteration {it}: range conflict on {ga[0]}:{ga[1]} {sorted(set(vs))} -> pin {pins[ga]}', flush=True)
        write_pins(pins)
        continue
    want = {}
    for n in nodes:
        want.setdefault((n['g'], n['a']), []).extend(n['reqs'])
    # Gradle also obeys the constraints that AndroidX POMs carry in <dependencyManagement>
    # (siblings of one group kept at one version, e.g. activity 1.13.0 -> activity-ktx 1.13.0)
    for n in nodes:
        if n['omitted']:
            continue
        for g2, a2, v2 in constraints(n['g'], n['a'], pins.get((n['g'], n['a']), n['v'])):
            if (g2, a2) in want:
                want[(g2, a2)].append(v2)
    new = {}
    for ga, vs in want.items():
        best = vmax(vs + ([pins[ga]] if ga in pins else []))
        new[ga] = FORCE.get(ga, best)
    changed = {ga: v for ga, v in new.items() if pins.get(ga) != v}
    print(f'iteration {it}: {len(nodes)} nodes, {len(new)} artifacts, {len(changed)} pins changed', flush=True)
    if not changed:
        break
    pins.update(new)
    write_pins(pins)
else:
    sys.exit('no fixpoint')


missing = []


def packaging(g, a, v):
    p = os.path.join(repo, *g.split('.'), a, v, f'{a}-{v}.pom')
    try:
        s = open(p).read()
    except OSError:
        missing.append(f'{g}:{a}:{v}')
        return 'jar'
    s = re.sub(r'<parent>.*?</parent>', '', s, flags=re.S)
    s = re.sub(r'<dependencies>.*', '', s, flags=re.S)
    m = re.search(r'<packaging>\s*(\w+)\s*</packaging>', s)
    return m.group(1) if m else 'jar'


live = {}
for n in nodes:
    if n['omitted'] or n['scope'] in ('provided', 'system'):
        continue
    ga = (n['g'], n['a'])
    cur = live.setdefault(ga, dict(v=pins.get(ga, n['v']), main=False, c=n['c']))
    if n['scope'] in ('compile', 'runtime'):
        cur['main'] = True
names = {a for (_, a) in live}
main, test, skipped = [], [], []
for (g, a), info in sorted(live.items()):
    v = info['v']
    pk = packaging(g, a, v)
    if f'{g}:{a}' in SKIP or pk == 'pom':
        skipped.append(f'{g}:{a}:{v} ({pk})')
        continue
    if (g, a + '-android') in live or (g, a + '-jvm') in live:
        skipped.append(f'{g}:{a}:{v} (KMP root shell)')
        continue
    t = '<type>aar</type>' if pk == 'aar' else ''
    c = f"<classifier>{info['c']}</classifier>" if info['c'] else ''
    dep = (f'\n    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{c}'
           '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    (main if info['main'] else test).append(dep)
if missing:
    sys.exit('POM not served (pick another version of its root, or add it to lock-force.txt): ' + ', '.join(missing))
write_block(MAIN, 'LOCK-MAIN', ''.join(main))
write_block(TEST, 'LOCK-TEST', ''.join(test))
print(f'locked: {len(main)} main, {len(test)} test-only; skipped {len(skipped)}:')
for s_ in skipped:
    print('  ', s_)
