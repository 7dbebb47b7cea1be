#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (pom.xml).

1. Pins the resource numbers of the first commit's R: reads the given R tables
   (FentetroTeacherClient/R.java and sdk/R.java, which stay out of the compile) and writes
   <target>/pinned/values/public.xml, which aapt reads beside src/main/res. Every given id is
   declared and pinned; any other given resource is pinned once src/main/res defines it (aapt
   refuses a public symbol that is not defined). New resources get free numbers.
2. Builds the assets folder <target>/assets: the files of src/main/assets and the local database
   laio.db3 made from src/main/sql/laio.sql.
3. Unpacks the classes.jar of each AAR that the dependency plugin copied to <target>/aar into
   <target>/classes: Maven puts no AAR on a class path.
"""
import glob, io, os, re, shutil, sqlite3, sys, zipfile

TARGET = sys.argv[1] if len(sys.argv) > 1 else "target"
TABLES = ["src/main/java/com/fentetro/FentetroTeacherClient/R.java",
          "src/main/java/com/fentetro/sdk/R.java"]
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "array": "array", "string-array": "array", "integer-array": "array",
              "attr": "attr", "bool": "bool", "integer": "integer", "drawable": "drawable"}


def given():
    table = {}
    for path in TABLES:
        kind = None
        for line in open(path, encoding="utf-8"):
            m = re.search(r"class (\w+)", line)
            if m and m.group(1) != "R":
                kind = m.group(1)
            m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
            if m and kind != "styleable":
                table.setdefault((kind, m.group(1)), int(m.group(2), 0))
    return table


def defined():
    found = set()
    for path in glob.glob("src/main/res/*/*"):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        if folder == "values":
            text = open(path, encoding="utf-8").read()
            for tag, name in re.findall(r"<([\w-]+)\s[^>]*?name=\"([\w.]+)\"", text):
                if tag in VALUE_TAGS:
                    found.add((VALUE_TAGS[tag], name.replace(".", "_")))
            for kind, name in re.findall(r"<item\s[^>]*?type=\"(\w+)\"[^>]*?name=\"(\w+)\"", text):
                found.add((kind, name))
            for name, kind in re.findall(r"<item\s[^>]*?name=\"(\w+)\"[^>]*?type=\"(\w+)\"", text):
                found.add((kind, name))
        else:
            found.add((folder, os.path.basename(path).split(".")[0]))
    return found


def write_public():
    table, have = given(), defined()
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name), number in sorted(table.items()):
        if kind == "id":
            lines.append('    <item type="id" name="%s"/>' % name)
        if kind == "id" or (kind, name) in have:
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
    lines.append("</resources>")
    os.makedirs(os.path.join(TARGET, "pinned", "values"), exist_ok=True)
    with open(os.path.join(TARGET, "pinned", "values", "public.xml"), "w", encoding="utf-8") as out:
        out.write("\n".join(lines) + "\n")


def unpack_aars():
    classes = os.path.join(TARGET, "classes")
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        stamp = os.path.join(TARGET, "aar", os.path.basename(aar) + ".unpacked")
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
            continue
        with zipfile.ZipFile(aar) as outer:
            if "classes.jar" in outer.namelist():
                with zipfile.ZipFile(io.BytesIO(outer.read("classes.jar"))) as inner:
                    inner.extractall(classes, [n for n in inner.namelist() if n.endswith(".class")])
        open(stamp, "w").close()


def build_database():
    assets = os.path.join(TARGET, "assets")
    os.makedirs(assets, exist_ok=True)
    for path in glob.glob("src/main/assets/*"):
        shutil.copy(path, assets)
    db = os.path.join(assets, "laio.db3")
    if os.path.exists(db):
        os.remove(db)
    if os.path.exists("src/main/sql/laio.sql"):
        with sqlite3.connect(db) as con:
            con.executescript(open("src/main/sql/laio.sql", encoding="utf-8").read())


write_public()
build_database()
unpack_aars()
for package in ("app", "sdk"):  # aapt writes R.java into these folders but does not make them
    os.makedirs(os.path.join(TARGET, "generated-sources", "r", package), exist_ok=True)
