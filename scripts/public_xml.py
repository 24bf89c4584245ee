#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from R.java, which keeps the app's resource
numbers: each resource that res/ defines is pinned to its number in R.java; each id that the code
or a layout uses is declared so that it can be pinned (aapt 1 needs both).
Run from the project's root after adding resources: python3 scripts/public_xml.py"""
import os, re, glob

ROOT = "src/main"
r_java = open(ROOT + "/java/com/brivenor/thumb/R.java", encoding="utf-8").read()
numbers = {}
for cls, body in re.findall(r"public static final class (\w+) \{(.*?)\n\t\}", r_java, re.S):
    for name, value in re.findall(r"public static final int (\w+) = (0x[0-9a-fA-F]+);", body):
        numbers[(cls, name)] = value

defined = set()
for path in glob.glob(ROOT + "/res/*/*"):
    folder = os.path.basename(os.path.dirname(path)).split("-")[0]
    name = os.path.basename(path).split(".")[0]
    if folder != "values":
        defined.add((folder, name))
        continue
    if os.path.basename(path) in ("public.xml", "ids.xml"):
        continue
    text = open(path, encoding="utf-8").read()
    for tag, name in re.findall(r"<(string|color|dimen|style|attr|string-array|integer-array|array)\s+name=\"([\w.]+)\"", text):
        kind = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
        defined.add((kind, name))

used_ids = set()
for path in glob.glob(ROOT + "/java/**/*.java", recursive=True):
    if not path.endswith("/R.java"):
        used_ids.update(re.findall(r"R\.id\.(\w+)", open(path, encoding="utf-8").read()))
for path in glob.glob(ROOT + "/res/*/*.xml"):
    used_ids.update(re.findall(r"@\+?id/(\w+)", open(path, encoding="utf-8").read()))
ids = sorted(name for name in used_ids if ("id", name) in numbers)
defined.update(("id", name) for name in ids)

HEAD = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
with open(ROOT + "/res/values/ids.xml", "w", encoding="utf-8") as out:
    out.write(HEAD + "".join('    <item type="id" name="%s"/>\n' % n for n in ids) + "</resources>\n")
with open(ROOT + "/res/values/public.xml", "w", encoding="utf-8") as out:
    out.write(HEAD)
    for kind, name in sorted(defined):
        if (kind, name) in numbers:
            out.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, name, numbers[(kind, name)]))
    out.write("</resources>\n")
