#!/usr/bin/env python3
"""Swap two resource type ids of the app package (0x7f) in an aapt-built apk and its R.java files.

aapt v1 always makes `attr` the first type (0x7f01....: it aborts with "First type is not attr!"
otherwise), while the committed R classes (core.uikit.colors/icons, androidx.cardview) hold ids of a
table whose attrs are type 0x04. tools/aapt-package.sh links with attr at 0x01 (entry indices already
pinned by public.xml) and then calls this script to swap type 0x01 with the one pinned for attr, so the
table holds exactly the committed ids. Everything that names a type id is rewritten:
  resources.arsc: the type string pool order, typeSpec/type chunk ids, every reference or attribute
                  value, bag parents and bag keys;
  compiled XML (manifest, layouts, drawables, ...): the attribute resource map and every typed value;
  R.java: the 0x7fTTEEEE literals.
usage: swap-res-types.py <resources.apk> <R.java root> <type a> <type b>   (types as hex, e.g. 01 04)
"""
import os
import re
import struct
import sys
import zipfile

PKG = 0x7F
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE/ATTRIBUTE


def make_mapper(a, b):
    def remap(ident):
        if ident >> 24 == PKG:
            t = (ident >> 16) & 0xFF
            if t == a:
                return (ident & 0xFF00FFFF) | (b << 16)
            if t == b:
                return (ident & 0xFF00FFFF) | (a << 16)
        return ident
    return remap


def fix_value(buf, off, remap):
    """Res_value at off: uint16 size, uint8 res0, uint8 dataType, uint32 data."""
    if buf[off + 3] in REF_TYPES:
        data, = struct.unpack_from('<I', buf, off + 4)
        struct.pack_into('<I', buf, off + 4, remap(data))


def fix_arsc(data, a, b, remap):
    buf = bytearray(data)
    typ, hsize, size = struct.unpack_from('<HHI', buf, 0)
    assert typ == 0x0002, 'not a resource table'
    pos = hsize
    while pos < size:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200:
            fix_package(buf, pos, a, b, remap)
        pos += csize
    return bytes(buf)


def fix_package(buf, base, a, b, remap):
    _, hsize, size, pkg_id = struct.unpack_from('<HHII', buf, base)
    if pkg_id != PKG:
        return
    type_strings, = struct.unpack_from('<I', buf, base + 8 + 4 + 256)
    # type string pool: string index i names type i+1; swapping two offsets swaps the names
    sp = base + type_strings
    _, sphsize, _, count = struct.unpack_from('<HHII', buf, sp)
    if max(a, b) > count:
        sys.exit('swap-res-types: the table has only %d types, cannot swap 0x%02x and 0x%02x' % (count, a, b))
    oa, ob = sp + sphsize + 4 * (a - 1), sp + sphsize + 4 * (b - 1)
    va, vb = struct.unpack_from('<I', buf, oa)[0], struct.unpack_from('<I', buf, ob)[0]
    struct.pack_into('<I', buf, oa, vb)
    struct.pack_into('<I', buf, ob, va)
    pos = base + hsize
    end = base + size
    while pos < end:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype in (0x0201, 0x0202):  # type, typeSpec: uint8 id at +8
            tid = buf[pos + 8]
            buf[pos + 8] = b if tid == a else a if tid == b else tid
        if ctype == 0x0201:
            fix_type_chunk(buf, pos, chsize, remap)
        pos += csize


def fix_type_chunk(buf, pos, chsize, remap):
    flags = buf[pos + 9]
    count, entries_start = struct.unpack_from('<II', buf, pos + 12)
    assert flags & 0x03 == 0, 'sparse/offset16 type chunks are not made by aapt v1'
    for i in range(count):
        off, = struct.unpack_from('<I', buf, pos + chsize + 4 * i)
        if off == 0xFFFFFFFF:
            continue
        e = pos + entries_start + off
        esize, eflags = struct.unpack_from('<HH', buf, e)
        if eflags & 0x0001:  # complex: ResTable_map_entry + ResTable_map[count]
            parent, n = struct.unpack_from('<II', buf, e + 8)
            struct.pack_into('<I', buf, e + 8, remap(parent))
            m = e + esize
            for _ in range(n):
                name, = struct.unpack_from('<I', buf, m)
                struct.pack_into('<I', buf, m, remap(name))
                fix_value(buf, m + 4, remap)
                m += 12
        else:
            fix_value(buf, e + esize, remap)


def fix_xml(data, remap):
    buf = bytearray(data)
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    pos = hsize
    while pos < size:
        ctype, chsize, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:  # resource map: uint32 ids for the attribute names
            for p in range(pos + chsize, pos + csize, 4):
                struct.pack_into('<I', buf, p, remap(struct.unpack_from('<I', buf, p)[0]))
        elif ctype == 0x0102:  # start element
            ext = pos + chsize
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                fix_value(buf, ext + attr_start + i * attr_size + 12, remap)
        elif ctype == 0x0104:  # cdata
            fix_value(buf, pos + chsize + 4, remap)
        pos += csize
    return bytes(buf)


def is_binary_xml(data):
    return len(data) >= 8 and struct.unpack_from('<HH', data, 0) == (0x0003, 0x0008)


def main():
    apk, rroot, a, b = sys.argv[1], sys.argv[2], int(sys.argv[3], 16), int(sys.argv[4], 16)
    if a == b:
        return
    remap = make_mapper(a, b)
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == 'resources.arsc':
                data = fix_arsc(data, a, b, remap)
            elif info.filename.endswith('.xml') and is_binary_xml(data):
                data = fix_xml(data, remap)
            zout.writestr(info, data)
    os.replace(tmp, apk)
    lit = re.compile(r'0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})\b')

    def sub(m):
        v = remap(int(m.group(0), 16))
        return '0x%08x' % v
    for d, _, files in os.walk(rroot):
        for f in files:
            if f == 'R.java':
                p = os.path.join(d, f)
                with open(p) as fh:
                    src = fh.read()
                new = lit.sub(sub, src)
                if new != src:
                    with open(p, 'w') as fh:
                        fh.write(new)


if __name__ == '__main__':
    main()
