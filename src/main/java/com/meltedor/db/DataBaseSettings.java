/*
 * Holds the schema names and seed data for the app's local SQLite database: the file name and
 * version, one table-name constant plus column-name constants per table, and arrays of raw INSERT
 * statements. DbHelper joins these constants into its CREATE TABLE statements and runs an insert
 * array right after creating the matching table. A column renamed here therefore changes both the
 * created schema and every query built from the same constant. The seed statements spell their
 * column names as literals, so they have to be kept in step by hand.
 */
package com.meltedor.db;

public class DataBaseSettings {
	public static final String ENCODED_DATA="IVbKoxFOFAeuAMqv4IpNgbcBvrCGwt6YQD61saTd+rfdX/VWpdSNbzwqdd9G7iwCOF7M4L5JZI6yVf7+dkVKJXYEk0M4bYlq4kLCtRRDF44bcEeQ8h9bN74vWCUlxsOE3ymSO4ssRoTnmqn4NVfYUtkPfWVr4BEQdATUScbucYuiPMejQSrk74eZ9yZNOFwiQ3NEngsgrnmUBt+WTnNRXT5M8lTHFAbMDDUEKLwN3x/8AXpn2XVPHitDBaH08PCvbZPD4psI2gJyzWGke9NvCi6ZeM/aHWnAtu3df7ONtNzukqyeyJJPHz1QA4X44AyxQ8o2cTahTmtVoUcdUfU1e0E132HUGHfXLLDwKJ/8e5q4MTaoeWxFKicpSYGnGbCm/J5yPgAOebvjRaLJYF0mxMWN/rrhnh+9+cl6WsgXWPtM9HnB8vXkY474Sq5HZHSZdqkXXvn30xCP5ydEaTzWm3zKOVNJ/UZxGvc6xkd0uEGQpRkWO1mAMUdaRT0FReAeaRNjLrtUargHuoGY37ygiJp/+rNvBSl9ov0UqFJDty957wbwgXWKDDIir7idy3O4fWeEiVp9splfDcsw2eRkhShge7FUMXtOPFw/F8N+9XS7nK0Lpxq2h/03j+9YJaWjJtdNx98gDRjKWSya1RGdxEbwelHR19KwL2z8Hqkp4NAFwrs4zunO+zO8lwuPpPYpMQ66SpqyHkb+TJzeRoHB3RcMSyEyBWsNKgTus0UVPq2CXsr232jN2f4Ez1MABep5jkShlbyUe7K9qUcWRhqSEHYS4XWSKDMu8TSdeM26dyq312wWOTXv6IaBwjf95F1mPjtVDD3lmrX3b7nZqcd6A0IFnpoDBAi2U4lIW6vDea/nuAIbT/nBph/T4NRuwGlIHUjUaB5bO/w4kmot2qjHr14Fud6v6WFGQA5DbpUR1OuhnyyHUFEDKsAqw37u2qBTlg9omK98CYWozYnpXI9HbX8pX8CRwiEP9ZGQSZ1dgiWJ6la9ORih1FrCeNsbVjSObV3Me6t798Aws14sq2SfCExQ0GMkihYsgtD87LC8c03cgNpyntdZGHJZrdI6G/qdx7FNHXbj/8gVpVbb2Tp+Sslu6qGR0rjs3oZbPJChwxBkYcQ6lyyrw32fT6+eDEgFuNbHKMhHxT8jS6lEZ+vIq96E+PanCSgwBbxjLDwk7fQTDiH+XK2r1OE1tLiy13GCEFdORJ9qTB8cAeDnnPPIGMXMLj4U+Bt9WXBmSbPxV6TeMIBNN8BPPszM9i/AaVBZl2aj2sQ/EWtThoxXvrSImGNZUc+mdnTeu7xqKjwX1tpljyk/QsmPcoNZHmUNYJGZRSniJBRCzAjYuY2b8wYeBTlXdVVJbI3LRO7ff4n/tNxY6oj4JawWe5WlJpgFzSGSBPqpJ11G4c1xobLLE76duRx5Hl6C71lzpTkHKQA0CYbKczH6viIBM9XS5KRWNix/vX/iwibTFbwToe3kyHhEqAUTjnaYtU7Zw1posTrOgF2U2l3js79M355PkbGWrBsLDaR1/EpIUwM8ECSQjA1Z9RiVSwVmIqGFbfa/HlqcHoJVKDkw4KggJpd7T9ppHoO3m7lHCHV8FMDUHyeekHawcGiL+0E9PV03QhVOOSo5mQ9E9jce/HwZEvtj6AxsxQNLcOI8yJP7pgBQS+WmqsgTbytn//98/kPDwGjMiQ5fZ1Pyk20TRuVii3ut0LB+TCkg63zZYq42NnImVg2O1DQO7XOWcUGTklJ1RctLS8RTkzkvEN+6hDGA+odP5j3xbR9Mr+9mch8T1O/QKSyppDkm/hPTYC4yuV1c8E+xENcFFf8O2PMSRNVuPPo3zIUmlCuFKfp0ary2zYPK7wWzj5BoJVrqCRdFzIwhHcu7F8A0/UNO27tA49miE0RC1IX9Zg0qka9+qmY9yZPh79hf7FaM1M5gm22PPDFOyk6zaMUJ+Amns6g/AFD0ZxQSFFj+vG2Ze9TxuSxD0V1qXzXpenx1H+94Pq19ai47tI+9wj1v+1oX//As4QDxGN/SCTEHK3lc0UiR1Lps58fI3w/kJlnRdWjUm19OttRMoi1mij99zvwOwI+eIjhAaaSPNgKP7opMY3e2bprEYIj1aJP1bNaJ0jhKw6gIiKN+Z6OjDsfevqqhw9QvJSFS3wPY3hXpbzc2dgc2j9R6oPfjCKrP8p173WD+0sWySBkLeuEnfNMe1ulzZaDFDb5CtGWGgobUfuyNA/Shn8cxX1bLu60qEdHcZmzVDCD2F69xjXTx8DuWD4z/dUGmS5NEcn6C4KxbarQM+qMmrsPsZw9hK4OJL2YV/Z9f8mg6nADq5Ycy3InN8qfyuqs3nHdktABrttpg10ZDYS5roc/UEqgbW0Qr0ckLLEE2j7/qRmTzbivRS9v632wZEJNyrro32nXK+SYjEemPqNWImU7bwFs5DTdNZ+IB9dB6uFMTbYFwiksbEhnosPmD5u3bFNqYcjEGhnMxucyhjJasCvWlImEmiRNg05j7MrRRIkWVbjwm9Ofy34BMf6rZ4WZdKne18Gem3GGxrOvI1LjskHp/EJc/asHRJLmuMqD28QQm54ZOLSCxbypmB0Xq5GFCLm0cw4htM5WWlQkvB6NC6W5Pq6dp4nIzBSAEj7lD8ngCflCGagWi+N8yNTosJF5Y1wZtHCq5ZuZkEwPPc0Dpo+YEzouqwmxu4V5scwRvCPWU+GUEswQUVZ6bQOLnqNmvwvnkH2MTRqgxz8dzv1so+szKGx8OxYCEuxAg9ZK/WYgNFp8c7RpBGOUVOqfd/lFO0kR+E65Rdy9XChODuN62Y0y3IDkcOrladgVWpDfv+pLKjgB8CK+uexrrcVd+t+CE6/CB2Q4/dnvFY++9FhPxSWYMxilKdYTsP93dcsb+5IvdMUsUikPMpv7//NVPpKSkWEjkkWIPXmcMp7bEqpC3c1VYt1Y7Zoae1oIN6KcsBc95V5ikZSFkH1288bBlAvcd7x91wDapjrzGIWKHRy8lw07VMfAL/hts1BkU876YSzVzLix7p0m9lTUJmxRddmN4OsoNUZCpAlChJKs4U5UAqcOXLr6rsquIT6q+lKjSaq/DFgghlw42x1Ktdkw3iDOPotjCsKEV1rH3KlTbBCmOWAP3bD1ezVwyzAyfn4laH5PMLPo4Y5+enwYJrb93h+j5D0Ta9kWqLtGGUQfxUjqcmfRWyeoroB4fSfoqt4j/Xwm688dzrjiDfi9GMI55og02QYCID3WrmX9zAwXxjAiSD5x9HqO4i8hphj4DbssYlMUFbAq0sZSClhJYWNsy2IC/lOFuAbs9AJqhsnNoNHTp4nyPknMuDgIRzxNo9auv0mUdw1jyrMy/nZTZVEfMPyK3Yd4UZt6NfDVJqHDs2nrW9172KJVflzCcMp+YopuNoytZl9gwvZNp358Za5FKhzWzYbwbGYvgvEpdZmmhNvl8MDr2M5lHDj/JwXlX7ykxfLZ2fXG+C8OcDxJyyg6r/KUNxjnx1nY5612VlBvp5+FJRnR/CcWPN9/FJRboEY4fpvWiQAOuSoTlo3m7vvieIovv/OqCsubuCu2HGEw4aWqbjbThjSFPOY5invwi2yo/jgC8YWV8WnvtMxO+iZ/4XTyJQ8042mghEFkTq9T2POO7snSNcKx6/MGnZ3ntbve6raWIgXuaYibJXsnP+ToEx1CdN4N1DUkay+OxOruWRQv4sk76XdAItIDYWT/fGC44ksxEvzmXa2lrXAtJaPEmRnb8Y/7k4ariV6qGieXRCy5GzhIhfaQFSsbrujIR+hkkFyXU/Btb4L66CBd/arKUTqTngmlNVrC/FcHiJH9moECEvrWpvHbYJ/QTdyshbqoXjujlfPA23f5B8d0q22z8TP/Cb6a0I+JcTQu/A2uouo6qpWT0L2QokmDgbyf17SRK6i0elMtxpwuMzyPmHULtvp4XIRXI2upvQKaZyzqslFPNiTBTyOwk4+mE0iEfgKDpB1iuIbCSqJd3iKE7wFl6Gd3xHULu7PH6gmQr+KwbpCBrd2Nwxoa+MvqK3DsctpS7MIOuVlKCfNnEMn6BofrmbcmDjuLriEPkXPQGr4YhTD/9nJOQ9Ku1UeEkM4Rw6ohTS0P3dUlHUnuLJrphUtPBuaJipZsy6j7AWceOEdaOh+HKTlRs0gSRNzwnoGgE1gDD3MR95hSVCab33GfT+Xf2O2no1jFotVuBhlOzUGFpNvfARcmHFcNMp60K5nUTAdVlL0fZZe9/vYgSFw20FdNpRRfchltfBEHy7yC6uTnrp4LqO1L2nhfavS6Pec+UiLP7WLtQFU02eRzrdIMAc7G/yfFKq7E2sIwlNU5nzITp3vUqD0px+poQ2JfEIWa0eq3uV/9HAbDuAg8d7/hY0thMlEcil1sltlTQULULlIyOHUEHU8PUMLuQKFyKFTGmixyIA5QIRZ0yur0tnvoz3dX21Va2PvGQNbC1hu8wqhqkpuMTXXNoSsIOYgNpjTkXLxpEeNk7J1LsGGWXUFCpHZkOL5h62IOSB/AdBbjl1uiduU9wG3gibdG/kcAk2fngtdXbzLHQVbKU/ThKiv9G+iBCLRnG4UQWd0xYKFv1HaoR9+i4IiB4mHlL9IBhosEWKVPCHvyN2DtNeq+kYsKqs2L9bF/GYQK0lQkw8y9vPgKauOef1P7nlEYl20wY14/ISHEkXDoUZaVMJWVc0uOvoGT07bYiM4lr7Y9R1x8RWaSmKiYTDfs51qNuOF9TTnBLuSuXdK5oMrh78f0ImuX49kdnDVfHHecjOC/1q8oLLPZa4LXwKfv9Mntbg7sYuHQxm8iB4VMvIUtzHNvU9oVJgJ6SU80vjD1XVieYondtqv2uLDHukaJ3tFPSoq7oM7Ivq6M1QLy1FCSgb6VlE8GJQY1K7L2+SZMFEjrk5UXSsoboHFNB0wjkhBH9bpnUJTo2LgvUVQnFbTfeP4XxFJDNX2yGqvVX+jm6Uyg6VgaWz2ZMlrhXE2GR+kh9r1Hni1hY20RuOrGx6+hZ4CkXluks7FSwR6WnbVFD1YofObReoCayf/22hJwvA58Lh2Xpzs9XiwYFH3M5wqA+uUtT4NJE6QTcX+JC7Au3y8/jOhvjU4/JRTP9jHK6stwKdrtiODfa+TMbhdNXLdIkWTJCTWK3EWziLb84sTc+OLJG1cOTo3lCYj9bYGTbP2n2m/zy+ITe5mFP6cgFt1i+x1GRMgE6YVUn1tpJ2BY7LgMiwW3jbstNLjpBMb5kuhKSO6pW6cQ+h+1jrjjvFgagfRzHxc44AKoV+0KVqMEsZOXjR1kwt50hbdkG8j97+EZ7rzS3vPnAc6b8Fjy44GNsmWIon0VpLF1XHa0RBdR//Da/MMhhWqa/+XqJ7s0SOcpLtNl7K6UNpleMyM5tsLJFecpwyxdco/Q2Z8ukzdUPPcqa4Y2q4i105qiSZ2dZl4EbLuo/WzFFGmfQDhvY8tN+ur4PZ1knmYcZJaWR86r2kVO+rD0OyGfFTHoze8UNTIQD54JDve0Nhg==";
	
