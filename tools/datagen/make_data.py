# -*- coding: utf-8 -*-
"""Builds the app's data files from idioms.py, in the forms the first commit's readers expect.

Run from the worktree root after `mvn -q -o compile` (EncodeFields uses the compiled TextShuffler):
    python3 tools/datagen/make_data.py
Writes src/main/res/drawable/smiley_01..13.dat (idioms.db in 13 parts), hah.dat (pinyin table),
smilexieren/smilexiewu/smilexieshi/smileshili.dat (category trees), src/main/assets/ids.bin,
src/main/assets/card/idioms.json and src/main/assets/recommend.json.
"""
import gzip
import json
import os
import sqlite3
import struct
import subprocess
import sys
import tempfile
import unicodedata

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from idioms import IDIOMS, MISREAD  # noqa: E402

DRAWABLE = "src/main/res/drawable"
ASSETS = "src/main/assets"
DB_SIZE = 13457408


def gz(data):
    return gzip.compress(data, compresslevel=9, mtime=0)


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def toneless(syllable):
    s = unicodedata.normalize("NFD", syllable.replace(u"ü", "v"))
    return "".join(c for c in s if not unicodedata.combining(c)).lower()


def encoded_rows():
    """The text columns as stored, made by TextShuffler through EncodeFields.java."""
    lines = []
    for r in IDIOMS:
        # english, meaning, usage, example, synonyms, antonyms, origin, riddle, allegory, story
        fields = [r[10], r[4], r[6], r[7], r[8], r[9], r[5], u"", u"", r[11]]
        lines.append(u"\t".join([r[3]] + fields))
    out = subprocess.run(["java", "-cp", "target/classes", "tools/datagen/EncodeFields.java"],
                         input=(u"\n".join(lines) + u"\n").encode("utf-8"),
                         stdout=subprocess.PIPE, check=True).stdout.decode("utf-8")
    return [line.split(u"\t") for line in out.splitlines()]


