#!/usr/bin/env python3
"""Unpacks each AAR in TARGET/aars: its files into TARGET/aar/NAME, its classes (classes.jar, libs/*.jar) into
TARGET/classes. Library res is copied with two fixes that Debian's aapt (v1, API 29) needs: aapt2's <id name="x"/>
shorthand written as an item of type id, and attributes newer than API 29 (android:lStar ...) dropped."""
import io, os, re, shutil, sys, zipfile

target = sys.argv[1]
aars, out, classes = os.path.join(target, 'aars'), os.path.join(target, 'aar'), os.path.join(target, 'classes')
NEW_ATTRS = re.compile(r'\s*<item name="android:(lStar|fontVariationSettings|textFontWeight|windowLayoutInDisplayCutoutMode|dialogCornerRadius|forceDarkAllowed|[a-zA-Z]*Api3\d)"[^>]*>[^<]*</item>|\s+android:(lStar|fontVariationSettings|textFontWeight)="[^"]*"')


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    # aapt2's <macro> is plain text substitution: write its value in place of each @macro/ reference
    text = MACRO.sub('', text)
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    # a format given again for a framework attribute is refused by aapt v1
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    return NEW_ATTRS.sub('', text)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(out, name)
    if os.path.isdir(dest):
        return
    with zipfile.ZipFile(aar) as z:
        macros = {}
        for info in z.infolist():
            if info.filename.startswith('res/values') and info.filename.endswith('.xml'):
                macros.update(MACRO.findall(z.read(info).decode('utf-8')))
        for info in z.infolist():
            if info.is_dir():
                continue
            data = z.read(info)
            path = os.path.join(dest, info.filename)
            if info.filename.endswith('.jar') and (info.filename == 'classes.jar' or info.filename.startswith('libs/')):
                with zipfile.ZipFile(io.BytesIO(data)) as jar:
                    for member in jar.infolist():
                        if not member.is_dir() and not member.filename.startswith('META-INF/versions/'):
                            jar.extract(member, classes)
                continue
            if info.filename.startswith('res/') and info.filename.endswith('.xml'):
                data = fix_values(data.decode('utf-8'), macros)
                if info.filename.startswith('res/layout'):  # aapt v1 wants @+id where an id is named before its view
                    data = data.replace('"@id/', '"@+id/')
                data = data.encode('utf-8')
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)


for f in sorted(os.listdir(aars)):
    if f.endswith('.aar'):
        unpack(os.path.join(aars, f))
# Resource folders qualified for API 30+ (values-v31 ...) are beyond aapt's framework: drop them.
for name in os.listdir(out):
    res = os.path.join(out, name, 'res')
    if os.path.isdir(res):
        for d in os.listdir(res):
            m = re.search(r'-v(\d+)$', d)
            if m and int(m.group(1)) > 29:
                shutil.rmtree(os.path.join(res, d))
