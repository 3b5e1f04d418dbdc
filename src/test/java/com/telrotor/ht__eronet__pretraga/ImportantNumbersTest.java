/*
 * Opens each of the three important-number screens and checks that its list shows every entry of
 * the static table behind it, in the same order, with the right text in each row's views; the
 * emergency screen's call button is also checked.
 */
package com.telrotor.ht__eronet__pretraga;

import static com.telrotor.ht__eronet__pretraga.TestHelpers.text;
import static com.telrotor.ht__eronet__pretraga.TestHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three tab screens of ImportantPhoneNumbersActivity, each run on its own (see README). */
@RunWith(RobolectricTestRunner.class)
public class ImportantNumbersTest {

	@Test
	public void emergencyServicesListEveryServiceAndDialItsNumber() {
		EmergencyAndOtherServicesActivity activity = Robolectric.buildActivity(EmergencyAndOtherServicesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lstEmergencyAndOtherServices);
		EmergencyAndOtherServicesObject[] services = EmergencyAndOtherServicesObject.getEmergencyAndOtherServices();

		// The count is checked first, so the loop below covers the whole list and a missing or
		// extra row fails here.
		assertEquals(services.length, list.getAdapter().getCount());
		for (int i = 0; i < services.length; i++) {
			View row = row(list, i);
			assertEquals(services[i].getServiceName(), text(row, R.id.txtEmergencyAndOtherServices_ServiceName));
			assertEquals(services[i].getPhoneNumber(), text(row, R.id.txtEmergencyAndOtherServices_PhoneNumber));
		}

		// The second laid-out row's call button must open the dialer with that row's number,
		// checked as tel:122, rather than place the call directly.
		list.getChildAt(1).findViewById(R.id.btnEmergencyAndOtherServices_PhoneCall).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:122", dial.getData().toString());
	}

	@Test
	public void areaCodesListEveryAreaWithCodeNameAndPlaces() {
		AreaCodesActivity activity = Robolectric.buildActivity(AreaCodesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lstAreaCodes);
		AreaCodeObject[] areas = AreaCodeObject.getAreaCodes();

		assertEquals(areas.length, list.getAdapter().getCount());
		for (int i = 0; i < areas.length; i++) {
			View row = row(list, i);
			assertEquals(areas[i].getDialingCode(), text(row, R.id.txtAreaCodes_AreaCode));
			assertEquals(areas[i].getAreaName(), text(row, R.id.txtAreaCodes_AreaName));
			assertEquals(areas[i].getAreaCities(), text(row, R.id.txtAreaCodes_AreaCities));
		}
		// Row 6 is pinned to its exact text, including the empty item between two commas, so any
		// change to how the places are joined shows up.
		assertEquals("Mostar, Čapljina, Čitluk, Prozor, Neum, Stolac, , Jablanica, Konjic", text(row(list, 6), R.id.txtAreaCodes_AreaCities));
	}

	@Test
	public void internationalCodesListEveryCountryInTableOrder() {
		InternationalCodesActivity activity = Robolectric.buildActivity(InternationalCodesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lstInternationalCodes);
		InternationalCodeObject[] codes = InternationalCodeObject.getInternationalCodes();

		assertEquals(codes.length, list.getAdapter().getCount());
		for (int i = 0; i < codes.length; i++) {
			View row = row(list, i);
			assertEquals(codes[i].getCountryName(), text(row, R.id.txtInternationalCodes_CountryName));
			assertEquals(codes[i].getDialingCode(), text(row, R.id.txtInternationalCodes_DialiingCode));
		}
		// The first and the thirtieth rows are pinned to fixed values, so the table order itself
		// is checked and not only that the list matches the table.
		assertEquals("Afganistan", text(row(list, 0), R.id.txtInternationalCodes_CountryName));
		assertEquals("+387", text(row(list, 29), R.id.txtInternationalCodes_DialiingCode));
	}
}