	/**
	 * Passed to SQLiteOpenHelper as the schema version. When an installed database carries a lower
	 * number, opening it runs DbHelper.onUpgrade, which drops and reseeds fire_dept. Edits to
	 * insert_fire_dept therefore reach existing installs only if this value is raised, for example
	 * from 13 to 14. Lowering it below an installed version runs SQLiteOpenHelper's downgrade
	 * handling, which DbHelper does not override.
	 */
	public static final int DB_VERSION_NUMBER = 13;//資料庫版本 
	
	/**
	 * File name handed to SQLiteOpenHelper. Changing it makes the app open a different file, where
	 * onCreate builds and seeds the tables from scratch.
	 */
	public static final String DB_NAME = "NFA119APP.db";
	/**
	 * The constant is named PhotoList but the table it creates is called FileList, so queries
	 * should reach it only through this constant. Its six columns below are created as TEXT with
	 * no key, so nothing stops duplicate rows.
	 */
	public static final String DB_Table_PhotoList = "FileList";
	public static final String Table_PhotoList_COLUMN_UploadNo = "UploadNo"; 
	public static final String Table_PhotoList_COLUMN_UploadTime = "UploadTime";
	public static final String Table_PhotoList_COLUMN_Type = "Type"; 
	public static final String Table_PhotoList_COLUMN_FilePath = "FilePath";
	public static final String Table_PhotoList_COLUMN_Status = "Status";
	public static final String Table_PhotoList_COLUMN_UploadFileName = "UploadFileName";
	