def build_db():
    fd, path = tempfile.mkstemp(suffix=".db")
    os.close(fd)
    os.remove(path)
    db = sqlite3.connect(path)
    db.execute("PRAGMA page_size=1024")
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('zh_CN')")
    db.execute("CREATE TABLE idioms (_id INTEGER PRIMARY KEY, calvera TEXT, pinyin TEXT, "
               "pinyinsuoxie TEXT, yingwen TEXT, shiyi TEXT, yongfa TEXT, shili TEXT, jinyici TEXT, "
               "fanyici TEXT, chuchu TEXT, dengmi TEXT, xiehouyu TEXT, gushi TEXT)")
    for r, enc in zip(IDIOMS, encoded_rows()):
        assert enc[0] == r[3]
        vals = [v if v else None for v in enc[1:]]
        db.execute("INSERT INTO idioms VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                   [r[0], r[1], MISREAD.get(r[0], r[2]), r[3]] + vals)
    db.commit()
    # Grow the file to the size DatabaseExtractor accepts with zero-filled pages, then free them.
    pages = DB_SIZE // 1024
    db.execute("CREATE TABLE pad (b BLOB)")
    while True:
        have = db.execute("PRAGMA page_count").fetchone()[0]
        if have >= pages:
            break
        db.execute("INSERT INTO pad VALUES (zeroblob(?))", (max(1, (pages - have - 3)) * 1000,))
        db.commit()
    db.execute("DROP TABLE pad")
    db.commit()
    assert db.execute("PRAGMA integrity_check").fetchone()[0] == "ok"
    db.close()
    data = open(path, "rb").read()
    os.remove(path)
    assert len(data) == DB_SIZE, len(data)
    return data


def fibonacci(n):
    return 1 if n < 2 else fibonacci(n - 2) + fibonacci(n - 1)


def write_db_parts(data):
    # DatabaseExtractor.extractAssets: position i reads smiley_{steps[i]+1}, skips lengths[i]
    # header bytes and drops the inflated byte at fibonacci(i) + 2048.
    lengths = [1114, 1126, 1148, 1168, 1111, 1090, 1148, 1114, 1102, 1112, 1141, 1124, 1146]
    steps = [6, 5, 4, 3, 2, 1, 0, 12, 11, 10, 9, 8, 7]
    size = len(data) // 13 + 1
    for i in range(13):
        chunk = data[i * size:(i + 1) * size]
        at = fibonacci(i) + 2048
        chunk = chunk[:at] + b"\x00" + chunk[at:]
        write("%s/smiley_%02d.dat" % (DRAWABLE, steps[i] + 1), b"\x00" * lengths[i] + gz(chunk))


def fixed_part(offset, size, payload):
    # Readers take `size` bytes and inflate from `offset`; zeros fill the rest.
    blob = b"\x00" * offset + gz(payload)
    assert len(blob) <= size, (len(blob), size)
    return blob + b"\x00" * (size - len(blob))


def pinyin_table():
    extra = {u"阿": ["a", "e"], u"弹": ["dan", "tan"], u"数": ["shu", "shuo"]}
    readings = {}
    for r in IDIOMS:
        for ch, syl in zip(r[1], r[2].split()):
            lst = readings.setdefault(ch, [])
            for w in extra.get(ch, [toneless(syl)]):
                if w not in lst:
                    lst.append(w)
    words = sorted({w for lst in readings.values() for w in lst})
    index = {w: i for i, w in enumerate(words)}
    out = struct.pack(">i", len(readings))
    for ch in sorted(readings):
        lst = readings[ch]
        out += struct.pack(">bH", len(lst) + 1, ord(ch))
        out += b"".join(struct.pack(">H", index[w]) for w in lst)
    out += struct.pack(">i", len(words))
    for w in words:
        out += struct.pack(">H", len(w)) + w.encode("ascii")
    return out


def node(cid, title, children=None, ids=None):
    n = {"id": cid, "title": title}
    if children is not None:
        n["category"] = children
        n["count"] = sum(c["count"] for c in children)
    if ids is not None:
        n["ids"] = ids
        n["count"] = len(ids)
    return n


def by_text(*texts):
    ids = {r[1]: r[0] for r in IDIOMS}
    return [ids[t] for t in texts]


def tree(t, title, groups):
    """groups: [(title, [(sub title, [(leaf title, [idiom texts])])])]; ids t, t*100+g, ..."""
    gs = []
    for g, (gt, subs) in enumerate(groups, 1):
        ss = []
        for s, (st, leaves) in enumerate(subs, 1):
            sid = (t * 100 + g) * 10 + s
            ls = [node(sid * 10 + l, lt, ids=by_text(*texts)) for l, (lt, texts) in enumerate(leaves, 1)]
            ss.append(node(sid, st, ls))
        gs.append(node(t * 100 + g, gt, ss))
    return json.dumps(node(t, title, gs), ensure_ascii=False, separators=(",", ":")).encode("utf-8")


TREES = [
    # resource, type, header offset, size read, tree
    ("smilexieren", 1, 1095, 16616, (u"写人", [
        (u"品格", [
            (u"志向毅力", [(u"坚持", [u"持之以恒", u"锲而不舍", u"愚公移山"]), (u"自励", [u"卧薪尝胆"])]),
            (u"品行", [(u"谦虚", [u"不耻下问"]), (u"卑劣", [u"鸡鸣狗盗"])]),
        ]),
        (u"才识", [
            (u"才能", [(u"出众", [u"出类拔萃", u"一鸣惊人"]), (u"精准", [u"百发百中", u"胸有成竹"])]),
            (u"见识", [(u"狭隘", [u"井底之蛙", u"坐井观天"]), (u"熏陶", [u"耳濡目染"])]),
        ]),
        (u"心理", [
            (u"惊恐", [(u"疑惧", [u"杯弓蛇影", u"草木皆兵", u"风声鹤唳"])]),
            (u"喜爱", [(u"珍爱", [u"爱不释手"])]),
        ]),
        (u"家庭", [
            (u"亲属", [(u"公婆", [u"阿姑阿翁"])]),
            (u"夫妻", [(u"私事", [u"床笫之私"])]),
        ]),
    ])),
    ("smilexiewu", 2, 1165, 3209, (u"写物", [
        (u"场面", [(u"人群", [(u"人多", [u"人山人海"])]), (u"军容", [(u"武装", [u"荷枪实弹"])])]),
        (u"书画", [(u"绘画", [(u"点睛", [u"画龙点睛"]), (u"多余", [u"画蛇添足"])]),
                   (u"书籍", [(u"有益", [u"馈贫之粮"])])]),
    ])),
    ("smilexieshi", 3, 1097, 10643, (u"写事", [
        (u"方法", [
            (u"死板", [(u"拘泥", [u"刻舟求剑", u"守株待兔", u"墨守成规"]), (u"依样", [u"按图索骥"])]),
            (u"灵活", [(u"应变", [u"随机应变"])]),
            (u"背离", [(u"相反", [u"南辕北辙"])]),
        ]),
        (u"成败", [
            (u"成功", [(u"顺利", [u"马到成功"]), (u"决心", [u"破釜沉舟"])]),
            (u"失败", [(u"落榜", [u"名落孙山"]), (u"中止", [u"半途而废"])]),
            (u"补救", [(u"及时", [u"亡羊补牢"])]),
        ]),
        (u"情势", [(u"危急", [(u"紧迫", [u"千钧一发"])])]),
    ])),
    ("smileshili", 4, 1115, 1616, (u"事理", [
        (u"说理", [(u"欺瞒", [(u"自欺", [u"掩耳盗铃", u"滥竽充数"])]),
                   (u"不当", [(u"矛盾", [u"自相矛盾"]), (u"对象", [u"对牛弹琴"])])]),
    ])),
]

RECOMMEND = {
    "title": u"推荐应用",
    "array": [
        {"title": u"学习", "array": [
            {"name": u"成语接龙", "icon": "data_app_chain", "desc": u"一个接一个，用成语连成长龙。",
             "package": "org.example.chengyu.chain", "url": "https://example.org/apps/chengyu-chain"},
            {"name": u"诗词卡片", "icon": "data_app_poem", "desc": u"每天一张卡片，背一首古诗。",
             "package": "org.example.poem.cards", "url": "https://example.org/apps/poem-cards"},
        ]},
        {"title": u"工具", "array": [
            {"name": u"汉字笔顺", "icon": "data_app_stroke", "desc": u"查看常用汉字的笔画顺序。",
             "package": "org.example.hanzi.stroke", "url": "https://example.org/apps/hanzi-stroke"},
        ]},
    ],
}


def main():
    write_db_parts(build_db())
    write(DRAWABLE + "/hah.dat", fixed_part(1129, 29740, pinyin_table()))
    for name, t, offset, size, (title, groups) in TREES:
        write("%s/%s.dat" % (DRAWABLE, name), fixed_part(offset, size, tree(t, title, groups)))
    ids = [r[0] for r in IDIOMS]
    write(ASSETS + "/ids.bin", b"\x00" * 8 + struct.pack(">i%di" % len(ids), len(ids), *ids))
    deck = [u"%d|%s|%s" % (r[0], r[1], r[2]) for r in IDIOMS]
    write(ASSETS + "/card/idioms.json", json.dumps(deck, ensure_ascii=False, indent=1).encode("utf-8"))
    write(ASSETS + "/recommend.json", json.dumps(RECOMMEND, ensure_ascii=False, indent=1).encode("utf-8"))


if __name__ == "__main__":
    main()
