package com.lanveto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanveto.bean.VerifyPhoneMess;
import com.lanveto.net.PostNet;
import com.lanveto.utils.DatabaseHelper;
import com.lanveto.utils.DateHelper;
import com.lanveto.utils.HospitalInfo;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.LogUtil;
import com.lanveto.utils.LoginInfo;
import com.lanveto.utils.SharedPUtils;
import com.lanveto.utils.SortJsonList;
import com.lanveto.utils.StreamHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import server.BackendServer;

public class UtilsTest extends AppTest {

	// DatabaseHelper

	@Test
	public void databaseSelectsBackTheRowsOfEachKindByTheirColumns() throws Exception {
		DatabaseHelper db = new DatabaseHelper(context());
		// org.json accepts the unquoted keys and single quotes used throughout this test. Rows are
		// inserted under the kind "area_list" but selected as "area.list"; the asserts show both
		// reach the same rows.
		db.insert(new JSONObject("{area_ls:[{name:'西湖',order:'1',parentcode:'p1',updatetime:'2'},"
				+ "{name:'上城',order:'2',parentcode:'p1',updatetime:'3'},{name:'宁波',parentcode:'p2'}]}"), "area_list");
		db.insert(new JSONObject("{near_ls:[{areacode:'a1',name:'A'}],common_ls:[{session:'s1',name:'B'}]}"), "base.hospital.data");
		db.insert(new JSONObject("{li:[{hsp_id:'h1',dp_name:'内科'},{hsp_id:'h2',dp_name:'外科'}]}"), "hospital.department.data");
		db.insert(new JSONObject("{li:[{dr_id:'r1',dp_id:'d1',dr_name:'张'},{dr_id:'r2',dp_id:'d1',dr_name:'李'}]}"), "hospital.doctor.data");

		// select takes the kind followed by column-value pairs. Here parentcode p1 matches two
		// rows and leaves out the p2 row.
		JSONObject areas = db.select(new Object[] {"area.list", "parentcode", "p1"});
		JSONArray area = areas.getJSONArray("area_ls");
		assertEquals(2, area.length());
		// The row with order "2" comes back first.
		assertEquals("上城", area.getJSONObject(0).getString("name"));
		assertEquals("2", area.getJSONObject(0).getString("order"));
		// updatetime is lifted to the top level of the answer; here it is 3, and no p2 row
		// contributes.
		assertEquals("3", areas.getString("updatetime"));
		// Each pair filters its own list in this kind: session applies to common_ls and areacode
		// applies to near_ls.
		JSONObject hospitals = db.select(new Object[] {"base.hospital.data", "session", "s1", "areacode", "a1"});
		assertEquals("B", hospitals.getJSONArray("common_ls").getJSONObject(0).getString("name"));
		assertEquals("A", hospitals.getJSONArray("near_ls").getJSONObject(0).getString("name"));
		JSONArray departments = db.select(new Object[] {"hospital.department.data", "hsp_id", "h1"}).getJSONArray("li");
		// Only the h1 row comes back, with only the columns that were inserted.
		assertEquals("[{\"dp_name\":\"内科\",\"hsp_id\":\"h1\"}]", departments.toString());
		// Both pairs must match, so of the two d1 doctors only r2 remains.
		JSONArray doctors = db.select(new Object[] {"hospital.doctor.data", "dp_id", "d1", "dr_id", "r2"}).getJSONArray("li");
		assertEquals("[{\"dp_id\":\"d1\",\"dr_id\":\"r2\",\"dr_name\":\"李\"}]", doctors.toString());
	}

	@Test
	public void databaseFilterRulesAndBadCalls() throws Exception {
		DatabaseHelper db = new DatabaseHelper(context());
		// Row "a" has an empty status and row "b" has a numeric one, which tests both storage
		// rules at once.
		db.insert(new JSONObject("{area_ls:[{name:'a',status:'',updatetime:'1'},{name:'b',status:1,updatetime:'2'}]}"), "area_list");
		// "all" and updatetime add no filter; an empty value is stored as NULL, a number as text
		JSONArray all = db.select(new Object[] {"area.list", "name", "all", "updatetime", "2"}).getJSONArray("area_ls");
		assertEquals(2, all.length());
		// The first row returned is "b", whose number comes back as the string "1"; row "a" has no
		// status key at all.
		assertEquals("1", all.getJSONObject(0).getString("status"));
		assertFalse(all.getJSONObject(1).has("status"));
		// Unlike "all", an empty value is a real filter, so no row matches.
		assertEquals(0, db.select(new Object[] {"base.hospital.data", "session", ""}).getJSONArray("common_ls").length());
		assertFalse(db.insert(new JSONObject("{li:[{name:'x'}]}"), "unknown"));
		// An odd number of filter items makes select read a value past the end of the array.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> db.select(new Object[] {"area.list", "name"}));
	}

