#!/usr/bin/env python3
"""View binding classes, as the Android Gradle plugin's view-binding generator writes them: for
every `import <pkg>.<Name>Binding` in the sources whose class no source file holds, and whose
layout res/layout/<name>.xml (Name in snake case) exists and is not a data-binding <layout>, write
<out>/<pkg>/<Name>Binding.java: a final field per view with an android:id (camel-cased id, typed
by its tag), getRoot(), inflate(...) and bind(View).
A view of a class that is neither a framework/AAR class (<classes dir>) nor in the built sources
(<built source dir>...) leaves its binding out, so the screen that binds it stays out too.
usage: viewbinding.py <R package> <res dir> <out dir> <classes dir> <scanned source dir> <built source dir>..."""
import os, re, sys
import xml.etree.ElementTree as ET

A = "{http://schemas.android.com/apk/res/android}"
rpkg, res, out, classes, scan, built = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4], sys.argv[5], sys.argv[6:]
WIDGET = {"View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView", "WebView"}


def snake(name):
    return re.sub(r"(?<!^)(?=[A-Z])", "_", name).lower()


def camel(ident):
    parts = ident.split("_")
    return parts[0] + "".join(p[:1].upper() + p[1:] for p in parts[1:])


def view_type(tag):
    if "." in tag:
        return tag
    if tag in WIDGET:
        return "android.view." + tag if tag != "WebView" else "android.webkit.WebView"
    if tag in ("include", "fragment", "merge", "requestFocus", "tag"):
        return "android.view.View"
    return "android.widget." + tag


import shutil
shutil.rmtree(out, ignore_errors=True)
have, wanted = set(), {}
for src in built:
    for d, _, fs in os.walk(src):
        have.update(os.path.relpath(os.path.join(d, f), src).rsplit(".", 1)[0].replace(os.sep, ".")
                    for f in fs if f.endswith((".kt", ".java")))
for src in [scan]:
    for d, _, fs in os.walk(src):
        for f in fs:
            if not f.endswith((".kt", ".java")):
                continue
            path = os.path.join(d, f)
            for m in re.finditer(r"^import ([a-z][\w.]*)\.([A-Z]\w*Binding)(?: as \w+)?;?$", open(path, encoding="utf-8").read(), re.M):
                wanted[m.group(1) + "." + m.group(2)] = (m.group(1), m.group(2))


def pascal(name):
    return "".join(p[:1].upper() + p[1:] for p in name.split("_"))


def include_layout(el):
    ref = el.get("layout", "")
    return ref.split("/", 1)[1] if el.tag == "include" and ref.startswith("@layout/") else None


# An <include> with an id is bound as the included layout's own binding class, as AGP does.
todo = list(wanted.values())
while todo:
    pkg, cls = todo.pop()
    layout = os.path.join(res, "layout", snake(cls[:-len("Binding")]) + ".xml")
    if not os.path.exists(layout):
        continue
    for el in ET.parse(layout).getroot().iter():
        inc = include_layout(el)
        if inc and el.get(A + "id") and os.path.exists(os.path.join(res, "layout", inc + ".xml")) \
                and ET.parse(os.path.join(res, "layout", inc + ".xml")).getroot().tag not in ("layout", "merge"):
            key = pkg + "." + pascal(inc) + "Binding"
            if key not in wanted:
                wanted[key] = (pkg, pascal(inc) + "Binding")
                todo.append(wanted[key])
n = 0
for fqn, (pkg, cls) in sorted(wanted.items()):
    layout = os.path.join(res, "layout", snake(cls[:-len("Binding")]) + ".xml")
    if fqn in have or os.path.exists(os.path.join(scan, *pkg.split("."), cls + ".java")) \
            or os.path.exists(os.path.join(scan, *pkg.split("."), cls + ".kt")) or not os.path.exists(layout):
        continue
    root = ET.parse(layout).getroot()
    if root.tag in ("layout", "merge"):
        continue
    fields = []
    for el in root.iter():
        vid = el.get(A + "id", "")
        if vid.startswith("@+id/") or vid.startswith("@id/"):
            name = vid.split("/", 1)[1]
            inc = include_layout(el)
            if inc and pkg + "." + pascal(inc) + "Binding" in wanted:
                fields.append((camel(name), name, pkg + "." + pascal(inc) + "Binding"))
                continue
            fields.append((camel(name), name, view_type(el.get("class", el.tag) if el.tag == "view" else el.tag)))
    root_type = view_type(root.tag)
    def known(t):
        return t.startswith("android.") or t in have or t in wanted \
            or os.path.exists(os.path.join(classes, *t.split(".")) + ".class")
    if not all(known(t) for t in [root_type] + [t for _, _, t in fields]):
        continue
    decl = "".join(f"  public final {t} {f};\n\n" for f, _, t in fields)
    params = "".join(f", {t} {f}" for f, _, t in fields)
    assigns = "".join(f"    this.{f} = {f};\n" for f, _, _ in fields)
    root_id = root.get(A + "id", "").split("/", 1)[-1]
    finds = "".join(
        f"    {t} {f} = ({t}) rootView;\n" if i == root_id else
        f"    {'android.view.View' if t in wanted else t} {f + 'View' if t in wanted else f} = rootView.findViewById({rpkg}.R.id.{i});\n"
        f"    if ({f + 'View' if t in wanted else f} == null) {{\n"
        f"      throw new NullPointerException(\"Missing required view with ID: \"\n"
        f"          + rootView.getResources().getResourceName({rpkg}.R.id.{i}));\n"
        f"    }}\n" + (f"    {t} {f} = {t}.bind({f}View);\n" if t in wanted else "") for f, i, t in fields)
    args = "".join(f", {f}" for f, _, _ in fields)
    layout_name = os.path.basename(layout)[:-4]
    os.makedirs(os.path.join(out, *pkg.split(".")), exist_ok=True)
    with open(os.path.join(out, *pkg.split("."), cls + ".java"), "w", encoding="utf-8") as w:
        w.write(f"""// Generated by tools/viewbinding.py from res/layout/{layout_name}.xml
package {pkg};

public final class {cls} implements androidx.viewbinding.ViewBinding {{
  private final {root_type} rootView;

{decl}  private {cls}({root_type} rootView{params}) {{
    this.rootView = rootView;
{assigns}  }}

  @Override
  public {root_type} getRoot() {{
    return rootView;
  }}

  public static {cls} inflate(android.view.LayoutInflater inflater) {{
    return inflate(inflater, null, false);
  }}

  public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {{
    android.view.View root = inflater.inflate({rpkg}.R.layout.{layout_name}, parent, false);
    if (attachToParent) {{
      parent.addView(root);
    }}
    return bind(root);
  }}

  public static {cls} bind(android.view.View rootView) {{
{finds}    return new {cls}(({root_type}) rootView{args});
  }}
}}
""")
    n += 1
print(f"viewbinding: {n} binding classes")
