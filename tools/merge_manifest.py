#!/usr/bin/env python3
"""merge_manifest.py APP_MANIFEST OUT AAR_DIR...: app manifest + the <activity> elements of every
AAR manifest (e.g. ComponentActivity from ui-test-manifest, needed by createComposeRule). Providers,
services and receivers of libraries are left out on purpose (no androidx.startup initializers)."""
import glob, os, re, sys
app = open(sys.argv[1]).read()
acts = []
for d in sys.argv[3:]:
    for m in glob.glob(os.path.join(d, '*', 'AndroidManifest.xml')):
        s = open(m).read()
        acts += re.findall(r'<activity\b[^>]*?/>|<activity\b[^>]*?[^/]>.*?</activity>', s, flags=re.S)
names = set(re.findall(r'android:name="([^"]+)"', ''.join(re.findall(r'<activity\b[^>]*>', app))))
add = [a for a in acts if re.search(r'android:name="([^"]+)"', a).group(1) not in names]
out = app.replace('</application>', ''.join('    ' + a + '\n' for a in add) + '    </application>')
open(sys.argv[2], 'w').write(out)
print(f'merge_manifest: added {len(add)} library activities')
