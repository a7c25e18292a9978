#!/usr/bin/env python3
"""Rewrites an AAR's AAPT2-era res folder in place so that Debian's aapt (v1) links it.
Usage: aapt1-compat.py RES_DIR KNOWN_ANDROID_ATTRS_FILE MAX_API"""
import os, re, shutil, sys

res, known_file, max_api = sys.argv[1], sys.argv[2], int(sys.argv[3])
known = set(open(known_file).read().split())

for d in os.listdir(res):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) > max_api:
        shutil.rmtree(os.path.join(res, d))

macros = {}
for d in os.listdir(res):
    if not d.startswith('values'):
        continue
    for f in os.listdir(os.path.join(res, d)):
        text = open(os.path.join(res, d, f), encoding='utf-8').read()
        for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
            macros[name] = value.strip()


def android_attr_known(m):
    return m.group(1) in known


def fix_styleable(m):
    seen, out = set(), []
    for line in m.group(0).split('\n'):
        a = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
        if a:
            name = a.group(1)
            if name.startswith('android:') and name[8:] not in known:
                continue
            if name in seen and line.strip().endswith('/>'):
                continue
            seen.add(name)
            if name.startswith('android:'):
                line = re.sub(r'\s+format="[^"]*"', '', line)
        out.append(line)
    return '\n'.join(out)


for root, _, files in os.walk(res):
    values = os.path.basename(root).startswith('values')
    for f in files:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(root, f)
        text = open(p, encoding='utf-8').read()
        orig = text
        for name, value in macros.items():
            text = text.replace('@macro/' + name, value)
        if values:
            text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
            text = re.sub(r'<id name=', '<item type="id" name=', text)
            text = re.sub(r'<item type="id" name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
            text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', fix_styleable, text, flags=re.S)
            text = re.sub(r'\s*<item name="android:([^"]+)"[^>]*>.*?</item>',
                          lambda m: m.group(0) if m.group(1) in known else '', text, flags=re.S)
            text = re.sub(r'\s*<item name="android:([^"]+)"[^>]*/>',
                          lambda m: m.group(0) if m.group(1) in known else '', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        if text != orig:
            open(p, 'w', encoding='utf-8').write(text)