	/**
	 * CallList is created with every column as TEXT and no key, so each call record is just an
	 * appended row.
	 */
	public static final String DB_Table_CallList = "CallList";
	public static final String Table_CallList_COLUMN_CallDate = "CallDate";
	public static final String Table_CallList_COLUMN_CaseNo = "CaseNo";
	public static final String Table_CallList_COLUMN_Status = "Status";
	public static final String Table_CallList_COLUMN_MapUrl = "MapUrl";
	
	/**
	 * Queries use the string values, not the constant names. The city-name column is stored under
	 * the spelling CityNme, so any raw SQL must use exactly that.
	 */
	public static final String Table_CallList_COLUMN_citycode="CityCode";
	public static final String Table_CallList_COLUMN_Incominglinecitycode="Incominglinecity";
	public static final String Table_CallList_COLUMN_CityName="CityNme";
		
	/**
	 * Seq is an auto-incrementing key. Latitude and Longitude are declared TEXT, so SQLite
	 * compares and sorts them as strings unless a query casts them.
	 */
	public static final String DB_Table_PointsMaintain = "PointsMaintain";
	public static final String Table_PointsMaintain_COLUMN_Seq = "Seq";
	public static final String Table_PointsMaintain_COLUMN_Kind = "Kind";
	public static final String Table_PointsMaintain_COLUMN_Latitude = "Latitude";
	public static final String Table_PointsMaintain_COLUMN_Longitude = "Longitude";
	public static final String Table_PointsMaintain_COLUMN_Area = "Area";
	public static final String Table_PointsMaintain_COLUMN_Address = "Address";
	public static final String Table_PointsMaintain_COLUMN_Descr = "Descr";
	
