/*
 * Holds a fixed table of area dialing codes, each with a region name and a comma-separated list of
 * places, and exposes it as one shared static array. Instances are plain value holders with
 * getters and setters. AreaCodesActivity passes the table to AreaCodesAdapter, which reads each
 * row's fields by list position, so the array order is the order shown on screen.
 */
package com.telrotor.ht__eronet__pretraga;

public class AreaCodeObject {
	
	/**
	 * Entries are in ascending code order. Because positions map straight to list rows, inserting
	 * or reordering an entry here changes what each row displays.
	 */
	private static AreaCodeObject[] areaCodes = {
		new AreaCodeObject("030", "Srednjo-bosanska županija", "Vitez, Busovača, Novi Travnik, Kiseljak, Kreševo, Jajce, Uskoplje, Bugojno, Travnik, G. Vakuf, Fojnica, D.Vakuf"),
		new AreaCodeObject("031", "Posavska županija", "Orašje, Odžak"),
		new AreaCodeObject("032", "Zeničko-dobojska županija", "Žepče, Usora, Zenica, Kakanj, Visoko, Tešanj"),
		new AreaCodeObject("033", "Sarajevska županija", "Sarajevo, Vogošća, Hrasnica, Pazarić, Tarčin"),
		new AreaCodeObject("034", "Herceg-bosanska županija", "Livno, Tomislavgrad, Kupres, Drvar, Glamoč, Bosansko Grahovo"),
		new AreaCodeObject("035", "Tuzlanska županija", "Tuzla, Srebrenik, Živinice, Gračnica, Lukavac"),
		new AreaCodeObject("036", "Hercegovačko-neretvanska županija", "Mostar, Čapljina, Čitluk, Prozor, Neum, Stolac, , Jablanica, Konjic"),
		new AreaCodeObject("037", "Unsko-sanska županija", "Bihać, Ključ, B. Krupa, V. Kladuša, Cazin, Sanski Most"),
		new AreaCodeObject("038", "Bosansko-podrinjska županija", "Goražde"),
		new AreaCodeObject("039", "Zapadno-hercegovačka županija", "Široki Brijeg, Ljubuški, Posušje, Grude"),
		new AreaCodeObject("049", "Distrikt Brčko", "Seonjaci, Boderište, Bijela, G. Zovik, Brka, Rahić, Maoča, Cerik, Palanka, Brčko, Grbavica, Potočari, Buzekara"),
		new AreaCodeObject("050", "Mrkonjić Grad", "Mrkonjić-Grad, Šipovo, Ribnik"),
		new AreaCodeObject("051", "Banja Luka", "Banja Luka, Srbac, Čelinac, Kotor, Varoš, Kneževo, Gradiška, Prnjavor, Laktaši"),
		new AreaCodeObject("052", "Prijedor", "Prijedor, S. Kostajnica Kozarska, Dubica, Novi Grad"),
		new AreaCodeObject("053", "Doboj", "Doboj, Derventa, Teslić, Modriča, Vukosavlje, Brod"),
		new AreaCodeObject("054", "Bosanski Šamac", "Pelagićevo, Lončari, Šamac, G. Slatina"),
		new AreaCodeObject("055", "Bijeljina", "Bijeljina, Lopare, Ugljevik"),
		new AreaCodeObject("056", "Zvornik", "Zvornik, Bratunac, Srebrenica, Vlasenica, Milići"),
		new AreaCodeObject("057", "Istočno Sarajevo", "Pale, Sokolac, Trnovo, Kalinovik, Han Pijesak, Lukavica"),
		new AreaCodeObject("058", "Foča", "Foča, Višegrad, Čajniče, Rudo"),
		new AreaCodeObject("059", "Trebinje", "Trebinje, Bileća, Ljubinje, Nevesinje, Gacko"),
	};
	
	/**
	 * Returns the shared array itself rather than a copy, so a setter called on any element
	 * changes what every later caller sees, including the list adapter.
	 */
	public static AreaCodeObject[] getAreaCodes() {
		return areaCodes;
	}
	
	/**
	 * The dialing code is kept as a String so the leading zero, as in "030", is preserved.
	 */
	private String mDialingCode;
	private String mAreaName;
	private String mAreaCities;
	
	/**
	 * No argument is checked; nulls are stored as given.
	 */
	public AreaCodeObject(String dialingCode, String areaName, String areaCities) {
		mDialingCode = dialingCode;
		mAreaName = areaName;
		mAreaCities = areaCities;
	}
	
	public String getDialingCode() {
		return mDialingCode;
	}
	public void setDialingCode(String dialingCode) {
		mDialingCode = dialingCode;
	}
	public String getAreaName() {
		return mAreaName;
	}
	public void setAreaName(String areaName) {
		mAreaName = areaName;
	}
	public String getAreaCities() {
		return mAreaCities;
	}
	public void setAreaCities(String mAreaCities) {
		this.mAreaCities = mAreaCities;
	}
}
