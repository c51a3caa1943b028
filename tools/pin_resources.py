#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml: pins every resource under src/main/res to the id
that the hand-written R.java gives it (aapt would otherwise number them itself). Run after adding resources."""
import os, re, glob
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/talrilia/forex/R.java'), encoding='utf-8').read()
ids = {}
for block in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    for m in re.finditer(r'int (\w+) = (\d+);', block.group(2)):
        ids[(block.group(1), m.group(1))] = int(m.group(2))
found = set()
layout_ids = set()
for path in glob.glob(os.path.join(res, '*/*')):
    folder, name = os.path.basename(os.path.dirname(path)), os.path.basename(path)
    rtype = folder.split('-')[0]
    text = open(path, encoding='utf-8', errors='replace').read() if path.endswith('.xml') else ''
    layout_ids.update(re.findall(r'@\+id/(\w+)', text))
    if rtype != 'values':
        found.add((rtype, name.split('.')[0]))
    elif name not in ('public.xml', 'ids.xml'):
        for tag, n in re.findall(r'<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer)\s[^>]*name="([\w.]+)"', text):
            found.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), n))
        for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', text):
            found.add((t, n))
found.update(('id', n) for n in layout_ids)
missing = sorted(f for f in found if f not in ids and f[0] != 'style')
if missing:
    raise SystemExit('not in R.java: %s' % missing)
with open(os.path.join(res, 'values/ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in sorted(layout_ids):
        f.write('  <item type="id" name="%s"/>\n' % n)
    f.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in sorted(found):
        if (t, n) in ids:
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, ids[(t, n)]))
    f.write('</resources>\n')
