#!/usr/bin/env python3
"""check_r.py GIVEN_R GENERATED_R: every id in the hand-given R.java must equal aapt2's."""
import re, sys
def ids(p):
    s = open(p).read(); out = {}; cls = None
    for line in s.splitlines():
        m = re.search(r'class (\w+)', line)
        if m: cls = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
        if m: out[(cls, m.group(1))] = int(m.group(2), 16)
    return out
given, gen = ids(sys.argv[1]), ids(sys.argv[2])
bad = [(k, hex(v), hex(gen[k]) if k in gen else 'missing') for k, v in given.items() if gen.get(k) != v]
if bad:
    for b in bad: print('check_r: MISMATCH', b)
    sys.exit(1)
print(f'check_r: all {len(given)} ids of the given R.java match the linked resource table')
