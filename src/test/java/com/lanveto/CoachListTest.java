/*
 * Opens CoachList for the seeded phone and checks that its three rows carry names and four hour
 * prices, and that a tap starts CocahDeatilsActivity with the coach type and id. It also checks
 * that a reused row view is cleared of a price its coach lacks.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** CoachList: the coaches with their prices; a tap opens that coach's details. */
public class CoachListTest extends AppTest {

	@Test
	public void listsCoachesWithPricesAndOpensTheTappedOne() {
		Intent intent = new Intent(context(), CoachList.class).putExtra("phone", PHONE).putExtra("type", 0);
		CoachList screen = Robolectric.buildActivity(CoachList.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_test);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());

		View row = list.getAdapter().getView(1, null, list);
		assertEquals("李明", text(row, R.id.coach_name));
		assertEquals("陪练 C1:90 /学时", text(row, R.id.coach_plC1));
		assertEquals("陪练 C2:100 /学时", text(row, R.id.coach_plC2));
		assertEquals("陪驾 C1:110 /学时", text(row, R.id.coach_pjC1));
		assertEquals("陪驾 C2:120 /学时", text(row, R.id.coach_pjC2));

		// Position 1 maps to coach id 2 in the extras.
		list.performItemClick(row, 1, 1);
		Intent details = nextStarted();
		assertEquals(CocahDeatilsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("coach", details.getStringExtra("type"));
		assertEquals("2", details.getStringExtra("id"));

		// the row reused for a coach without a 陪驾 C2 price shows none
		((CoachList.Adapter) list.getAdapter()).coach.get(2).getCoachprices().removeIf(p -> p.getSubClass() == 1 && p.getDriLicClass() == 1);
		// Passing the earlier row as convertView checks that stale text from the previous coach is
		// not left in the recycled view.
		assertEquals("", text(list.getAdapter().getView(2, row, list), R.id.coach_pjC2));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