	/**
	 * A key-value table where _id auto-increments. Nothing in the schema stops two rows from
	 * sharing one settingName.
	 */
	public static final String DB_Table_Setting = "Setting";
	public static final String Table_Setting_COLUMN_ID = "_id";
	public static final String Table_Setting_COLUMN_DESCRIBE = "describe";
	public static final String Table_Setting_COLUMN_SETTINGNAME = "settingName";
	public static final String Table_Setting_COLUMN_SETTINGVALE = "settingValue";
	
	/**
	 * One row per city, seeded from insert_fire_dept. Every version upgrade drops and rebuilds
	 * this table, so rows written to it at runtime do not survive an upgrade. citycode is TEXT,
	 * which keeps leading zeros such as '01'.
	 */
	public static final String DB_Table_fire_dept = "fire_dept";
	public static final String Table_fire_dept_COLUMN_citycode = "citycode";
	public static final String Table_fire_dept_COLUMN_cityname = "cityname";
	public static final String Table_fire_dept_COLUMN_deptsmsnum = "deptsmsnum";
	public static final String Table_fire_dept_COLUMN_deptip = "deptip";
	public static final String Table_fire_dept_COLUMN_isweb = "isweb";
	public static final String Table_fire_dept_COLUMN_near = "deptnear";
	