	// LoginInfo and HospitalInfo (ACache)

	@Test
	public void cachedInfoIsKeptUntilItExpiresOrIsCleared() throws Exception {
		// The cache field is static, so without this reset it would still be the one opened in an
		// earlier test.
		HospitalInfo.cache = null; // opened on this test's application
		LoginInfo.setUserPhone(PHONE);
		HospitalInfo.setDefaultHospitalCache(new JSONObject("{hsp_id:'h1'}"));
		HospitalInfo.setDefaultHospitalId("h2");
		HospitalInfo.setHospitalAD(new JSONObject("{img:'a.png'}"));
		HospitalInfo.setHospitalFuncation(new JSONObject("{pay:true}"));
		HospitalInfo.setSearchHistory("驾校");
		// This replaces the "function" entry set by setHospitalFuncation with one that lives for
		// one second. Sleeping 1100 ms outlasts it, so the read gives null while the other
		// entries, stored without a lifetime, stay.
		HospitalInfo.getInstance().put("function", new JSONObject("{pay:false}"), 1);
		Thread.sleep(1100);
		assertNull(HospitalInfo.getHospitalFuncation());
		assertEquals("a.png", HospitalInfo.getHospitalAD().getString("img"));
		assertEquals(PHONE, LoginInfo.getUserPhone());
		assertEquals("h2", HospitalInfo.getDefaultHospitalId());
		assertEquals("h1", HospitalInfo.getDefaultHospitalCache().getString("hsp_id"));

		HospitalInfo.clearHospitalInfo();
		assertNull(HospitalInfo.getDefaultHospitalId());
		assertNull(HospitalInfo.getDefaultHospitalCache());
		// clearHospitalInfo leaves the search history alone; that history has its own clear.
		assertEquals(1, HospitalInfo.getSearchHistory().length());
		HospitalInfo.clearSearchHistory();
		assertNull(HospitalInfo.getSearchHistory());
	}

	@Test
	public void searchHistoryKeepsTheThreeNewestNamesOldestFirst() throws Exception {
		for (String name : new String[] {"a", "b", "c", "d", "b"}) {
			HospitalInfo.setSearchHistory(name);
			// The 5 ms pauses give each entry a distinct time, so the order among entries is
			// defined.
			Thread.sleep(5);
		}
		JSONArray history = HospitalInfo.getSearchHistory();
		assertEquals(3, history.length());
		assertEquals("c", history.getJSONObject(0).getString("name"));
		assertEquals("d", history.getJSONObject(1).getString("name"));
		// The repeated "b" becomes the newest entry instead of a duplicate. Of a, b, c, d, b only
		// the three newest remain: c, d, b.
		assertEquals("b", history.getJSONObject(2).getString("name"));
	}

	// DateHelper

