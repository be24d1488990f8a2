#!/usr/bin/env python3
"""Writes the area database the app ships, src/main/assets/qoo.db (README: "Report screens' data
files"), so that it is made from this text rather than kept as an opaque binary. MPG02010101 copies
it from the assets at its first start and SMS02010101 looks for it; app.firedb.SpatialQueryHelper
reads it:

  citydata    city, citycode (fire_dept's), geodata: coarse, non-overlapping areas as WKT
              (x = longitude) of the cities the README's example positions fall in
  hospitals   a few hospitals near those positions
  meventdata  a mountain accident point, weventdata a water (drowning) point, near 臺中市's position

Run it from anywhere: python3 stubs/server/make_qoo_db.py
"""
import os
import sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, "..", "..", "src", "main", "assets", "qoo.db")


def ring(*points):
    return "(" + ", ".join("%.3f %.3f" % p for p in points + (points[0],)) + ")"


def box(west, south, east, north):
    return ring((west, south), (east, south), (east, north), (west, north))


# 臺北市 and 基隆市 are boxes; 新北市 is the box around them with both cut out (one hole, their
# outline), so that no position lies in two areas.
TAIPEI = (121.450, 24.975, 121.620, 25.200)
KEELUNG = (121.620, 25.050, 121.800, 25.200)
CITIES = [
    ("臺北市", "63", "POLYGON(" + box(*TAIPEI) + ")"),
    ("基隆市", "17", "POLYGON(" + box(*KEELUNG) + ")"),
    ("新北市", "01", "POLYGON(" + box(121.280, 24.670, 122.010, 25.300) + ", "
        + ring((121.450, 24.975), (121.620, 24.975), (121.620, 25.050), (121.800, 25.050),
               (121.800, 25.200), (121.450, 25.200)) + ")"),
    ("臺中市", "66", "POLYGON(" + box(120.450, 24.000, 121.000, 24.450) + ")"),
    ("澎湖縣", "16", "POLYGON(" + box(119.300, 23.200, 119.750, 23.800) + ")"),
]

HOSPITALS = [
    # name, phone, address, x (longitude), y (latitude), emc_level, LEVE_NAME
    ("臺中醫院", "04-22294411", "臺中市西區三民路一段199號", 120.6773, 24.1383, "2", "中度級"),
    ("基隆醫院", "02-24292525", "基隆市信二路268號", 121.7465, 25.1305, "2", "中度級"),
    ("臺大醫院", "02-23123456", "臺北市中正區中山南路7號", 121.5190, 25.0406, "1", "重度級"),
    ("耕莘醫院", "02-22193391", "新北市新店區中正路362號", 121.5375, 24.9720, "2", "中度級"),
]

MOUNTAIN = [("大肚山", 120.6100, 24.1700)]
WATER = [("筏子溪", 120.6250, 24.1550)]


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute("PRAGMA page_size=512")
    # The tables as SpatialQueryHelper creates them.
    db.execute("CREATE TABLE citydata (city TEXT, citycode TEXT, geodata TEXT)")
    db.execute("CREATE TABLE hospitals (ADG_HOSPITAL_NAME TEXT, ADG_HOSPITAL_PHONE TEXT,"
               " ADG_HOSPITAL_ADDR TEXT, ADG_HOSPITAL_X REAL, ADG_HOSPITAL_Y REAL, emc_level TEXT,"
               " LEVE_NAME TEXT)")
    db.execute("CREATE TABLE meventdata (name TEXT, lng REAL, lat REAL)")
    db.execute("CREATE TABLE weventdata (name TEXT, lng REAL, lat REAL)")
    db.executemany("INSERT INTO citydata VALUES (?, ?, ?)", CITIES)
    db.executemany("INSERT INTO hospitals VALUES (?, ?, ?, ?, ?, ?, ?)", HOSPITALS)
    db.executemany("INSERT INTO meventdata VALUES (?, ?, ?)", MOUNTAIN)
    db.executemany("INSERT INTO weventdata VALUES (?, ?, ?)", WATER)
    db.commit()
    db.execute("VACUUM")
    db.close()


if __name__ == "__main__":
    main()
