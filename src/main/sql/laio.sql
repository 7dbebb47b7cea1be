-- The local database laio.db3 that PublicDBHelper copies from the assets (build/prepare.py
-- builds it). Dictionary tables read by PublicDBManager (rows become the data/db classes by
-- column name), the message tables of MsgAdaper / MsgJxtzAdapter and the image cache.

-- Cities; ProId 1 marks the municipality entries that the location lookup skips.
CREATE TABLE laio_city (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, ProId INTEGER, Firstletter TEXT, Spell TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_city VALUES (1, '510100', '成都市', 23, 'C', 'chengdu', 0);
INSERT INTO laio_city VALUES (2, '510700', '绵阳市', 23, 'M', 'mianyang', 0);
INSERT INTO laio_city VALUES (3, '500100', '重庆市', 22, 'C', 'chongqing', 0);
INSERT INTO laio_city VALUES (4, '110100', '北京市', 1, 'B', 'beijing', 0);
INSERT INTO laio_city VALUES (5, '410100', '郑州市', 16, 'Z', 'zhengzhou', 0);

CREATE TABLE laio_city_gps (Id INTEGER PRIMARY KEY, CityId INTEGER, Lat REAL, Lng REAL);
INSERT INTO laio_city_gps VALUES (1, 1, 30.659462, 104.065735);
INSERT INTO laio_city_gps VALUES (2, 2, 31.467459, 104.679004);
INSERT INTO laio_city_gps VALUES (3, 3, 29.563010, 106.551557);

-- Provinces (xx0000), cities (xxxx00) and districts by the national area code.
CREATE TABLE laio_district (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, FirstLetter TEXT, Spell TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_district VALUES (1, '510000', '四川省', 'S', 'sichuan', 0);
INSERT INTO laio_district VALUES (2, '510100', '成都市', 'C', 'chengdu', 0);
INSERT INTO laio_district VALUES (3, '510104', '锦江区', 'J', 'jinjiang', 0);
INSERT INTO laio_district VALUES (4, '510105', '青羊区', 'Q', 'qingyang', 0);
INSERT INTO laio_district VALUES (5, '510106', '金牛区', 'J', 'jinniu', 0);
INSERT INTO laio_district VALUES (6, '510107', '武侯区', 'W', 'wuhou', 0);
INSERT INTO laio_district VALUES (7, '510108', '成华区', 'C', 'chenghua', 0);
INSERT INTO laio_district VALUES (8, '510700', '绵阳市', 'M', 'mianyang', 0);
INSERT INTO laio_district VALUES (9, '510703', '涪城区', 'F', 'fucheng', 0);
INSERT INTO laio_district VALUES (10, '410000', '河南省', 'H', 'henan', 0);
INSERT INTO laio_district VALUES (11, '410100', '郑州市', 'Z', 'zhengzhou', 0);
INSERT INTO laio_district VALUES (12, '410102', '中原区', 'Z', 'zhongyuan', 0);
INSERT INTO laio_district VALUES (13, '410105', '金水区', 'J', 'jinshui', 0);
INSERT INTO laio_district VALUES (14, '410108', '惠济区', 'H', 'huiji', 0);

-- Driving schools of a city (SelectSchoolActivity); Num is the school number the server knows.
CREATE TABLE laio_school (Id INTEGER PRIMARY KEY, Num TEXT, MC TEXT, CityDM TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_school VALUES (1, '41010001', '长征驾校', '410100', 0);
INSERT INTO laio_school VALUES (2, '41010002', '顺达驾校', '410100', 0);
INSERT INTO laio_school VALUES (3, '51010001', '蓉城驾校', '510100', 0);

CREATE TABLE laio_train_site (Id INTEGER PRIMARY KEY, MC TEXT, Addr TEXT, AreaDM TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_train_site VALUES (1, '武侯训练场', '武侯区科华南路88号', '510107', 0);
INSERT INTO laio_train_site VALUES (2, '金牛训练场', '金牛区蜀汉路120号', '510106', 0);
INSERT INTO laio_train_site VALUES (3, '成华训练场', '成华区双林路66号', '510108', 0);
INSERT INTO laio_train_site VALUES (101, '金水区训练场', '郑州市金水区北三环东段88号', '410105', 0);
INSERT INTO laio_train_site VALUES (102, '惠济区考场', '郑州市惠济区天河路16号', '410108', 0);
INSERT INTO laio_train_site VALUES (103, '东风路训练场', '郑州市金水区东风路19号', '410105', 0);

CREATE TABLE laio_class_type (Id INTEGER PRIMARY KEY, Name TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_class_type VALUES (1, '普通班', 0);
INSERT INTO laio_class_type VALUES (2, '周末班', 0);
INSERT INTO laio_class_type VALUES (3, 'VIP班', 0);

CREATE TABLE laio_class_reg (Id INTEGER PRIMARY KEY, Name TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_class_reg VALUES (1, '全天班', 0);
INSERT INTO laio_class_reg VALUES (2, '上午班', 0);
INSERT INTO laio_class_reg VALUES (3, '下午班', 0);

CREATE TABLE laio_class_date (Id INTEGER PRIMARY KEY, Name TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_class_date VALUES (1, '周一至周五', 0);
INSERT INTO laio_class_date VALUES (2, '周六至周日', 0);
INSERT INTO laio_class_date VALUES (3, '每天', 0);

CREATE TABLE laio_holiday (Id INTEGER PRIMARY KEY, Name TEXT, HolidayDate TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_holiday VALUES (1, '元旦', '01-01', 0);
INSERT INTO laio_holiday VALUES (2, '劳动节', '05-01', 0);
INSERT INTO laio_holiday VALUES (3, '国庆节', '10-01', 0);

CREATE TABLE laio_admitcartype (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, CarTypes TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_admitcartype VALUES (1, 'C1', 'C1', '小型汽车', 0);
INSERT INTO laio_admitcartype VALUES (2, 'C2', 'C2', '小型自动挡汽车', 0);
INSERT INTO laio_admitcartype VALUES (3, 'B2', 'B2', '大型货车', 0);

CREATE TABLE laio_stustatus (Id INTEGER PRIMARY KEY, MC TEXT, SeqType INTEGER, IsDel INTEGER DEFAULT 0);
-- Ids are the server's TestStatusId: 1-4 the subject, 6 退学, 7 毕业, 8 暂停 (the detail screens
-- check these), 9 未报名 (contacts are imported with it).
INSERT INTO laio_stustatus VALUES (9, '未报名', 0, 0);
INSERT INTO laio_stustatus VALUES (1, '科目一', 1, 0);
INSERT INTO laio_stustatus VALUES (2, '科目二', 2, 0);
INSERT INTO laio_stustatus VALUES (3, '科目三', 3, 0);
INSERT INTO laio_stustatus VALUES (4, '科目四', 4, 0);
INSERT INTO laio_stustatus VALUES (6, '已退学', 6, 0);
INSERT INTO laio_stustatus VALUES (7, '已毕业', 7, 0);
INSERT INTO laio_stustatus VALUES (8, '业务暂停', 8, 0);

CREATE TABLE laio_testsub_info (Id INTEGER PRIMARY KEY, TestSubId INTEGER, Item TEXT, IsDel INTEGER DEFAULT 0);
INSERT INTO laio_testsub_info VALUES (1, 2, '科目二课时：', 0);
INSERT INTO laio_testsub_info VALUES (2, 3, '科目三课时：', 0);

-- Training records: TestSubId 0 any subject, 2 科目二, 3 科目三.
CREATE TABLE laio_train_teachcomment (Id INTEGER PRIMARY KEY, TestSubId INTEGER, Name TEXT, SeqType INTEGER, IsDel INTEGER DEFAULT 0, datetime TEXT, UpdateTime TEXT);
INSERT INTO laio_train_teachcomment VALUES (1, 0, '态度认真', 1, 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');
INSERT INTO laio_train_teachcomment VALUES (2, 2, '倒车入库需加强', 2, 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');
INSERT INTO laio_train_teachcomment VALUES (3, 3, '变道观察到位', 3, 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');

CREATE TABLE laio_train_teachitem (Id INTEGER PRIMARY KEY, TestSubId INTEGER, Name TEXT, SeqType INTEGER, IsDel INTEGER DEFAULT 0, datetime TEXT, UpdateTime TEXT);
INSERT INTO laio_train_teachitem VALUES (1, 0, '上车准备', 1, 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');
INSERT INTO laio_train_teachitem VALUES (2, 2, '倒车入库', 2, 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');
INSERT INTO laio_train_teachitem VALUES (3, 2, '侧方停车', 3, 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');
INSERT INTO laio_train_teachitem VALUES (4, 3, '直线行驶', 4, 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');

CREATE TABLE laio_train_teachitem_question (Id INTEGER PRIMARY KEY, TrainItemId INTEGER, Name TEXT, IsDel INTEGER DEFAULT 0, datetime TEXT, UpdateTime TEXT);
INSERT INTO laio_train_teachitem_question VALUES (1, 2, '压线', 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');
INSERT INTO laio_train_teachitem_question VALUES (2, 2, '中途停车', 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');
INSERT INTO laio_train_teachitem_question VALUES (3, 3, '车轮轧线', 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');
INSERT INTO laio_train_teachitem_question VALUES (4, 4, '方向不稳', 0, '2024-01-01 00:00:00', '2024-01-01 00:00:00');

-- Shared dictionary (PublicDBManager.queryList(cls, TypeId, …), queryById): 15 培训科目,
-- 19 证件类型, 11 报考原因, 17 学员来源, 18 培训类型.
CREATE TABLE laio_dict (TypeId INTEGER, Id INTEGER, DM TEXT, MC TEXT, IsDel INTEGER DEFAULT 0, PRIMARY KEY (TypeId, Id));
INSERT INTO laio_dict VALUES (15, 1, '1', '科目一', 0);
INSERT INTO laio_dict VALUES (15, 2, '2', '科目二', 0);
INSERT INTO laio_dict VALUES (15, 3, '3', '科目三', 0);
INSERT INTO laio_dict VALUES (15, 4, '4', '科目四', 0);
INSERT INTO laio_dict VALUES (19, 1, 'A', '居民身份证', 0);
INSERT INTO laio_dict VALUES (19, 2, 'B', '军官证', 0);
INSERT INTO laio_dict VALUES (19, 3, 'C', '护照', 0);
INSERT INTO laio_dict VALUES (11, 1, 'A', '初学', 0);
INSERT INTO laio_dict VALUES (11, 2, 'B', '增驾', 0);
INSERT INTO laio_dict VALUES (11, 3, 'C', '重新申领', 0);
INSERT INTO laio_dict VALUES (17, 1, 'A', '本地', 0);
INSERT INTO laio_dict VALUES (17, 2, 'B', '外地', 0);
INSERT INTO laio_dict VALUES (18, 1, 'A', '科目二培训', 0);
INSERT INTO laio_dict VALUES (18, 2, 'B', '科目三培训', 0);

CREATE TABLE laio_imagecache (Id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, ImgType TEXT, ImgName TEXT, UpdateTime TEXT);

-- Messages. Received ones carry the server's MsgID; the coach's own are sent with isSend 0
-- until the server takes them. TagName is the conversation partner.
CREATE TABLE MsgList (_id INTEGER PRIMARY KEY AUTOINCREMENT, MsgID TEXT UNIQUE, isSend INTEGER, FromM TEXT, Msg TEXT, Time TEXT, Type INTEGER, Key TEXT, ShowName TEXT, isRead INTEGER DEFAULT 0, ToM TEXT, LocalTime TEXT, isSelf INTEGER DEFAULT 0, TagName TEXT);

-- 驾校通知; msg holds the summary until the full text (4117) is fetched.
CREATE TABLE SchoolNotice (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid INTEGER UNIQUE, title TEXT, msg TEXT, puddate TEXT, isread INTEGER DEFAULT 0, isget INTEGER DEFAULT 0);
