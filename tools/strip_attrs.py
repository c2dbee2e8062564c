#!/usr/bin/env python3
"""strip_attrs.py KNOWN_ATTRS RES_DIR: remove uses of android: attributes that the framework
(API 29) does not define: XML attributes android:x="..", <item name="android:x">, <attr name="android:x"/>."""
import os, re, sys
known = set(open(sys.argv[1]).read().split())
def unknown(n): return n not in known
n_changed = 0
for root, _, files in os.walk(sys.argv[2]):
    for f in files:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(root, f)
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), s)
        t = re.sub(r'<item\s+name="android:(\w+)"[^>]*?(/>|>.*?</item>)', lambda m: '' if unknown(m.group(1)) else m.group(0), t, flags=re.S)
        t = re.sub(r'<attr\s+name="android:(\w+)"\s*(/>|>.*?</attr>)', lambda m: '' if unknown(m.group(1)) else m.group(0), t, flags=re.S)
        # attribute references ?android:attr/x
        t = re.sub(r'<item\s+name="(\w+)"[^>]*>\?android:attr/(\w+)</item>', lambda m: '' if unknown(m.group(2)) else m.group(0), t)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t); n_changed += 1
