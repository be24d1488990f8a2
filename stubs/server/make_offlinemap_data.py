#!/usr/bin/env python3
"""Writes the two small SQLite files of the server stand-in's offline-map packages (README:
"Stand-ins (stubs/)"), so that no larger binary is kept in the repository:

  data/offlinemap/basemap/basemap.db          MBTiles (table tiles, TMS rows, PNG tiles of one colour
                                              each) with a few tiles around Xindian, New Taipei
  data/offlinemap/taiwannav/taiwanddr.sqlite  address table and its view V_Q_ADDRESS

Run it from anywhere: python3 stubs/server/make_offlinemap_data.py
"""
import math
import os
import sqlite3
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data", "offlinemap")


def png(rgb):
    """A 1x1 PNG of one colour (the page draws each tile 256 px wide)."""
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 1, 1, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"\x00" + bytes(rgb))) + chunk(b"IEND", b""))


def xyz(lon, lat, z):
    n = 2 ** z
    x = int((lon + 180.0) / 360.0 * n)
    y = int((1.0 - math.asinh(math.tan(math.radians(lat))) / math.pi) / 2.0 * n)
    return x, y


def fresh(path):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("PRAGMA page_size=512")
    return db


def basemap():
    db = fresh(os.path.join(DATA, "basemap", "basemap.db"))
    db.execute("CREATE TABLE metadata (name TEXT, value TEXT)")
    db.execute("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)")
    db.execute("CREATE UNIQUE INDEX tile_index ON tiles (zoom_level, tile_column, tile_row)")
    db.executemany("INSERT INTO metadata VALUES (?, ?)", [
        ("name", "basemap"), ("format", "png"), ("minzoom", "0"), ("maxzoom", "14"),
        ("bounds", "121.50,24.94,121.58,25.00"), ("center", "121.5416,24.9677,14")])
    colours = [(200, 220, 240), (170, 210, 170), (240, 230, 200), (230, 200, 200), (210, 210, 240)]
    tiles = [(0, 0, 0), (1, 1, 0), (1, 1, 1)] + [(14,) + xyz(121.5416, 24.9677, 14), (14,) + xyz(121.5199, 25.0324, 14)]
    for (z, x, y), colour in zip(tiles, colours):
        # MBTiles rows count from the bottom (TMS): row = 2^z - 1 - y.
        db.execute("INSERT INTO tiles VALUES (?, ?, ?, ?)", (z, x, (1 << z) - 1 - y, png(colour)))
    db.commit()
    db.execute("VACUUM")
    db.close()


def addresses():
    db = fresh(os.path.join(DATA, "taiwannav", "taiwanddr.sqlite"))
    db.execute("CREATE TABLE address (id INTEGER PRIMARY KEY, cityname TEXT, name TEXT, address TEXT, category TEXT, lon TEXT, lat TEXT)")
    db.executemany("INSERT INTO address VALUES (?, ?, ?, ?, ?, ?, ?)", [
        (1, "新北市", "新店區公所", "新北市新店區北新路一段88號", "機關", "121.5416", "24.9677"),
        (2, "新北市", "新店國小", "新北市新店區中正路1號", "學校", "121.5373", "24.9680"),
        (3, "臺北市", "臺北車站", "臺北市中正區北平西路3號", "", "121.5170", "25.0478")])
    db.execute("CREATE VIEW V_Q_ADDRESS AS SELECT id, cityname, name, address, category, lon, lat FROM address")
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    basemap()
    addresses()
