/*
 * Pairs a service name with its phone number, and holds a fixed class-level table of 19 such pairs
 * that the service list shows in this order. Numbers are kept as strings, so they go straight into
 * row text and into "tel:" URIs without formatting.
 */
package com.telrotor.ht__eronet__pretraga;

public class EmergencyAndOtherServicesObject {
	/**
	 * List positions index straight into this array, so reordering it reorders the rows and the
	 * numbers their dial buttons use.
	 */
	private static EmergencyAndOtherServicesObject[] emergencyAndOtherServices = {
		new EmergencyAndOtherServicesObject("Centar za obavještavanje", "121"),
		new EmergencyAndOtherServicesObject("Policija", "122"),
		new EmergencyAndOtherServicesObject("Vatrogasci", "123"),
		new EmergencyAndOtherServicesObject("Hitna pomoć", "124"),
		new EmergencyAndOtherServicesObject("Telefonske informacije o brojevima HT-a Mostar", "1188"),
		new EmergencyAndOtherServicesObject("Međunarodne telefonske informacije HT-a Mostar", "1266"),
		new EmergencyAndOtherServicesObject("Kontrolor službe informacija HT-a Mostar", "1488"),
		new EmergencyAndOtherServicesObject("Telefonske informacije - Telekom Srpske", "1185"),
		new EmergencyAndOtherServicesObject("Telefonske informacije - BH telecom", "1182"),
		new EmergencyAndOtherServicesObject("Točno vrijeme", "125"),
		new EmergencyAndOtherServicesObject("Predaja brzojava telefonom", "1202"),
		new EmergencyAndOtherServicesObject("Automatski odzivnik", "1205"),
		new EmergencyAndOtherServicesObject("Ispitni ton", "1411"),
		new EmergencyAndOtherServicesObject("Tele apel telefon", "1209"),
		new EmergencyAndOtherServicesObject("Pomoć na cesti (HAKBIH)", "1288"),
		new EmergencyAndOtherServicesObject("Pomoć na cesti (BIHAMK)", "1282"),
		new EmergencyAndOtherServicesObject("Pomoć na cesti (AMS RS)", "1285"),
		new EmergencyAndOtherServicesObject("La Strada (SOS telefonska linija za pružanje informacija i prevenciju trgovine ljudima)", "1261"),
		new EmergencyAndOtherServicesObject("Služba traganja i spašavanja BiH", "1262")
	};
	private String mServiceName;
	private String mPhoneNumber;
	
	/**
	 * Returns the shared array itself, so setter calls on its items change what every later
	 * reader, including the list rows, sees.
	 */
	public static EmergencyAndOtherServicesObject[] getEmergencyAndOtherServices() {
		return emergencyAndOtherServices;
	}
	
	public EmergencyAndOtherServicesObject(String serviceName, String phoneNumber) {
		mServiceName = serviceName;
		mPhoneNumber = phoneNumber;
	}

	public String getServiceName() {
		return mServiceName;
	}

	public void setServiceName(String serviceName) {
		this.mServiceName = serviceName;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.mPhoneNumber = phoneNumber;
	}
}