	@Test
	public void dateHelperFormatsDatesTimesAndWeekdays() {
		// The pattern is set first because getFormatDatetime splits the result of this pattern
		// into a date part and a time part.
		DateHelper.setPattern("yy-MM-dd HH:mm");
		long from = new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 7).getTimeInMillis(); // a Tuesday
		assertArrayEquals(new String[] {"24-03-05", "09:07"}, DateHelper.getFormatDatetime(from));
		// 143 minutes after 09:07 is 11:30, and the end of the range is shown as a time only.
		assertEquals("03-05 (星期二) 09:07-11:30", DateHelper.getRegisterDate(from, from + 143 * DateHelper.MINUTES));
		// When start equals end, no range is appended.
		assertEquals("03-05 (星期二) 09:07", DateHelper.getRegisterDate(from, from));
		assertEquals("周二\n03-05", DateHelper.getScheduleTime(from));
		// Repeating the first call checks that the calls in between left the pattern unchanged.
		assertArrayEquals(new String[] {"24-03-05", "09:07"}, DateHelper.getFormatDatetime(from));
	}

	@Test
	public void dateHelperCountsDaysFromMidnight() {
		long start = new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 0).getTimeInMillis();
		// Start and end in the same day count as 1. Going 36 hours on from 09:00 reaches 21:00 the
		// next day, which counts as 2.
		assertEquals(1, DateHelper.getStartToEndDay(start, start));
		assertEquals(2, DateHelper.getStartToEndDay(start, start + 36 * DateHelper.HOUR));
		long midnight = DateHelper.getDayBeginTimestamp();
		long[] today = DateHelper.getStartToEnd(1);
		// getStartToEnd returns seconds, not milliseconds, and day 1 runs from today's midnight
		// for 86400 seconds.
		assertEquals(midnight / 1000, today[0]);
		assertEquals(86400, today[1] - today[0]);
		// The range for 0 ends exactly where today's range begins.
		assertEquals(today[0], DateHelper.getStartToEnd(0)[1]);
		long now = Calendar.getInstance().getTimeInMillis();
		assertTrue(DateHelper.isSameDay(now));
		assertFalse(DateHelper.isSameDay(now + 2 * DateHelper.DAY));
		assertFalse(DateHelper.isEalierDay(now));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		assertTrue(DateHelper.isEalierDay(yesterday.getTimeInMillis()));
		Calendar lastYearsEnd = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
		// This covers a day in an earlier year whose month and day come later than most of the
		// current year.
		assertTrue(DateHelper.isEalierDay(lastYearsEnd.getTimeInMillis()));
	}

	// SortJsonList, StreamHelper, LogUtil, HttpAnalyze, SharedPUtils

	@Test
	public void sortJsonListOrdersChineseByCollationAndMissingKeysFirst() throws Exception {
		List<JSONObject> list = Arrays.asList(new JSONObject("{name:'张'}"), new JSONObject("{name:'王'}"), new JSONObject("{name:'李'}"), new JSONObject());
		SortJsonList byName = new SortJsonList();
		byName.setKey("name");
		list.sort(byName);
		// The object without the key sorts first. Code-point order would put 张 before 李, so this
		// order shows that collation is used.
		assertEquals("[{}, {\"name\":\"李\"}, {\"name\":\"王\"}, {\"name\":\"张\"}]", list.toString());
	}

	@Test
	public void streamHelperReadsTextInItsCharsetAndJoinsLines() throws Exception {
		String text = "{\"name\":\n\"李教练\"}";
		// The line break is dropped, not kept or replaced, when lines are joined.
		assertEquals("{\"name\":\"李教练\"}", StreamHelper.streamToString(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
		assertEquals("{\"name\":\"李教练\"}", StreamHelper.streamToString(new ByteArrayInputStream(text.getBytes("GBK")), "GBK"));
		// An unknown charset name yields an empty string instead of an exception.
		assertEquals("", StreamHelper.streamToString(new ByteArrayInputStream(new byte[1]), "no-such-charset"));
	}

	@Test
	public void logUtilSplitsLongMessagesIntoPiecesThatJoinBackToTheMessage() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; sb.length() < 7000; i++) {
			sb.append(i).append(',');
		}
		// The string is cut to exactly 7000 characters; with pieces of at most 3000, it needs at
		// least three.
		String msg = sb.substring(0, 7000);
		LogUtil.v("v", msg);
		LogUtil.d("d", msg);
		LogUtil.i("i", msg);
		LogUtil.w("w", msg);
		LogUtil.e("e", msg);
		for (String tag : new String[] {"v", "d", "i", "w", "e"}) {
			StringBuilder joined = new StringBuilder();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				assertTrue(item.msg.length() <= 3000);
				joined.append(item.msg);
			}
			// Equality after joining shows that splitting neither loses nor repeats a character;
			// the tag is the failure message.
			assertEquals(tag, msg, joined.toString());
		}
		LogUtil.i("short", "hello");
		// A message under the limit is logged whole, as one item.
		assertEquals("hello", ShadowLog.getLogsForTag("short").get(0).msg);
	}

	@Test
	public void deviceIdFromTheServerAnswerIsSaved() throws Exception {
		JSONObject answer = PostNet.send("studexper.htm",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("logintype", "1"), new BasicNameValuePair("studno", "")));
		VerifyPhoneMess mess = new HttpAnalyze().analyze(answer.toString(), VerifyPhoneMess.class);
		SharedPUtils.SaveDeviceID(context(), "device", mess);
		String saved = context().getSharedPreferences("device", 0).getString("deviceID", null);
		// The saved id is the failure message, and the backend must know it as a device.
		assertTrue(saved, BackendServer.store().isDevice(saved));
	}
}
