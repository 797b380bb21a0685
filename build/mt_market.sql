-- The region picker's data (address.AddressDialog through address.DbManager), shipped as
-- src/main/res/raw/mt_market.db (R.raw.mt_market), made from this file by
--   sqlite3 src/main/res/raw/mt_market.db < build/mt_market.sql
-- tp_city: four levels (1 province, 2 city, 3 district or county, 4 street or town); upid is the
-- id of the row one level up. Bss_Mobile: a phone number's first seven digits, its area and
-- carrier (the address dialog shows them once eleven digits are typed). A few sample rows each.
CREATE TABLE tp_city (id INTEGER PRIMARY KEY, name TEXT NOT NULL, level INTEGER NOT NULL, upid INTEGER NOT NULL);
CREATE INDEX tp_city_level_upid ON tp_city (level, upid);
INSERT INTO tp_city VALUES (11, '北京市', 1, 0);
INSERT INTO tp_city VALUES (44, '广东省', 1, 0);
INSERT INTO tp_city VALUES (33, '浙江省', 1, 0);
INSERT INTO tp_city VALUES (1101, '北京市', 2, 11);
INSERT INTO tp_city VALUES (4401, '广州市', 2, 44);
INSERT INTO tp_city VALUES (4403, '深圳市', 2, 44);
INSERT INTO tp_city VALUES (3301, '杭州市', 2, 33);
INSERT INTO tp_city VALUES (110101, '东城区', 3, 1101);
INSERT INTO tp_city VALUES (110105, '朝阳区', 3, 1101);
INSERT INTO tp_city VALUES (440104, '越秀区', 3, 4401);
INSERT INTO tp_city VALUES (440106, '天河区', 3, 4401);
INSERT INTO tp_city VALUES (440305, '南山区', 3, 4403);
INSERT INTO tp_city VALUES (330106, '西湖区', 3, 3301);
INSERT INTO tp_city VALUES (110101001, '东华门街道', 4, 110101);
INSERT INTO tp_city VALUES (110101002, '景山街道', 4, 110101);
INSERT INTO tp_city VALUES (110105001, '建外街道', 4, 110105);
INSERT INTO tp_city VALUES (440106001, '石牌街道', 4, 440106);
INSERT INTO tp_city VALUES (440106002, '天河南街道', 4, 440106);
INSERT INTO tp_city VALUES (440305001, '粤海街道', 4, 440305);
INSERT INTO tp_city VALUES (330106001, '灵隐街道', 4, 330106);
CREATE TABLE Bss_Mobile (_id TEXT PRIMARY KEY, MobileArea TEXT NOT NULL, MobileType TEXT NOT NULL);
INSERT INTO Bss_Mobile VALUES ('1380010', '北京', '中国移动');
INSERT INTO Bss_Mobile VALUES ('1390200', '广东 广州', '中国移动');
INSERT INTO Bss_Mobile VALUES ('1860571', '浙江 杭州', '中国联通');