	/**
	 * Four TEXT columns, seeded from insert_danwr when DbHelper creates the table.
	 */
	public static final String DB_Table_danwr = "danwr";
	public static final String Table_danwr_COLUMN_deptname = "deptname";
	public static final String Table_danwr_COLUMN_description = "description";
	public static final String Table_danwr_COLUMN_longitude = "longitude";
	public static final String Table_danwr_COLUMN_latitude = "latitude";
	
	/**
	 * Holds a single statement. It lists latitude before longitude, while the CREATE lists
	 * longitude first. Because the columns are named, the third value still goes to latitude and
	 * the fourth to longitude. Coordinates are stored as quoted text.
	 */
	public static String[] insert_danwr={"insert into danwr (deptname,description,latitude,longitude) "+
                                         "values('前金分隊','愛河流域(河東路沿岸-五福路至河南路流域、河南二路-河東路至自立路流域','22.6308055555556','120.286194444444');"};
	
	/**
	 * 22 statements, one per city, each passed alone to execSQL in array order, so every element
	 * must be one complete statement. deptip is an empty string in every row. isweb is 'N' for
	 * codes 63 and 01 and 'Y' for the rest. deptnear holds other rows' citycode values as quoted
	 * text: inside a SQL literal each doubled quote stands for one quote, so '''63'',''01'''
	 * stores the text '63','01' with its quotes. Codes 16, 70 and 80 store an empty deptnear.
	 */
	public static String[] insert_fire_dept={
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('基隆市','17','0911511901','','''63'',''01''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('台北市','63','0911511902','','''17'',''01''','N');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('新北市','01','0911510495','','''63'',''17'',''03'',''02''','N');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('宜蘭縣','02','0911511920','','''01'',''03'',''04'',''66'',''15''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('桃園市','03','0911511904','','''01'',''02'',''04''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('新竹市','18','0911511905','','''04'',''05''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('新竹縣','04','0911511906','','''03'',''02'',''05'',''66''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('苗栗縣','05','0911511907','','''18'',''04'',''66''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('台中市','66','0911511908','','''05'',''04'',''02'',''15'',''08'',''07''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('彰化縣','07','0911511910','','''66'',''08'',''09''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('南投縣','08','0911511911','','''66'',''15'',''09'',''07'',''10'',''65''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('雲林縣','09','0911511912','','''07'',''08'',''10''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('嘉義縣','10','0911511914','','''09'',''08'',''67'',''65'',''20''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('嘉義市','20','0911511913','','''10''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('台南市','67','0911511915','','''10'',''65''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('花蓮縣','15','0911511921','','''66'',''02'',''14'',''08'',''65''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('台東縣','14','0911511922','','''15'',''65'',''13''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('高雄市','65','0911511917','','''10'',''15'',''67'',''14'',''08'',''13''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('屏東縣','13','0911511919','','''65'',''14''','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('澎湖縣','16','0911511923','','','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('金門縣','70','0911511924','','','Y');",
"insert into fire_dept (cityname,citycode,deptsmsnum,deptip,deptnear,isweb) "+
        "values('連江縣','80','0911511925','','','Y');"
	};

	/**
	 * All members are static, so an instance carries no state.
	 */
	public DataBaseSettings() {
    }

	/**
	 * Does nothing when run; the class serves only as a holder of constants.
	 */
	public static void main(String[] args) {
	}
}
