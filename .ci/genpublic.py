#!/usr/bin/env python3
# Writes src/main/res/values/public.xml: every resource defined under src/main/res pinned to the number R.java gives it.
import re, os, glob, sys
root = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
R = {}
cls = None
for l in open(os.path.join(root, 'src/main/java/com/galtalix/mamensay/R.java'), encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', l)
    if m: cls = m.group(1)
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', l)
    if m and cls != 'styleable': R[(cls, m.group(1))] = m.group(2)
res = os.path.join(root, 'src/main/res')
defined = {}
for d in os.listdir(res):
    t = d.split('-')[0]
    p = os.path.join(res, d)
    if t == 'values':
        for f in glob.glob(p + '/*.xml'):
            if f.endswith('/public.xml'): continue
            s = open(f, encoding='utf-8').read()
            for m in re.finditer(r'<(string|color|dimen|style|attr|item|string-array|integer-array|array|bool|integer|plurals|declare-styleable)\b([^>]*)>', s):
                tag, attrs = m.group(1), m.group(2)
                nm = re.search(r'\bname="([^"]+)"', attrs)
                if not nm: continue
                if tag == 'declare-styleable': continue
                if tag == 'item':
                    ty = re.search(r'\btype="([^"]+)"', attrs)
                    if not ty: continue
                    tag = ty.group(1)
                tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                defined[(tag, nm.group(1))] = 1
    else:
        for f in os.listdir(p):
            defined[(t, f.split('.')[0])] = 1
out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Pins each resource to the number that the hand-kept R.java gives it. Made by a script from R.java. -->', '<resources>']
missing = []
for (t, n) in sorted(defined):
    rn = n.replace('.', '_')
    v = R.get((t, rn))
    if v: out.append('    <public type="%s" name="%s" id="%s"/>' % (t, n, v))
    else: missing.append('%s/%s' % (t, n))
out.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(out) + '\n')
if missing: print('not in R.java (left unpinned):', ' '.join(missing))
